/*
 * Result contract for NovateRequestUtil: on state 1 both onSucess overloads fire, raw string first
 * and then parsed JSON; otherwise onFailed fires.
 */
package com.elterel.tenzhao.utils.http.Novate;

import org.json.JSONException;
import org.json.JSONObject;

public interface NovateCallBack {
    public void onSucess(int state, String msg, String data) throws JSONException;
    public void onSucess(int state, String msg, JSONObject data) throws JSONException;
    public void onFailed(int state, String msg, String data);
}
