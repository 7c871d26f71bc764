/*
 * Sends the app's HTTP requests (POST, GET, multipart file upload and form) through a Novate
 * client that each call builds fresh. Each client takes its base URL from ProfileDo plus "/", a
 * User-Agent header and the app's SSL socket factory with a verifier limited to the hosts list.
 * Replies are read as JSON with an int "state" and a URL-encoded "msg". State 1 goes to both
 * NovateCallBack.onSucess overloads. Any other state first passes through CheckKickOutEvent and
 * then goes to onFailed with the raw body. Transport or read errors map to -1 and parse errors map
 * to -4.
 */
package com.elterel.tenzhao.utils.http.Novate;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.tamic.novate.download.UpLoadCallback;
import com.tamic.novate.util.Utils;
import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.ToolUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class NovateRequestUtil {

    static int[] certificates = {
            R.raw.tenzhao
    };
    /**
     * Host names the verifier accepts; any other host name fails the HTTPS handshake for every
     * request built here.
     */
    static String[] hosts = {
            "api.example",
            "api-test.example"
    };


    /**
     * 请求
     *
     * @param tag
     * @param paramsMap
     * @param callBack
     */
    public static void RequestPost(final String tag, Map<String, Object> paramsMap, final NovateCallBack callBack) {

        final Map<String, Object> headers = new HashMap<>();
        // The system http.agent property is joined directly to the profile's user agent with no
        // separator between them.
        headers.put("User-Agent", System.getProperty("http.agent") + ProfileDo.getInstance().getUserAgent());
        // The request parameters are condensed by ToolUtils.formatUrlMap2 into a value that
        // travels as the extra "sec" parameter beside the normal ones.
        String sec = ToolUtils.formatUrlMap2(paramsMap, false, false);

        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("sec", sec);
        // A new client is built on every call, so a changed server URL, user agent or socket
        // factory takes effect on the next request.
        Novate novate = new Novate.Builder(CsipApp.applicationContext)
                .connectTimeout(20)
                .addParameters(headersMap)
                .baseUrl(ProfileDo.getInstance().getServer_URL() + "/")
                .addHeader(headers)                //添加请求头
                .addCache(false)
                .addLog(false)
                .addSSLSocketFactory(CsipApp.getInstance().getSSlSocketFactory())
                .addHostnameVerifier(HTTPSUtils.getHostnameVerifier(hosts))
                .build();
        novate.post(tag, paramsMap, new BaseSubscriber<ResponseBody>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {

                // Library errors report -1 with the error code appended in parentheses, e.g.
                // "timeout(1002)", and an empty data string.
                callBack.onFailed(-1, e.getMessage() + "(" + e.getCode() + ")", "");
            }

            @Override
            public void onNext(ResponseBody response) {
                try {
                    // Reading the body can throw IOException, which leads to the -1 branch below.
                    byte[] resObtBytes = response.bytes();

                    String res = new String(resObtBytes);

                    JSONObject dataObtJson = new JSONObject(res);

                    // A reply without an int "state" throws JSONException here and is reported as
                    // -4.
                    int state = dataObtJson.getInt("state");

                    // msg arrives URL-encoded and is decoded as UTF-8, so "a+b" becomes "a b".
                    String msg = URLDecoder.decode(dataObtJson.getString("msg"), "utf-8");
                    // Both success overloads run in order. A JSONException thrown by the first
                    // callback skips the second and is caught below, so the caller then also gets
                    // onFailed(-4).
                    if (state == 1) {
                        callBack.onSucess(state, msg, res);
                        callBack.onSucess(state, msg, dataObtJson);
                    } else {

                        // Runs before onFailed, so a state of 10000 posts the token event even
                        // though the caller still receives the failure. The raw body is passed
                        // along so callers can read extra fields.
                        CheckKickOutEvent(state, msg);
                        callBack.onFailed(state, msg, res);
                        LogUtils.e("tag =" + tag + "|" + msg);

                    }

                } catch (IOException e) {

                    // Read failures give -1 with a fixed user-facing message and empty data.
                    callBack.onFailed(-1, "网络请求失败！", "");
                    LogUtils.e("tag =" + tag + "|" + String.valueOf(e.getCause()));
                    e.printStackTrace();
                } catch (JSONException e) {

                    e.printStackTrace();
                    // Any JSON error, from the reply or from a callback, gives -4.
                    callBack.onFailed(-4, "数据解析失败！", "");
                    LogUtils.e("tag =" + tag + "|" + String.valueOf(e.getCause()));
                }
            }
        });
    }

    /**
     * 请求
     *
     * @param tag
     * @param paramsMap
     * @param callBack
     */
    public static void RequestPostKey(final String tag, String ek, Map<String, Object> paramsMap, final NovateCallBack callBack) {

        final Map<String, Object> headers = new HashMap<>();
        headers.put("User-Agent", System.getProperty("http.agent") + ProfileDo.getInstance().getUserAgent());


        Map<String, Object> headersMap = new HashMap<>();
        // Unlike RequestPost, the caller supplies the "sec" value directly instead of having it
        // derived from paramsMap.
        headersMap.put("sec", ek);
        Novate novate = new Novate.Builder(CsipApp.applicationContext)
                .connectTimeout(20)
                .addParameters(headersMap)
                .baseUrl(ProfileDo.getInstance().getServer_URL() + "/")
                .addHeader(headers)                //添加请求头
                .addCache(false)
                .addHostnameVerifier(HTTPSUtils.getHostnameVerifier(hosts))
                .addSSLSocketFactory(CsipApp.getInstance().getSSlSocketFactory())
                .build();
        // The reply is handled exactly as in RequestPost: 1 is success, 10000 also posts the token
        // event, -1 marks a transport or read failure and -4 a parse failure.
        novate.post(tag, paramsMap, new BaseSubscriber<ResponseBody>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {

                callBack.onFailed(-1, e.getMessage() + "(" + e.getCode() + ")", "");
            }

            @Override
            public void onNext(ResponseBody response) {
                try {
                    byte[] resObtBytes = response.bytes();

                    String res = new String(resObtBytes);

                    JSONObject dataObtJson = new JSONObject(res);

                    int state = dataObtJson.getInt("state");

                    String msg = URLDecoder.decode(dataObtJson.getString("msg"), "utf-8");
                    if (state == 1) {
                        callBack.onSucess(state, msg, res);
                        callBack.onSucess(state, msg, dataObtJson);
                    } else {

                        CheckKickOutEvent(state, msg);
                        callBack.onFailed(state, msg, res);
                        LogUtils.e("tag =" + tag + "|" + msg);

                    }

                } catch (IOException e) {

                    callBack.onFailed(-1, "网络请求失败！", "");
                    LogUtils.e("tag =" + tag + "|" + String.valueOf(e.getCause()));
                    e.printStackTrace();
                } catch (JSONException e) {

                    e.printStackTrace();
                    callBack.onFailed(-4, "数据解析失败！", "");
                    LogUtils.e("tag =" + tag + "|" + String.valueOf(e.getCause()));
                }
            }
        });
    }

    /**
     * 请求
     *
     * @param tag
     * @param paramsMap
     * @param callBack
     */
    public static void RequestGET(final String tag, Map<String, Object> paramsMap, final NovateCallBack callBack) {

        final Map<String, Object> headers = new HashMap<>();
        headers.put("User-Agent", System.getProperty("http.agent") + ProfileDo.getInstance().getUserAgent());
        // Only GET requests carry this extra "tag" header.
        headers.put("tag", "zst");


        String sec = ToolUtils.formatUrlMap2(paramsMap, false, false);

        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("sec", sec);
        Novate novate = new Novate.Builder(CsipApp.applicationContext)
                .connectTimeout(20)
                .addParameters(headersMap)
                .baseUrl(ProfileDo.getInstance().getServer_URL() + "/")
                .addSSLSocketFactory(CsipApp.getInstance().getSSlSocketFactory())
                .addHostnameVerifier(HTTPSUtils.getHostnameVerifier(hosts))
                .addHeader(headers)                //添加请求头
                .addCache(false)
                .build();

        // paramsMap is handed to Novate's get together with the "sec" parameter built from it.
        novate.get(tag,
                paramsMap,
                new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        // Unlike the POST methods, GET also logs library errors alongside
                        // reporting them.
                        callBack.onFailed(-1, e.getMessage() + "(" + e.getCode() + ")", "");
                        LogUtils.e("tag =" + tag + "|" + e.getMessage() + "(" + e.getCode() + ")");


                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        try {
                            byte[] resObtBytes = response.bytes();

                            String res = new String(resObtBytes);

                            JSONObject dataObtJson = new JSONObject(res);

                            int state = dataObtJson.getInt("state");

                            String msg = URLDecoder.decode(dataObtJson.getString("msg"), "utf-8");
                            if (state == 1) {

                                callBack.onSucess(state, msg, res);

                                callBack.onSucess(state, msg, dataObtJson);
                            } else {

                                CheckKickOutEvent(state, msg);

                                callBack.onFailed(state, msg, res);
                                LogUtils.e("tag =" + tag + "|" + msg);

                            }

                        } catch (IOException e) {

                            callBack.onFailed(-1, "网络请求失败！", "");
                            LogUtils.e("tag =" + tag + "|" + String.valueOf(e.getCause()));
                            e.printStackTrace();
                        } catch (JSONException e) {

                            e.printStackTrace();
                            callBack.onFailed(-4, "数据解析失败！", "");
                            LogUtils.e("tag =" + tag + "|" + String.valueOf(e.getCause()));
                        }
                    }
                });
    }

    /**
     * 上传文件
     */
    public static void RequestImage(final String tag, File file, final NovateCallBack callBack) {


        Map<String, Object> headers = new HashMap<>();
        headers.put("User-Agent", System.getProperty("http.agent") + ProfileDo.getInstance().getUserAgent());

        // Uploads use a connect timeout of 500 instead of 20 and send no "sec" parameter.
        Novate novate = new Novate.Builder(CsipApp.applicationContext)
                .connectTimeout(500)
                .baseUrl(ProfileDo.getInstance().getServer_URL() + "/")
                .addHeader(headers)                //添加请求头
                .addCache(false)
                .addSSLSocketFactory(CsipApp.getInstance().getSSlSocketFactory())
                .addHostnameVerifier(HTTPSUtils.getHostnameVerifier(hosts))
                .build();

        // The file is streamed as raw bytes whatever its real type.
        RequestBody imgBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        // The form carries the file under field userIco with a fixed file name of image.jpg, plus
        // the profile's token as a plain field, so the token must be set before calling.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"userIco\"; filename=\"image.jpg\""), imgBody)
                .addFormDataPart("token", ProfileDo.getInstance().getToken())
                .build();

        // Wrapping the body reports upload progress, which is only logged here and not passed to
        // the callback.
        RequestBody mbody = Utils.createNovateRequestBody(body, new UpLoadCallback() {
            @Override
            public void onProgress(Object tag, int progress, long speed, boolean done) {

                LogUtils.d("图片上传=====" + progress);
            }
        });


        // A plain RxJava Subscriber is used here, so onCompleted must be implemented even though
        // it does nothing.
        novate.uploadFlie(tag, mbody, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                // A generic Throwable carries no library error code, so only its message is passed
                // on.
                callBack.onFailed(-1, e.getMessage(), "");
            }

            @Override
            public void onNext(ResponseBody response) {
                try {


                    byte[] resObtBytes = response.bytes();

                    String res = new String(resObtBytes);

                    JSONObject dataObtJson = new JSONObject(res);

                    int state = dataObtJson.getInt("state");

                    String msg = URLDecoder.decode(dataObtJson.getString("msg"), "utf-8");
                    // Same state handling as the other requests.
                    if (state == 1) {

                        callBack.onSucess(state, msg, res);

                        callBack.onSucess(state, msg, dataObtJson);

                    } else {

                        CheckKickOutEvent(state, msg);

                        callBack.onFailed(state, msg, res);
                        LogUtils.e("tag =" + tag + "|" + msg);

                    }

                } catch (IOException e) {

                    callBack.onFailed(-1, "网络请求失败！", "");
                    LogUtils.e("tag =" + tag + "|" + String.valueOf(e.getCause()));
                    e.printStackTrace();
                } catch (JSONException e) {

                    e.printStackTrace();
                    callBack.onFailed(-4, "数据解析失败！", "");
                    LogUtils.e("tag =" + tag + "|" + String.valueOf(e.getCause()));
                }

            }
        });
    }

    public static void RequestFormList(final String tag, Map<String, Object> paramsMap, final NovateCallBack callBack) {


        final Map<String, Object> headers = new HashMap<>();
        headers.put("User-Agent", System.getProperty("http.agent") + ProfileDo.getInstance().getUserAgent());

        // Form requests carry neither the "sec" parameter nor any extra header besides User-Agent.
        Novate novate = new Novate.Builder(CsipApp.applicationContext)
                .connectTimeout(20)
                .baseUrl(ProfileDo.getInstance().getServer_URL() + "/")
                .addHeader(headers)                //添加请求头
                .addCache(false)
                .addSSLSocketFactory(CsipApp.getInstance().getSSlSocketFactory())
                .addHostnameVerifier(HTTPSUtils.getHostnameVerifier(hosts))
                .build();
        // paramsMap is sent through Novate's form call rather than post.
        novate.form(tag, paramsMap, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                // Errors report -1 with just the message, and the tag is logged for tracing.
                callBack.onFailed(-1, e.getMessage(), "");
                LogUtils.e("tag =" + tag + "|" + e.getMessage());
            }

            @Override
            public void onNext(ResponseBody response) {
                try {
                    byte[] resObtBytes = response.bytes();

                    String res = new String(resObtBytes);

                    JSONObject dataObtJson = new JSONObject(res);

                    int state = dataObtJson.getInt("state");

                    String msg = URLDecoder.decode(dataObtJson.getString("msg"), "utf-8");
                    if (state == 1) {

                        callBack.onSucess(state, msg, res);

                        callBack.onSucess(state, msg, dataObtJson);
                    } else {

                        CheckKickOutEvent(state, msg);

                        callBack.onFailed(state, msg, res);
                        LogUtils.e("tag =" + tag + "|" + msg);

                    }

                } catch (IOException e) {

                    callBack.onFailed(-1, "网络请求失败！", "");
                    LogUtils.e("tag =" + tag + "|" + String.valueOf(e.getCause()));
                    e.printStackTrace();
                } catch (JSONException e) {

                    e.printStackTrace();
                    callBack.onFailed(-4, "数据解析失败！", "");
                    LogUtils.e("tag =" + tag + "|" + String.valueOf(e.getCause()));
                }
            }


        });
    }

    private static void CheckKickOutEvent(int state, String msg) {
        // Only state 10000 triggers the tokenAbateEvent on the default EventBus, carrying the
        // decoded msg; every other failing state is left to the caller.
        if (10000 == state) {

            EventBus.getDefault().post(new Event.tokenAbateEvent(msg));

        }
    }
}
