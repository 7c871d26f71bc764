/*
 * Sends the teleconference and call-back requests to the server and reports each reply to the
 * caller's parser: starting, querying and ending a multi-party call, starting and stopping a
 * dial-back, and paging through call records. Every method reads the saved token from
 * CsipSharedPreferences, with an empty string as the default, and sends it along with its own
 * arguments. Most requests go through VolleyRequestUtil with an anonymous VolleyListenerInterface,
 * which offers a JSONObject form and a String form of onMySuccess; each method fills in only the
 * form it reads. getSingleCallRecords and the second half of endConference instead build Volley
 * StringRequests on CsipApp's queue against ProfileDo's second server URL and parse the JSON reply
 * themselves. A state of 1 means success.
 */
package com.elterel.tenzhao.utils.http;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.utils.http.Volley.VolleyListenerInterface;
import com.elterel.tenzhao.utils.http.Volley.VolleyRequestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 */
public class TeleconferenceHttp {

    /**
     * 多方通话
     * @param number 参与通话的号码
     */
    public static void startConference(final Context context, String number, final StringMsgorIdParser parser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("numbers", number);
        String token = CsipSharedPreferences.getString("token", "");
        params.put("token", token);
        // Only the JSONObject form of onMySuccess has a body here; the String form is left empty,
        // so the reply is read from the object.
        VolleyRequestUtil.RequestPost("/voip/v2/conference/start", "CONFERMUL", params, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(int state, JSONObject obj, String msg) throws JSONException {
                // State 1 hands the conference name to the parser; any other state passes the
                // state and the server message to onFailed and also shows the message as a short
                // toast.
                if (state == 1) {
                    // getString throws JSONException when the reply has no "conferenceName". The
                    // exception leaves this callback and comes back through onMyError as onFailed.
                    String conferenceName = obj.getString("conferenceName");
                    parser.onSuccess(conferenceName);
                } else {
                    parser.onFailed(state, msg);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int state, String str, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int state, String msg) {
                // Request errors reach onFailed with their state and message, and no toast is
                // shown here.
                parser.onFailed(state, msg);
            }

        });
    }


    /**
     * 向被叫发起回拨
     *
     * @param number 号码
     */
    public static void startDialBack(final Context context, String number, final StringMsgorIdParser parser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("number", number);
        String token = CsipSharedPreferences.getString("token", "");
        params.put("token", token);
        // The dial-back reply is read through the String form of onMySuccess, and on success the
        // raw string goes to the parser unchanged.
        VolleyRequestUtil.RequestPost("/voip/v3/singlecall/callback", "DIALBACK", params, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(int state, String str, String msg) throws JSONException {
                if (state == 1) {
                    parser.onSuccess(str);
                } else {
                    parser.onFailed(state, msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onMySuccess(int state, JSONObject obj, String msg) throws JSONException {

            }
            // Errors are forwarded here, as in startConference. A failed dial-back request
            // therefore also reaches the caller, without a toast.
            @Override
            public void onMyError(int state, String msg) {
                parser.onFailed(state, msg);
            }
        });
    }

    /**
     * 停止向被叫发起回拨
     *
     * @param dialBackId 号码
     */
    public static void stopDialBack(final Context context, String dialBackId, final StringMsgParser parser) {
        Map<String, String> params = new HashMap<String, String>();
        // The dialBackId argument is sent under the key number, the same key startDialBack uses
        // for the callee's number.
        params.put("number", dialBackId);
        String token = CsipSharedPreferences.getString("token", "");
        params.put("token", token);
        VolleyRequestUtil.RequestPost("/voip/singlecall/end", "STOPDIALBACK", params, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(int state, String str, String msg) throws JSONException {
                // StringMsgParser takes only a message on failure, so the state code is dropped
                // here; the toast still shows the message.
                if (state == 1) {
                    parser.onSuccess(str);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int state, JSONObject obj, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int state, String msg) {

            }
        });
    }

    /**
     * 查询通话记录
     *
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param pageNum 页码
     * @param limit 每一页的记录条数
     */
    public static void getSingleCallRecords(final Context context, String startDate,
                                                         String endDate, int pageNum, int limit, final StringMsgParser parser) {
        // The token and the other arguments are concatenated into the query string as passed; for
        // example, pageNum 2 with limit 20 ends the URL with &pageNum=2&limit=20.
        String token = CsipSharedPreferences.getString("token", "");
        RequestQueue queue = CsipApp.getHttpQueue();
        String url = ProfileDo.getInstance().getServer_URL2() + "/api/voip/singlecall/record?token="+token+"&startDate="+startDate+"&endDate="+endDate+"&pageNum="+pageNum+"&limit="+limit;
        // This GET skips VolleyRequestUtil and is added straight to CsipApp's shared queue, with
        // the full /api path appended to getServer_URL2.
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int state = object.getInt("state");
                            // On state 1 the data field is forwarded as text for the caller to
                            // parse.
                            if (state == 1) {
                                String data = object.getString("data");
                                parser.onSuccess(data);
                            } else {
                                // The failure message is URL-decoded as UTF-8, so a '+' in it
                                // reaches the parser as a space.
                                String msg = URLDecoder.decode(object.getString("msg"), "UTF-8");
                                parser.onFailed(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            parser.onFailed("无法获取通话记录，请稍后重试！");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and HTTP errors get the same fixed message, so the caller cannot
                        // tell them apart from a bad reply.
                        parser.onFailed("无法获取通话记录，请稍后重试！");
                    }
                });
        queue.add(request);
    }

    /**
     * 查询多方通话
     * @param numbers 要查询的多方通话的号码
     */
    public static void getConferenceState(final Context context, String numbers, final StringMsgParser parser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("numbers", numbers);
        String token = CsipSharedPreferences.getString("token", "");
        params.put("token", token);
        // This is a GET, and numbers and token are handed to RequestGet as its parameters.
        VolleyRequestUtil.RequestGet("/voip/extension/state", "CONFERSTATE", params, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(int state, JSONObject obj, String msg) throws JSONException {
                // On state 1 the data field of the reply object is passed on as a string.
                if (state == 1) {
                    String contactArray = obj.getString("data");
                    parser.onSuccess(contactArray);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onMySuccess(int state, String str, String msg) throws JSONException {
            }

            @Override
            public void onMyError(int state, String msg) {
                // Request errors reach the parser's single-argument onFailed, with no toast.
                parser.onFailed(msg);
            }
        });
    }

    /**
     * 结束多方通话
     * @param conferenceName 要结束的多方通话会议名
     * @param member_id 成员ID
     */
    public static void endConference(final Context context, final String conferenceName,  final String member_id, final StringMsgParser parser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("conferenceName",conferenceName);
        params.put("member_id",member_id);
        params.put("token", CsipSharedPreferences.getString("token", ""));
        // The helper request reads its reply through the String form, and on success it passes the
        // server's msg, not the body string, to the parser.
        VolleyRequestUtil.RequestPost("/voip/conference/end", "ENDCONFERENCE", params, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(int state, String str, String msg) throws JSONException {
                if (state == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int state, JSONObject obj, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int state, String msg) {

            }

        });
        // A second POST, to the same endpoint under /api, is built directly; the token is read
        // again into a final local so that getParams can use it.
        final String token = CsipSharedPreferences.getString("token", "");
        RequestQueue queue = CsipApp.getHttpQueue();
        String url = ProfileDo.getInstance().getServer_URL2() + "/api/voip/conference/end";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            int state = object.getInt("state");
                            // msg is decoded before state is checked, so a reply that lacks msg
                            // ends in the JSONException branch even when state is 1.
                            String msg = URLDecoder.decode(object.getString("msg"), "UTF-8");
                            if (state == 1) {
                                parser.onSuccess(msg);
                            } else {
                                parser.onFailed(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            parser.onFailed("无法结束会议！");
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        parser.onFailed("无法结束会议！");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("conferenceName",conferenceName);
                params.put("token",token);
                params.put("member_id",member_id);
                return params;
            }
        };
        queue.add(stringRequest);
    }

}
