/*
 * Volley string request that sends a User-Agent and a sec header with every call, with a 50-second
 * timeout and no retries. The sec value is fixed at construction and sent unchanged by getHeaders.
 */
package com.elterel.tenzhao.utils.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class StringHeaderRequest extends StringRequest {
	
	private String secValue;

    public StringHeaderRequest(int method, String url, String secValue, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.secValue = secValue;
        // 50秒超时，不重试
        setRetryPolicy(new DefaultRetryPolicy(50 * 1000,
									                0,
									                0.0F));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
    	Map<String, String> headers = new HashMap<String, String>();
    	// The suffix is joined to the http.agent system property with no separator; if the
    	// property is unset, the string concatenation yields null followed by the suffix.
    	headers.put("User-Agent", System.getProperty("http.agent") + "tgj-android-broswer");
        headers.put("sec", secValue);
        return headers;
    }


}
