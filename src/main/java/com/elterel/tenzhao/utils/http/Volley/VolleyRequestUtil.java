/*
 * Static helpers that build Volley string and multipart requests against the server URL from
 * ProfileDo and add them to the app's shared queue. Each helper passes the tag to the caller's
 * VolleyListenerInterface and takes its success and error listeners. It then cancels queued
 * requests with the same tag and enqueues the new one, so only the latest request per tag delivers
 * its callbacks. GET helpers put the parameters in the query string, and POST helpers hand them to
 * Volley through getParams(). The form upload adds the saved token to the caller's fields.
 */
package com.elterel.tenzhao.utils.http.Volley;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.ToolUtils;
import com.elterel.tenzhao.utils.http.StringHeaderRequest;
import com.elterel.tenzhao.utils.http.UploadRequest;
import com.elterel.tenzhao.utils.http.entity.TextForm;

import java.util.List;
import java.util.Map;

public class VolleyRequestUtil {
    /**
     * Overwritten by every string-request helper call, so it holds only the most recently built
     * request.
     */
    public static StringHeaderRequest stringRequest;
    public static UploadRequest uploadRequest;
    public static Context context;
    // 设置连接超时：默认30秒
    public static int sTimeOut = 30000;

    /**
     * 请求get
     *
     * @param url      请求接口
     * @param tag      请求标记
     * @param params   请求参数
     * @param listener 回调
     */
    public static void RequestGet(final String url, final String tag, Map<String, String> params, VolleyListenerInterface listener) {
        // getParams starts its result with "?", so url should carry no query of its own. For
        // example, "user/get" with {id=7} gives "user/get?id=7".
        String mUrl = url + getParams(params);
        // The same map is also formatted by ToolUtils into key. That value is logged and passed to
        // StringHeaderRequest alongside the full URL.
        String key = ToolUtils.formatUrlMap(params, false, false);
        LogUtils.d("TAG =" + tag + "|" + mUrl + "key=" + key);
        if (listener != null) {
            listener.setTag(tag);
        }
        // Cancelling by tag before adding means a repeated call with the same tag drops the
        // earlier request's callbacks, while requests with different tags run side by side.
        CsipApp.getHttpQueue().cancelAll(tag);
        // responseListener() and errorListener() each create new listeners, and each stores its
        // listener in VolleyListenerInterface's static fields before returning it.
        stringRequest = new StringHeaderRequest(Request.Method.GET, ProfileDo.getServer_URL() + mUrl, key, listener.responseListener(), listener.errorListener());
        stringRequest.setTag(tag);
        CsipApp.getHttpQueue().add(stringRequest);
    }

    /**
     * 请求get
     *
     * @param url      请求接口
     * @param tag      请求标记
     * @param params   请求参数
     * @param listener 回调
     */
    public static void RequestGet2(final String url, final String tag, Map<String, String> params, VolleyListenerInterface listener) {
        // Same steps as RequestGet: query string built from params, tag cancelled, then the
        // request enqueued.
        String mUrl = url + getParams(params);
        String key = ToolUtils.formatUrlMap(params, false, false);
        LogUtils.d("TAG =" + tag + "|" + mUrl + "key=" + key);
        if (listener != null) {
            listener.setTag(tag);
        }
        CsipApp.getHttpQueue().cancelAll(tag);
        stringRequest = new StringHeaderRequest(Request.Method.GET, ProfileDo.getServer_URL() + mUrl, key, listener.responseListener(), listener.errorListener());
        stringRequest.setTag(tag);
        CsipApp.getHttpQueue().add(stringRequest);
    }

    /**
     * 请求Post
     *
     * @param tag      请求标记
     * @param mUrl     请求接口
     * @param listener 回调
     * @param myParams 请求参数
     */
    public static void RequestPost(final String mUrl, final String tag, final Map<String, String> myParams, VolleyListenerInterface listener) {
        if (listener != null)
            listener.setTag(tag);
        String key = ToolUtils.formatUrlMap(myParams, false, false);
        CsipApp.getHttpQueue().cancelAll(tag);
        // The map is not copied: getParams hands the caller's own map to Volley when Volley asks
        // for the parameters.
        stringRequest = new StringHeaderRequest(Request.Method.POST, ProfileDo.getServer_URL() + mUrl, key, listener.responseListener(), listener.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return myParams;
            }
        };
        stringRequest.setTag(tag);
        CsipApp.getHttpQueue().add(stringRequest);
    }

    /**
     * 请求Post
     *
     * @param mUrl     请求接口
     * @param tag      请求标记
     * @param myParams 请求参数
     * @param listener 回调
     */
    public static void RequestPost2(final String mUrl, final String tag, final Map<String, String> myParams, VolleyListenerInterface listener) {
        if (listener != null)
            listener.setTag(tag);
        String key = ToolUtils.formatUrlMap(myParams, false, false);
        CsipApp.getHttpQueue().cancelAll(tag);
        // Same steps as RequestPost, with key formatted from myParams.
        stringRequest = new StringHeaderRequest(Request.Method.POST, ProfileDo.getServer_URL() + mUrl, key, listener.responseListener(), listener.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return myParams;
            }
        };
        stringRequest.setTag(tag);
        CsipApp.getHttpQueue().add(stringRequest);
    }

    /**
     * 指定请求体的post请求
     *
     * @param mUrl     请求接口
     * @param tag      请求标记
     * @param myParams 请求参数
     * @param key      post请求体
     * @param listener 回调
     */
    public static void RequestPostForKey(final String mUrl, final String tag, final Map<String, String> myParams, String key, VolleyListenerInterface listener) {
        if (listener != null)
            listener.setTag(tag);
        // Unlike RequestPost, key is the caller's string instead of one formatted from myParams.
        CsipApp.getHttpQueue().cancelAll(tag);
        stringRequest = new StringHeaderRequest(Request.Method.POST, ProfileDo.getServer_URL() + mUrl, key, listener.responseListener(), listener.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return myParams;
            }
        };
        stringRequest.setTag(tag);
        CsipApp.getHttpQueue().add(stringRequest);
    }

    /**
     * 带文件上传的Post请求
     *
     * @param tag      请求标记
     * @param mUrl     URL地址
     * @param files    需要上传的文件
     * @param listener 回调
     * @param form     上传的除了Token以外的其他参数
     */
    public static void RequestPostForm(final String mUrl, final String tag, final String files, List<TextForm> form, VolleyListenerInterface listener) {
        // Adds to the caller's list, so form must be non-null and modifiable. Reusing one list
        // across calls adds another token field each time.
        form.add(new TextForm("token", CsipSharedPreferences.getString("token", "")));
        CsipApp.getHttpQueue().cancelAll(tag);
        if (listener != null) {
            listener.setTag(tag);
        }
        // files is passed to UploadRequest as one string together with the form fields. No key is
        // computed for uploads.
        uploadRequest = new UploadRequest(ProfileDo.getServer_URL() + mUrl, form, files, listener.responseListener(), listener.errorListener()) {

        };
        uploadRequest.setTag(tag);
        CsipApp.getHttpQueue().add(uploadRequest);
    }

    /**
     * 参数端拼接
     */
    public static String getParams(Map<String, String> params) {
        // Builds a query string in the map's iteration order, each value URL-encoded. For example,
        // {a=1, b=x&y} gives "?a=1&b=x%26y". An empty map gives "" and a null map throws.
        String query = "";
        for (String key : params.keySet()) {
            // query is empty only before the first entry, so the first pair gets "?" and each
            // later pair gets "&". Keys are appended without encoding; only values are encoded.
            if (query.equals("")) {
                query = query + "?" + key + "=" + Uri.encode(params.get(key));
            } else {
                query = query + "&" + key + "=" + Uri.encode(params.get(key));
            }
        }
        return query;
    }
}
