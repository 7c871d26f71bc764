/*
 * Callback pair that reports an outcome only as an integer status code.
 */
package com.elterel.tenzhao.utils.http;

public interface CommonParser {
	void onSuccess(int statusCode);
	void onFailed(int statusCode);
}
