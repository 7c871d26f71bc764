/*
 * Volley string request that waits up to 50 seconds for a reply and never retries.
 */
package com.elterel.tenzhao.utils.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class StringForRequest extends StringRequest {



    public StringForRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Zero retries and a 0.0 backoff multiplier make a timeout fail at once instead of
        // resending.
        super(method, url, listener, errorListener);

        // 50秒超时，不重试
        setRetryPolicy(new DefaultRetryPolicy(50 * 1000,
                0,
                0.0F));
    }
}
