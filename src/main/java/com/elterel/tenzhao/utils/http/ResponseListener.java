/*
 * Joins Volley's success and error callbacks so one object handles both outcomes.
 */
package com.elterel.tenzhao.utils.http;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.Listener<T>, Response.ErrorListener {

}
