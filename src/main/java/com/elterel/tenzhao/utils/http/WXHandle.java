/*
 * Exchanges a WeChat OAuth2 authorization code for the access-token reply with a GET to the WeChat
 * API, and passes the raw response text to the parser. Volley errors, and a JSONException thrown
 * by the parser while it handles the text, both reach onFailed as the exception's string.
 */
package com.elterel.tenzhao.utils.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.utils.http.Volley.VolleyRequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class WXHandle {
	private static String WX_SERVICE = "https://api.weixin.qq.com/sns/oauth2/access_token";
	public static void getOpenId (final Context context, String code, final StringMsgParser parser) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", "YOUR_WX_APP_ID");
		params.put("secret","YOUR_WX_APP_SECRET");
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		String apiUrl = WX_SERVICE + VolleyRequestUtil.getParams(params);
		// Any pending request tagged WX is cancelled first, so only the latest exchange delivers a
		// result; Volley does not call the listeners of a cancelled request.
		CsipApp.getHttpQueue().cancelAll("WX");
		StringForRequest requset = new StringForRequest(Request.Method.GET, apiUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					parser.onSuccess(result);
				} catch (JSONException e) {
					e.printStackTrace();
                    parser.onFailed(e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				parser.onFailed(error.toString());
			}
		});
		requset.setTag("WX");
		CsipApp.getHttpQueue().add(requset);
	}
}
