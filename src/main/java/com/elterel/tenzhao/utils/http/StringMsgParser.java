/*
 * Callback pair that passes back response text; the success handler may throw JSONException.
 */
package com.elterel.tenzhao.utils.http;

import org.json.JSONException;

public interface StringMsgParser {
	void onSuccess(String msg) throws JSONException;
	void onFailed(String msg);
}
