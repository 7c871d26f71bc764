/*
 * Message callback pair whose failure handler also receives an integer id alongside the text.
 */
package com.elterel.tenzhao.utils.http;

import org.json.JSONException;

public interface StringMsgorIdParser {
	void onSuccess(String msg) throws JSONException;
	void onFailed(int id,String msg);
}
