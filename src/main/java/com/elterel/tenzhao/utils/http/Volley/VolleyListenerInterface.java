/*
 * Turns Volley's raw string responses and errors into callbacks that subclasses implement.
 * VolleyRequestUtil calls setTag on an instance, then responseListener() and errorListener() to
 * get the Volley listeners for one request. The success listener reads a JSON envelope of an
 * integer state and a URL-encoded msg, and deals with state 10000 itself. For any other state it
 * passes the values to both onMySuccess overloads. Parse failures, decode failures and network
 * errors reach onMyError with a negative code.
 */
package com.elterel.tenzhao.utils.http.Volley;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gd.location.service.GpsService;
import com.gd.location.untils.PollintUtils;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class VolleyListenerInterface {
    private LocalBroadcastManager broadcastManager;

    public Context mContext;
    /**
     * Static although assigned per instance: each construction and each responseListener() or
     * errorListener() call replaces the single value that all instances share.
     */
    public static Response.Listener<String> mListener;
    public static Response.ErrorListener mErrorListener;
    /**
     * Static, so setTag on any instance changes the tag that every instance's listeners log and
     * show.
     */
    private static String tag;

    // 构造方法
    public VolleyListenerInterface(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.mContext = context;
        this.mErrorListener = errorListener;
        this.mListener = listener;

        broadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    public void setTag(String tag) {
        VolleyListenerInterface.tag = tag;
    }


    // 成功回调方法，共参数需要重写，会将原始返回值带回
    public abstract void onMySuccess(int code, String result, String str) throws JSONException;
    // 成功回调方法，共参数需要重写，会将返回值Json解析后带回
    public abstract void onMySuccess(int code, JSONObject result, String str) throws JSONException;

    // 失败回调方法，会将失败类型及失败原因带回
    public abstract void onMyError(int erroCode, String erroStr);

    // 获取返回数据并解析的方法，包括错误回调
    public Response.Listener<String> responseListener() {
        mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt and getString throw JSONException when the body lacks state or msg,
                    // which leads to onMyError(-1).
                    int state = jsonObject.getInt("state");
                    String msg = jsonObject.getString("msg");
                    msg = URLDecoder.decode(msg, "UTF-8");
                    // State 10000 is handled only here: location polling stops, the saved token is
                    // cleared and an event is posted, and neither onMySuccess runs.
                    if (state == 10000) {
                        PollintUtils.stopPollingService(mContext, GpsService.class, "com.gd.location.service.GpsService");
                        CsipSharedPreferences.putString("token", "");
                        EventBus.getDefault().post(new Event.tokenAbateEvent());
                    } else {
                        if (state != 1) {
                            LogUtils.e(tag + "\\" + msg);
                        }
                        // Both overloads run, raw body first. A JSONException thrown by the first
                        // one skips the second and is reported as onMyError(-1).
                        onMySuccess(state, s, msg);
                        onMySuccess(state, jsonObject, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onMyError(-1, "数据解析失败！");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // IllegalArgumentException: a "%" in msg that starts no escape.
                    e.printStackTrace();
                    onMyError(-4, "解码出错！");
                }
            }
        };
        return mListener;
    }

    public Response.ErrorListener errorListener() {
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                String errorMsg = mContext.getString(R.string.toast_networkError);
                if (volleyError.networkResponse != null) {
                    // For example, status 500 with tag "login" gives the network error text
                    // followed by "(500):login".
                    errorMsg = mContext.getString(R.string.toast_networkError) + "(" + volleyError.networkResponse.statusCode + "):"+tag;
                }
                // Status 1005 stores 2 under TEST_CLIENT and posts a re-login event, then returns
                // before onMyError and the toast.
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 1005) {
                    CsipSharedPreferences.putInt("TEST_CLIENT", 2);
                    EventBus.getDefault().post(new Event.ToReLogin());
                    return;
                }
                onMyError(-3, errorMsg);
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        };
        return mErrorListener;
    }
}
