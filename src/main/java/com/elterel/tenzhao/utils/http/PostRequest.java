package com.elterel.tenzhao.utils.http;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A POST whose form parameters are given up front; subclasses may send their own body instead.
 */
public class PostRequest extends StringRequest {

    private final Map<String, String> mParams;

    public PostRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }
}
