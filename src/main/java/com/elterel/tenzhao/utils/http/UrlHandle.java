/*
 * Wraps the app's server API in static calls. Each method builds a parameter map, usually adding
 * the session token read from CsipSharedPreferences under "token". It then passes the map with a
 * path and a tag string to NovateRequestUtil or VolleyRequestUtil. The response callback is
 * translated into the caller's StringMsgParser or StringMsgorIdParser, and a response code of 1
 * counts as success. Some handlers also save parts of the reply: login fills preferences and
 * ProfileDo through onSaveBaseInfo, advert and banner calls refill ProfileDo.adInfos, and the
 * phone book calls upsert a per-user timestamp row through greenDAO. The calls that read "token"
 * from preferences send an empty string until Login or loginForOpenId has stored one.
 */
package com.elterel.tenzhao.utils.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.bean.ADInfo;
import com.elterel.tenzhao.bean.AccountInfoBean;
import com.elterel.tenzhao.bean.BuinessBean;
import com.elterel.tenzhao.bean.UserBaseInfoBean;
import com.elterel.tenzhao.bean.UserProfileBean;
import com.elterel.tenzhao.db.AddressBean;
import com.elterel.tenzhao.db.addUserTimestampBean;
import com.elterel.tenzhao.db.addUserTimestampBeanDao;
import com.elterel.tenzhao.main.util.ToastUtil;
import com.elterel.tenzhao.utils.AppUtils;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.DateUtil;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.MD5;
import com.elterel.tenzhao.utils.http.Novate.NovateCallBack;
import com.elterel.tenzhao.utils.http.Novate.NovateRequestUtil;
import com.elterel.tenzhao.utils.http.Volley.VolleyListenerInterface;
import com.elterel.tenzhao.utils.http.Volley.VolleyRequestUtil;
import com.elterel.tenzhao.utils.http.entity.TextForm;
import com.elterel.tenzhao.view.WaittingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no instance state. Anything that outlives a call is
 * written to CsipSharedPreferences, to ProfileDo fields or to the greenDAO session reached through
 * CsipApp.
 */
public class UrlHandle {
    /**
     * Evaluated once, when the class is first initialised, so a server address that ProfileDo
     * reports later is not seen by this field.
     */
    private final static String host = ProfileDo.getServer_URL();


    /**
     * 获取我的收藏列表
     */
    public static void getMyFavorite(Context mContext, int pageNum, int pageSize, StringMsgorIdParser parser,String ...goodsName) {
        // Favourites list through a Novate POST. The token is read from preferences, so before
        // login it is the empty default. The page number and page size go in as Integer values,
        // not strings, because this map is typed Map<String, Object>.
        Map<String, Object> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // goodsName is a varargs array. Calling without it gives length 0 and no filter key, and
        // only the first element is used when several are passed.
        if (goodsName.length>0){
            map.put("goodsName", goodsName[0]);
        }
        // The Novate callback has two onSucess overloads. Only the String form forwards the result
        // here, so data reaches the parser only if the utility calls that overload for this path.
        NovateRequestUtil.RequestPost("voip/goods/collection/listPage", map, new NovateCallBack() {
            @Override
            public void onSucess(int code, String msg, JSONObject object) throws JSONException {
            }

            @Override
            public void onSucess(int code, String msg, String data) throws JSONException {
                // The raw data string is passed on unparsed, and the caller deserialises it.
                parser.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String msg,String data) {
                // On failure the code and message go to the StringMsgorIdParser first, and the
                // message is then also shown as a toast with the caller's Context.
                parser.onFailed(code, msg);
                ToastUtil.show(mContext, msg);
            }
        });
    }

    /**
     * 获取热门搜索
     */
    public static void getHotSertch(Context mContext,StringMsgParser parser) {
        // Unlike the preference-based calls, the token comes from the ProfileDo singleton. This
        // search therefore depends on ProfileDo already holding the logged-in token.
        Map<String, Object> map = new HashMap<>();
        map.put("token", ProfileDo.getInstance().getToken());

        NovateRequestUtil.RequestPost("voip/goods/hotSearch/getWords", map, new NovateCallBack() {
            @Override
            public void onSucess(int code, String msg, JSONObject object) throws JSONException {
                // This endpoint is handled in the JSONObject overload: the "data" field is pulled
                // out as a string. A reply without that field makes getString throw JSONException
                // out of the callback, and the parser is not called.
                String data = object.getString("data");
                parser.onSuccess(data);
            }

            @Override
            public void onSucess(int code, String msg, String data) throws JSONException {

            }

            @Override
            public void onFailed(int code, String msg, String data) {
                // Only the message goes to this parser type, because StringMsgParser.onFailed here
                // takes no code. The same message is then shown as a toast.
                parser.onFailed(msg);
                ToastUtil.show(mContext, msg);

            }
        });
    }

    /**
     * 商品搜索
     *
     * @param searchPlatform 平台为 "4" 时从 goods_search_response 中取 goods_list
     * @param sort           排序字段与排序方向，以 "_" 分隔；为空时不排序
     */
    public static void goodSertch(final String searchPlatform, String sort, int pageNum, int pageSize, boolean
            isHasCoupon, String goodsName, StringMsgParser parser) {
        // Product search sent as a GET. sort and goodsName are dereferenced with isEmpty(), so
        // callers pass empty strings rather than null to mean "not set".
        Map<String, Object> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        map.put("searchPlatform", searchPlatform);
        // sort is split on "_" into a field and a direction. For example, "price_desc" sends
        // sort=price and sortby=desc. A non-empty value with no underscore has no element at index
        // 1 and throws ArrayIndexOutOfBoundsException, so the expected form is "field_direction"
        // or "".
        if (!sort.isEmpty()) {
            map.put("sort", sort.split("_")[0]);
            map.put("sortby", sort.split("_")[1]);
        }
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // The coupon flag goes over the wire as the integer 1 or 0.
        map.put("isHasCoupon", isHasCoupon ? 1 : 0);
        // An empty goodsName omits "keyword", so the search runs without a text filter.
        if (!goodsName.isEmpty()) {
            map.put("keyword", goodsName);
        }
        NovateRequestUtil.RequestGET("voip/goods/index/search", map, new NovateCallBack() {
            @Override
            public void onSucess(int code, String msg, JSONObject object) throws JSONException {
                // Platform "4" returns its list nested two levels deep, at
                // data.goods_search_response.goods_list. Every other platform returns the list
                // directly in "data". searchPlatform is declared final so the anonymous callback
                // can read it.
                if (searchPlatform.equals("4")) {
                    JSONObject dataObject = object.getJSONObject("data");
                    JSONObject searchResponse = dataObject.getJSONObject("goods_search_response");
                    String data = searchResponse.getString("goods_list");
                    parser.onSuccess(data);
                } else {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                }
            }

            @Override
            public void onSucess(int code, String msg, String data) throws JSONException {

            }

            @Override
            public void onFailed(int code, String msg, String data) {
                // Failure only informs the parser; no toast is raised on this path.
                parser.onFailed(msg);

            }
        });
    }

    /**
     * 修改用户图像
     */
    public static void EditUserAvatar(File file, StringMsgParser parser) {

        // Avatar upload through Novate's file request. No token or other field is added here; the
        // request consists of the path and the file given to RequestImage.
        NovateRequestUtil.RequestImage("voip/user/ico/upload/file", file, new NovateCallBack() {
            @Override
            public void onSucess(int code, String msg, JSONObject object) throws JSONException {
                // The new avatar address is read from the top-level "icoUrl" field, not from
                // "data". The parser receives that address as its success value.
                String url = object.getString("icoUrl");
                parser.onSuccess(url);
            }

            @Override
            public void onSucess(int code, String msg, String data) throws JSONException {

            }

            @Override
            public void onFailed(int code, String msg, String data) {
                parser.onFailed(msg);

            }
        });
    }

    /**
     * 在线订单
     */
    public static void GetOnlineOrder(Context mContext, String data, StringMsgorIdParser parser) {
        // The caller's data string is sent unchanged under the key "data" next to the token. The
        // server's reply comes back through the String overload.
        Map<String, Object> map = new HashMap<>();
        map.put("data", data);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        NovateRequestUtil.RequestPost("tgj/good/onlineorder/ordernum", map, new NovateCallBack() {
            @Override
            public void onSucess(int code, String msg, JSONObject object) throws JSONException {

            }

            @Override
            public void onSucess(int code, String msg, String data) throws JSONException {
                // Forwards whatever the utility passes as the String payload. The JSONObject
                // overload above is left empty, so nothing is delivered through it.
                parser.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                parser.onFailed(code, msg);
                ToastUtil.show(mContext, msg);
            }
        });
    }


    /**
     * 获取第三方订单列表
     */
    public static void getShopingOrder(Context context, String platform, int pageNum, int pageSize, StringMsgParser parser) {
        // A raw Map is used, so every value is converted to a String by concatenating with ""
        // before insertion. The page size is sent under "limit", and the token is taken from
        // ProfileDo rather than preferences.
        Map map = new HashMap<>();
        map.put("token", ProfileDo.getInstance().getToken());
        map.put("platform", platform);
        map.put("pageNum", pageNum + "");
        map.put("limit", pageSize + "");
        // Each Volley call passes the Context and the two shared listener objects from
        // VolleyListenerInterface into the anonymous subclass. The second argument, here
        // "seeorder", is a per-request tag string.
        VolleyRequestUtil.RequestGet("/voip/user/shopingorder", "seeorder", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                // This endpoint is read through the JSONObject overload: the "data" member is
                // extracted as a string before being handed on.
                String data = object.getString("data");
                parser.onSuccess(data);
            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
                // mContext is not declared in this class; being used inside a static method's
                // anonymous subclass, it is a member reached through VolleyListenerInterface.
                ToastUtil.show(mContext, data);
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
            }

        });
    }

    /**
     * 获取订单数量
     */
    public static void getOrdercount(Context context, StringMsgorIdParser parser) {
        // Order counts by state. Only the token is sent, and the String payload from the success
        // callback is forwarded as is.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/zst/onlineorder/count/state", "ordernum", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                parser.onSuccess(data);
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
            }

            @Override
            public void onMyError(int code, String data) {
                // Both the code and the error text are forwarded, so callers can branch on the
                // numeric code.
                parser.onFailed(code, data);
                ToastUtil.show(mContext, data);
            }

        });
    }

    /**
     * 更新订单状态
     *
     * @param state 为 0 时不传入
     */
    public static void updataOrder(Context context, int deliveryState, int state, String orderNum, int
            usedIntegralCount, int refund, int preRefundState, int onlineorderGoodsId, StringMsgorIdParser parser) {
        // Order state update. Every int argument is turned into a decimal string. state 0 means
        // "not sent", while deliveryState, usedIntegralCount, refund, preRefundState and
        // onlineorderGoodsId are always included.
        Map map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        map.put("deliveryState", deliveryState + "");
        // For example, state=0 and deliveryState=2 sends deliveryState="2" and no "state" key.
        // state=5 adds state="5".
        if (state != 0) {
            map.put("state", state + "");
        }
        map.put("orderNum", orderNum);
        map.put("usedIntegralCount", usedIntegralCount + "");
        map.put("refund", refund + "");
        map.put("preRefundState", preRefundState + "");
        map.put("onlineorderGoodsId", onlineorderGoodsId + "");

        VolleyRequestUtil.RequestPost("/voip/zst/onlineorder/update/state", "updataorder", map, new
                VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String msg, String data) throws JSONException {
                // In this overload the first String argument is named msg (other methods name it
                // data), and it is that first argument that reaches parser.onSuccess.
                parser.onSuccess(msg);
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String msg) {
                // Failure passes the code and the text to the parser and also toasts the text.
                parser.onFailed(code, msg);
                ToastUtil.show(mContext, msg);
            }
        });
    }

    /**
     * 发表评论
     *
     * @param evaluationState 为 0 时同时传入订单 ID 和订单商品 ID
     */
    public static void sendComment(Context context, int goodsId, String content, int onlineOrderId, int
            onlineOrdergoodsId, int evaluationState, String goodsItemNO, StringMsgorIdParser parser) {
        // Posts a goods comment. evaluationState is always sent, and the two order identifiers are
        // added only when it is 0.
        Map map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        map.put("goodsId", goodsId + "");
        map.put("content", content);
        map.put("evaluationState", evaluationState + "");
        // For example, evaluationState=0 sends onlineOrderId and onlineOrdergoodsId.
        // evaluationState=1 leaves both out, and the server identifies the goods only by goodsId
        // and goodsItemNO.
        if (evaluationState == 0) {
            map.put("onlineOrderId", onlineOrderId + "");
            map.put("onlineOrdergoodsId", onlineOrdergoodsId + "");
        }
        map.put("goodsItemNO", goodsItemNO);
        VolleyRequestUtil.RequestPost("/voip/zst/onlineorder/commit/comment", "comment", map, new
                VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(int code, String data, String msg) throws JSONException {
                        // The parser receives the first String argument of the success overload.
                        parser.onSuccess(msg);
                    }

                    @Override
                    public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                    }

                    @Override
                    public void onMyError(int code, String data) {
                        parser.onFailed(code, WaittingDialog.msg);
                        ToastUtil.show(mContext, data);
                    }
                });
    }

    /**
     * 获取订单列表
     *
     * @param deliveryState   为 -1 时不传入
     * @param evaluationState 为 -1 时不传入
     */
    public static void getOrderlist(Context context, int deliveryState, int evaluationState, int pageNum, int
            pageSize, StringMsgorIdParser parser) {
        // Paged order list. -1 is the "no filter" sentinel for both deliveryState and
        // evaluationState.
        Map map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        // For example, deliveryState=-1 and evaluationState=0 sends only evaluationState="0",
        // pageNum and pageSize. Both -1 lists every order page by page.
        if (deliveryState != -1) {
            map.put("deliveryState", deliveryState + "");
        }
        if (evaluationState != -1) {
            map.put("evaluationState", evaluationState + "");
        }
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        VolleyRequestUtil.RequestGet("/voip/zst/onlineorder/list", "order", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                // The String payload is forwarded to the parser without further parsing.
                parser.onSuccess(data);
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(code, WaittingDialog.msg);
                ToastUtil.show(mContext, data);
            }
        });
    }

    /**
     * @param payWay 支付方式
     */
    public static void getPayForOrder(Context context, int payWay, String orderNum, int onlineorderId,
                                      StringMsgorIdParser parser) {
        // Requests the payment data for an already created order. payWay is sent as a decimal
        // string together with the order number and its numeric id.
        Map map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        map.put("orderNum", orderNum);
        map.put("onlineorderId", onlineorderId + "");
        map.put("payWay", payWay + "");
        // This call uses GET even though it carries an order reference, and the tag "order" is
        // shared with getOrderlist.
        VolleyRequestUtil.RequestGet("/tgj/get/ordernum/later", "order", map, new
                VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(int code, String data, String msg) throws JSONException {
                        // Success forwards the String payload. No code check is made here, so
                        // handling of non-success codes is left to the utility's own routing
                        // between the callbacks.
                        parser.onSuccess(data);
                    }


                    @Override
                    public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                    }

                    @Override
                    public void onMyError(int code, String data) {
                        parser.onFailed(code, WaittingDialog.msg);
                        ToastUtil.show(mContext, data);
                    }
                });
    }

    /**
     * 登录
     *
     * @param token 不为空时使用 token 登录，否则使用手机号和密码
     */
    public static void Login(final Context context, final String user, String password, String token, StringMsgorIdParser parser) {
        // The push client id is read from preferences and sent as "geTuiId" only when it is
        // non-empty. Device model and app version are sent with every login.
        String clientId = CsipSharedPreferences.getString("clientid", "");
        String device = Build.MODEL;
        String version = AppUtils.getAppVersionName(context);
        Map<String, String> map = new HashMap<>();
        // A stored token takes priority. When token is non-empty, phone and password are not sent
        // at all. Otherwise the password is hashed with MD5 twice, i.e. MD5 of the MD5 hex string,
        // before it leaves the device.
        if ((!TextUtils.isEmpty(token))) {
            map.put("token", token);
        } else {
            map.put("phone", user );
            map.put("password", MD5.Md5(MD5.Md5(password)));
        }

        if (!TextUtils.isEmpty(clientId)) {
            map.put("geTuiId", clientId);
        }
        map.put("device", device);
        map.put("version", version);
        // Login goes through RequestPost2, a different request variant from the RequestPost used
        // by most token-bearing calls in this class.
        VolleyRequestUtil.RequestPost2("/tgj/login", "login", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                LogUtils.d("登录返回==========" + data);
                // The reply code is checked here rather than relying on the error callback, so
                // code 1 is the only success path.
                if (code == 1) {
                    // The reply is deserialised into UserBaseInfoBean, and its token is written to
                    // preferences before anything else. Later calls read that stored token.
                    UserBaseInfoBean bean = DataFactory.getInstanceByJson(UserBaseInfoBean.class, data);
                    CsipSharedPreferences.putString("token", bean.getToken());
                    // For a token-only login, user may be empty and the stored phone is then left
                    // alone. In any case, onSaveBaseInfo below overwrites "phone" with the
                    // server's value.
                    if (!TextUtils.isEmpty(user))
                        CsipSharedPreferences.putString("phone", user);
                    onSaveBaseInfo(bean);
                    // The parser receives the fixed string "ok", not the reply. The saved data is
                    // read back from preferences and ProfileDo by callers.
                    parser.onSuccess("ok");
                } else {
                    parser.onFailed(code, msg);
                    // Non-1 codes both fail the parser with the server's code and message and show
                    // the message as a short toast.
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) {

            }

            @Override
            public void onMyError(int code, String data) {
                // Transport errors reach the parser with no toast.
                parser.onFailed(code, data);
            }
        });
    }

    /**
     * Copies one login reply into preferences. Four sub-objects are dereferenced without null
     * checks: usershop, userinfo, userinfo.adzone and sysprop. A reply lacking any of them throws
     * NullPointerException partway through, leaving some keys updated and others not.
     */
    private static void onSaveBaseInfo(UserBaseInfoBean bean) {
        //保存用户自定义商户的IM帐号
        CsipSharedPreferences.putString("custom_business_im", bean.getUsershop().getImServiceNum());
        //保存用户自定义商户的LOGO
        CsipSharedPreferences.putString("custom_business_logo", bean.getUsershop().getShopLogo());
        //保存用户自定义商户的名称
        CsipSharedPreferences.putString("custom_business_name", bean.getUsershop().getShopName());
        //保存用户自定义商户的备注信息
        CsipSharedPreferences.putString("custom_business_remark", bean.getUsershop().getRemark());
        // Shop type, like the other shop values, is stored as a string key for later screens to
        // read.
        CsipSharedPreferences.putString("custom_business_type", bean.getUsershop().getShopType());

        //保存用户自定义商戶ID
        CsipSharedPreferences.putString("custom_business_id", bean.getUsershop().getShopId());

        //保存自定义商户所在地的经度
        CsipSharedPreferences.putString("custom_buiness_longitude", bean.getUsershop().getLongitude());

        //保存自定义商户所在地的纬度
        CsipSharedPreferences.putString("custon_buiness_latitude", bean.getUsershop().getLatitude());

        //保存用户剩余金额
        CsipSharedPreferences.putString("remain_money", bean.getUserinfo().getTotalmoney());
        // The balance is also written into the ProfileDo field, so in-memory readers get the same
        // value as preferences without reloading it.
        ProfileDo.getInstance().remain_money = bean.getUserinfo().getTotalmoney();
        //保存用户剩余奖励金额
        CsipSharedPreferences.putString("reward_money", bean.getUserinfo().getTotalreward());
        // The reward balance is mirrored the same way: one copy in preferences, one in the
        // ProfileDo singleton.
        ProfileDo.getInstance().reward_money = bean.getUserinfo().getTotalreward();

        //保存用户套餐到期时间
        CsipSharedPreferences.putString("package_expiry", bean.getUserinfo().getPackageexpiry());
        //保存用户套餐费用
        CsipSharedPreferences.putString("package_money", bean.getUserinfo().getPackagemoney());
        //保存用户头像地址
        CsipSharedPreferences.putString("avatar_url", bean.getUserinfo().getIco());
        //保存用户IM帐号
        CsipSharedPreferences.putString("im_accountid", bean.getUserinfo().getImAccount());
        //保存用户昵称
        CsipSharedPreferences.putString("user_nick", bean.getUserinfo().getNick());
        //保存用户名
        CsipSharedPreferences.putString("user_id", bean.getUserinfo().getUsername());

        //保存用户[自定义]地区
        CsipSharedPreferences.putString("user_area", bean.getUserinfo().getCityName());
        //保存用户性别
        CsipSharedPreferences.putString("user_gender", bean.getUserinfo().getGender());
        //保存用户GUID
        CsipSharedPreferences.putString("user_guid", bean.getUserinfo().getId());
        //保存邀请好友一次性奖励金额
        CsipSharedPreferences.putFloat("personal_info", bean.getUserinfo().getReward());
        //保存用户手机号
        CsipSharedPreferences.putString("phone", bean.getUserinfo().getPhone());

        //提前广告商返回的ID
        CsipSharedPreferences.putInt("TAOPID", bean.getUserinfo().getAdzone().getAndroidAdzoneId());
        // The first two ad-zone ids are stored with putInt and the third with putString. Each must
        // be read back with the getter of the matching type.
        CsipSharedPreferences.putInt("JDPID", bean.getUserinfo().getAdzone().getJdAdzoneId());
        CsipSharedPreferences.putString("PDDID", bean.getUserinfo().getAdzone().getPddAdzoneId());


        String jfshop_url = bean.getSysprop().getShopMallInput();
        if (jfshop_url.indexOf("http://") == -1 && jfshop_url.indexOf("https://") == -1) {
            jfshop_url = "http://" + jfshop_url;
        }
        // The position of the first "?" decides the split. If "?" sits at index 20 of the
        // normalised string, ktg_url is its first 20 characters and shop_url keeps the full string
        // including the query.
        int queryStart = jfshop_url.indexOf("?");
        String ktg_url;
        if (queryStart > 0) {
            // With a query present, both the full address and the query-less base are stored.
            ktg_url = jfshop_url.substring(0, queryStart);
            CsipSharedPreferences.putString("shop_url", jfshop_url);
            CsipSharedPreferences.putString("ktg_url", ktg_url);
        } else {
            // Without "?", shop_url is explicitly cleared to "" rather than left stale, and
            // ktg_url receives the whole normalised address.
            CsipSharedPreferences.putString("shop_url", "");
            CsipSharedPreferences.putString("ktg_url", jfshop_url);
        }
        //自定义客服电话
        CsipSharedPreferences.putString("custom_service", bean.getSysprop().getServiceTel());
        //自定义APP最新版本号
        CsipSharedPreferences.putString("appVersion", bean.getSysprop().getAppVersion());
        //分享链接
        CsipSharedPreferences.putString("shareLink", bean.getSysprop().getShareLink());
        //分享LOGO
        CsipSharedPreferences.putString("shareimage", bean.getSysprop().getShareLogo());
        //VOIP服务器地址
        CsipSharedPreferences.putString("voip_url", bean.getSysprop().getDirectCallServer());
        //官方客服IM帐号
        CsipSharedPreferences.putString("custom_zst_im", bean.getSysprop().getImServiceNum());
        //第三方积分商城地址
        CsipSharedPreferences.putString("third_shop_url", bean.getSysprop().getThirdPartyShopUrl());
        //积分商城地址
        CsipSharedPreferences.putString("jfshop_url", bean.getSysprop().getIntegralShopmall());
        //wap站点地址
        CsipSharedPreferences.putString("wapslit", bean.getSysprop().getZstwapsite());
        //附近模块动态地址
        CsipSharedPreferences.putString("peripheryUrl", bean.getSysprop().getPeripheryUrl());
        //附近模块分享logo
        CsipSharedPreferences.putString("nearby_logo", bean.getSysprop().getPeripheryShareLogo());

    }

    //获取验证码
    public static void GetCode(final Context context, String phone, int type, int smsType, StringMsgParser parser) {
        // SMS code request. The signature is MD5 of ProfileDo.KEY, the current date as an
        // eight-digit yyyyMMdd string, and the phone, concatenated in that order. Both sides must
        // use the same date for the signature to match.
        String day = DateUtil.getTimeString(System.currentTimeMillis() / 1000, "yyyyMMdd");
        String sign = MD5.Md5(ProfileDo.KEY + day + phone);
        // The signature is not in the map. It is handed to RequestPostForKey as a separate
        // argument, and the numeric type and smsType are sent as decimal strings.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", String.valueOf(type));
        map.put("smsType", String.valueOf(smsType));
        VolleyRequestUtil.RequestPostForKey("/tgj/v2/smsSecurityCode", "SMS", map, sign, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                // Only code 1 succeeds. Any other code fails the parser with the server message
                // and toasts it.
                if (code == 1) {
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //注册
    public static void Register(final Context context, String phone, String password, String smssec, StringMsgParser parser) {
        // Registration. The password is hashed twice with MD5, as in Login, so the stored
        // credential and later logins use the same form. registerType is the fixed string "8".
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", MD5.Md5(MD5.Md5(password)));
        map.put("smsSecurityCode", smssec);
        map.put("registerType", "8");
        // Uses RequestPost2 like Login. No token exists yet at this point.
        VolleyRequestUtil.RequestPost2("/tgj/register", "REGISTER", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    // On success the parser gets the data payload, not the message.
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //找回密码
    public static void FindPass(final Context context, String phone, String newPass, String SecurityCode, StringMsgorIdParser parser) {
        // Password reset by SMS code. The new password is double-hashed with MD5, matching the
        // form Login sends.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("newPassword", MD5.Md5(MD5.Md5(newPass)));
        map.put("smsSecurityCode", SecurityCode);

        VolleyRequestUtil.RequestPost("/voip/forgetpwd", "FINDPWD", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    // On success the server message, not the data payload, is forwarded.
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(code, msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(code, data);
            }
        });
    }

    //充值
    public static void Recharge(final Context context, int type, float actualpayment, float actuallyReceived, String paNum, StringMsgorIdParser
            parser) {
        // Recharge. The float amounts are stringified with String.valueOf, so 10f is sent as
        // "10.0" and 9.9f as "9.9". The two amounts and the account are sent as given, with no
        // rounding.
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("actualpayment", String.valueOf(actualpayment));
        map.put("actuallyReceived", String.valueOf(actuallyReceived));
        map.put("paymentAccount", paNum);
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestPost("/voip/recharge/partypayment", "RECHARGE", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                // Code 1 forwards the message, and any other code fails with code, message and a
                // toast.
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(code, msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(code, data);
            }
        });
    }

    //修改密码
    public static void MotifyPass(final Context context, String oldPass, String newPass, StringMsgParser parser) {
        // Both the old and the new password are double-hashed, so the server compares hashes in
        // the same form Login sends.
        Map<String, String> map = new HashMap<>();
        map.put("oldpwd", MD5.Md5(MD5.Md5(oldPass)));
        map.put("newpwd", MD5.Md5(MD5.Md5(newPass)));
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/modifypwd", "MOTIFYPWD", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //签到
    public static void Sign(final Context context, final StringMsgorIdParser parser) {
        // Daily sign-in. Three outcomes are distinguished by code: 1, 900501, and everything else.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/signin", "SIGN", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                // Code 1 passes the data payload. Code 900501 fails the parser with data instead
                // of msg and shows no toast. Any other code fails with msg and a toast.
                if (code == 1) {
                    parser.onSuccess(data);
                } else if (code == 900501) {
                    parser.onFailed(code, data);
                } else {
                    parser.onFailed(code, msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(code, data);
            }
        });
    }

    /**
     * 充值记录日期查询
     */
    public static void queryRecharge(final Context context, String startDate, String endDate, int pageNum, int
            limit, StringMsgorIdParser parser) {
        // Recharge records between two dates. startDate and endDate are sent exactly as the caller
        // formatted them, with paging given by pageNum and limit.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("limit", String.valueOf(limit));
        VolleyRequestUtil.RequestGet("/voip/recharge/query", "QUERYCHARGE", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                // Read through the JSONObject overload, with "data" extracted as a string. A
                // missing field throws JSONException before the parser is called.
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(code, msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(code, data);
            }
        });
    }

    /**
     * 充值记录
     */
    public static void getQueryRechargeRecorder(final Context context, int pageNum, int limit, StringMsgParser parser) {
        // Recharge records without a date range, using the noDateQuery endpoint. Paging is the
        // same as queryRecharge.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("limit", String.valueOf(limit));
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/recharge/noDateQuery", "DATEQUERYRECHAGE", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                // Failure reports only the message, because this parser's onFailed takes no code.
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 查询所有充值记录
     */
    public static void queryAllForUser(final Context context, int pageNum, int limit, StringMsgParser parser) {
        // Complete recharge record list, paged with pageNum and limit.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("limit", String.valueOf(limit));
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/recharge/query/all", "ALLQUETRRECHARGE", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 奖励记录查询
     */
    public static void queryReward(final Context context, String activeCode, int pageNum, int limit, StringMsgorIdParser parser) {
        // Reward records filtered by activeCode, read through the JSONObject overload.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("limit", String.valueOf(limit));
        map.put("activeCode", activeCode);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/reward/query", "QUERYREWARD", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                // Code 1 passes "data"; other codes pass code and message and toast the message.
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(code, msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(code, data);
            }
        });
    }

    /**
     * 奖励记录
     */
    public static void queryRewardRecord(final Context context, int pageNum, int limit, StringMsgorIdParser parser) {
        // Reward records without an activity filter, from the noDateQuery reward endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("limit", String.valueOf(limit));
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/reward/noDateQuery", "DATEQUERYREWARD", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(code, msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(code, data);
            }
        });
    }

    /**
     * 奖励记录所有账单
     */
    public static void queryRewardForUser(final Context context, String activeCode, int pageNum, int limit, StringMsgParser parser) {
        // Same endpoint and tag as queryRewardRecord, with activeCode added and a StringMsgParser
        // that receives no codes.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("limit", String.valueOf(limit));
        map.put("activeCode", activeCode);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/reward/noDateQuery", "DATEQUERYREWARD", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //广告
    public static void getAdvert(final Context context, String clientId, StringMsgParser parser) {
        // The argument named clientId is what is sent under "token". The request goes through
        // RequestGet2.
        Map<String, String> map = new HashMap<>();
        map.put("token", clientId);
        VolleyRequestUtil.RequestGet2("/tgj/advert", "ADVERT", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                // On code 1 the banners are stored first and the userInfoEvent is posted
                // afterwards, so subscribers reacting to the event find the new entries in
                // ProfileDo. If onSaveBuinessInfo throws, neither the event nor the success
                // callback happens.
                if (code == 1) {
                    onSaveBuinessInfo(object);
                    EventBus.getDefault().post(new Event.userInfoEvent());
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * Rebuilds the advert cache from one reply. The in-memory map is cleared first, so any banner
     * key missing from this reply disappears from ProfileDo.adInfos. Its copy in preferences is
     * not removed.
     */
    public static void onSaveBuinessInfo(JSONObject object) throws JSONException {
        ProfileDo.getInstance().adInfos.clear();
        // indexBanner is required. getString throws JSONException if it is absent, and because the
        // map was already cleared, ProfileDo is then left with no adverts at all.
        String indexBanner = object.getString("indexBanner");
        List<ADInfo> adInfos = new Gson().fromJson(indexBanner, new TypeToken<List<ADInfo>>() {
        }.getType());
        // Only a non-empty list is stored. An empty JSON array leaves the key out of both
        // ProfileDo and preferences.
        if (adInfos != null && adInfos.size() > 0) {
            ProfileDo.getInstance().adInfos.put("indexBanner", adInfos);
            onSaveAdInfos("indexBanner", adInfos);
        }
        // The optional banners use the same pattern. The variable starts as "", any exception from
        // getString leaves it empty, and an empty string skips parsing, so a missing key is simply
        // ignored.
        String mutilCallBanner = "";//号码簿默认广告
        try {
            mutilCallBanner = object.getString("mutilCallBanner");
        } catch (Exception e) {
        }
        if (!mutilCallBanner.isEmpty()) {
            List<ADInfo> mutilCallAds = new Gson().fromJson(mutilCallBanner, new TypeToken<List<ADInfo>>() {
            }.getType());
            // Stored under the same key name in the in-memory map and in preferences, so both
            // places can be looked up with one constant.
            if (mutilCallAds != null && mutilCallAds.size() > 0) {
                ProfileDo.getInstance().adInfos.put("mutilCallBanner", mutilCallAds);
                onSaveAdInfos("mutilCallBanner", mutilCallAds);
            }
        }
        String contactBanner = "";//通讯录默认广告
        try {
            contactBanner = object.getString("contactBanner");
        } catch (Exception e) {
        }
        if (!contactBanner.isEmpty()) {
            List<ADInfo> contactAds = new Gson().fromJson(contactBanner, new TypeToken<List<ADInfo>>() {
            }.getType());
            if (contactAds != null && contactAds.size() > 0) {
                ProfileDo.getInstance().adInfos.put("contactBanner", contactAds);
                onSaveAdInfos("contactBanner", contactAds);
            }
        }
        String background = "";
        try {
            background = object.getString("background");
        } catch (Exception e) {
        }
        if (!background.isEmpty()) {
            // background is a single JSON object, not an array. It is wrapped into a one-element
            // list so every adInfos entry has the same List<ADInfo> shape.
            ADInfo backgroundAds = new Gson().fromJson(background, ADInfo.class);
            if (backgroundAds != null) {
                List<ADInfo> adInfos_background = new ArrayList<>();
                adInfos_background.add(backgroundAds);
                ProfileDo.getInstance().adInfos.put("background", adInfos_background);
                onSaveAdInfos("background", adInfos_background);
            }
        }
        String advertiser = "";
        try {
            advertiser = object.getString("advertiser");
        } catch (Exception e) {
        }
        if (!advertiser.isEmpty()) {
            // The advertiser name arrives URL-encoded and is decoded as UTF-8 before storing. For
            // example, "%E5%95%86" decodes to a single character and "a+b" becomes "a b".
            BuinessBean buinessBean = new Gson().fromJson(advertiser, BuinessBean.class);
            try {
                CsipSharedPreferences.putString("buiness_info", URLDecoder.decode(buinessBean.getname(), "UTF-8"));
                // The telephone value is stored without decoding. It sits in the same try block,
                // so a decoding exception would also skip it.
                CsipSharedPreferences.putString("buniness_tel", buinessBean.gettel());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Serialises the list back to JSON with a fresh Gson and writes it under key. A later read can
     * rebuild the same List<ADInfo> with a TypeToken, as onSaveBuinessInfo does.
     */
    public static void onSaveAdInfos(String key, List<ADInfo> adInfos) {
        Gson gson = new Gson();
        String value = gson.toJson(adInfos);
        LogUtils.d("广告存储 " + key + "==========" + value);
        CsipSharedPreferences.putString(key, value);
    }

    //退出登录
    public static void LoginOut(final Context context, StringMsgParser parser) {
        // Logout tells the server only. The stored token and the other preference values are not
        // touched here.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet2("/tgj/logout", "LOGINOUT", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                // Success forwards the message; any other code fails and toasts it.
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //快充卡充值
    public static void RechargeCard(final Context context, String cardnum, String cardpwd, StringMsgParser parser) {
        // Prepaid card top-up. The card number and card password are sent as entered, with no
        // hashing applied here.
        Map<String, String> map = new HashMap<>();
        map.put("cardnum", cardnum);
        map.put("cardpwd", cardpwd);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/tgj/recharge/card", "RECHARGECARD", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                // On code 1 the data payload goes to the parser.
                if (code == 1) {
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 请求账户当前余额
     */
    public static void getAccountAggregateAmount(final Context context, StringMsgorIdParser parser) {
        // Balance request. The reply also serves as a balance check: the method fails when the
        // stored balance is not greater than 1, even though the request itself succeeded.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/user/balance", "USERBALANCE", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    // The balance is saved before the check, so preferences and ProfileDo are
                    // updated in both outcomes.
                    int balanceCheck = onSaveUserAmmount(data);
                    if (balanceCheck == 1) {
                        parser.onSuccess(msg);
                    } else {
                        // A low balance reaches the parser as code -1 with the fixed message
                        // meaning "insufficient account balance", and no toast is shown.
                        parser.onFailed(-1, "账户余额不足");
                    }
                } else {
                    // Non-1 server codes are passed through with the server's message, again
                    // without a toast.
                    parser.onFailed(code, msg);
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(code, data);
            }
        });
    }

    /**
     * Saves balance, real and virtual traffic and package expiry into preferences, and mirrors the
     * balance into ProfileDo. It returns 1 when totalMoney > 1 and -1 otherwise.
     */
    private static int onSaveUserAmmount(String data) {
        int result = -1;
        AccountInfoBean bean = DataFactory.getInstanceByJson(AccountInfoBean.class, data);
        CsipSharedPreferences.putString("remain_money", String.valueOf(bean.getTotalMoney()));
        CsipSharedPreferences.putString("remain_data", String.valueOf(bean.getRealTraffic()));
        CsipSharedPreferences.putString("remian_virtual_data", String.valueOf(bean.getVirtualTraffic()));
        ProfileDo.getInstance().remain_money = String.valueOf(bean.getTotalMoney());
        CsipSharedPreferences.putString("package_expiry", bean.getExpirytime());
        // For example, totalMoney 1 gives -1 because the comparison is strict, 0.5 gives -1, and 3
        // gives 1.
        if (bean.getTotalMoney() > 1)
            result = 1;
        return result;
    }

    /**
     * 获取拨打号码的长度和前缀
     */
    public static void getNumberPrefix(final Context context,String phone, StringMsgorIdParser parser) {
        // The phone argument is sent under the key "prefixidentity". The server replies with the
        // allowed length and prefix data for dialling.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        map.put("prefixidentity", phone);
        VolleyRequestUtil.RequestGet("/voip/singlecall/number/prefix", "NUMBERPERFIX", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                // Code 1 forwards the String payload. Other codes pass code and message and show a
                // toast.
                if (code == 1) {
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(code, msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(code, data);
            }
        });
    }

    /**
     * 获取APP版本号
     */
    public static void GetApkVersion(final Context context, String appFlag, final StringMsgParser parser) {
        // Version check, sent without a token through RequestGet2, so it works before login.
        Map<String, String> map = new HashMap<>();
        map.put("type", appFlag);
        VolleyRequestUtil.RequestGet2("/tgj/app/version/v2", "APPVERSION", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                // Neither failure path shows a toast here; the caller decides whether to tell the
                // user.
                if (code == 1) {
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 获取订单号（充值用）
     */
    public static void GetOrdernum(final Context context, String actualpayment, String actuallyReceived, String productType, String
            paymentAccount, StringMsgParser parser) {
        // Recharge order number. receivePhone is added only when paymentAccount is non-null, so an
        // empty string is still sent while null leaves the key out.
        Map<String, String> map = new HashMap<>();
        map.put("actualpayment", actualpayment);
        map.put("actuallyReceived", actuallyReceived);
        map.put("productType", productType);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        if (paymentAccount != null) {
            map.put("receivePhone", paymentAccount);
        }
        VolleyRequestUtil.RequestGet("/voip/recharge/ordernum", "ORDERNUM", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                // The data payload, presumably the order details, goes to the parser as a raw
                // string.
                if (code == 1) {
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 添加IM帐号
     */
    public static void AddImaccountId(final Context context, String addimAccount, StringMsgParser parser) {
        // Registers an IM account for the user. Success forwards the server message.
        Map<String, String> map = new HashMap<>();
        map.put("accountId", addimAccount);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/im/user/add", "ADDIMACCOUNT", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 添加好友
     */
    public static void addNewFriend(final Context context, String imaccountid, String nikename, StringMsgParser parser) {
        // The nickname is URL-encoded as UTF-8 before it goes into the map: a space becomes "+"
        // and each non-ASCII byte becomes a %XX triple. A null nickname is skipped in both places,
        // so no "nick" key is sent.
        if (nikename != null) {
            try {
                nikename = URLEncoder.encode(nikename, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> map = new HashMap<>();
        // The IM account id is sent under "friendName".
        map.put("friendName", imaccountid);
        if (nikename != null) {
            map.put("nick", nikename);
        }
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/im/friend/add", "ADDFRIEND", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 删除好友
     */
    public static void deleteFriend(final Context context, String delimaccountid, StringMsgParser parser) {
        // Removes a friend by IM account, sent as "friendName" like addNewFriend.
        Map<String, String> map = new HashMap<>();
        map.put("friendName", delimaccountid);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/im/friend/remove", "DELFRIEND", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 修改好友
     */
    public static void EditFriend(final Context context, String imaccountid, String nickename, StringMsgParser parser) {
        // Edits a friend's nickname. Unlike addNewFriend, the nickname is put into the map without
        // URL-encoding.
        Map<String, String> map = new HashMap<>();
        map.put("friendName", imaccountid);
        map.put("nick", nickename);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/im/friend/edit", "EDITFRIEND", map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 修改用户图像
     */
    public static void EditUserIco(final Context context, String data, String name, StringMsgParser parser) {
        // Avatar upload as a multipart form. Two text parts carry the image data and the file
        // name, and the third argument to RequestPostForm is an empty string.
        final List<TextForm> textForms = new ArrayList<>();
        textForms.add(new TextForm("userIco", data));
        textForms.add(new TextForm("fileName", name));
        VolleyRequestUtil.RequestPostForm("/voip/user/ico/upload", "EDITUSERINFO", "", textForms, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                // This endpoint is handled in the JSONObject overload. The new address is in the
                // top-level "icoUrl" field, and the String overload above is empty.
                if (code == 1) {
                    String data = object.getString("icoUrl");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 上传通信录
     */
    public static void getPhotoBookUp(final Context context, String text, StringMsgParser parser) {
        // Phone book upload as one form field, "phones". The text format is chosen by the caller.
        final List<TextForm> textForms = new ArrayList<>();
        textForms.add(new TextForm("phones", text));
        VolleyRequestUtil.RequestPostForm("/voip/phoneBook/upload", "UPLOADPHONEBOOK", "", textForms, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    // On success the server's "uploadTime" is saved locally first, then the parser
                    // gets the message. A missing field throws before either step, and failures
                    // show no toast.
                    String data = object.getString("uploadTime");
                    onSavePhoneBookToDB(data);
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                }
            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * Upserts the current user's timestamp row. The row is matched by ProfileDo's user id, the
     * first match is updated, and a new row is inserted when none exists.
     */
    private static void onSavePhoneBookToDB(String data) {
        addUserTimestampBeanDao addUserTimestampBeanDao = CsipApp.getDaoSession().getAddUserTimestampBeanDao();
        QueryBuilder<addUserTimestampBean> queryBuilder = addUserTimestampBeanDao.queryBuilder();
        queryBuilder.where(com.elterel.tenzhao.db.addUserTimestampBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()));
        List<addUserTimestampBean> list = queryBuilder.list();
        if (list.size() > 0) {
            addUserTimestampBean bean = list.get(0);
            // Only the upload timestamp is changed, so the download timestamp that
            // onSaveZstUserInfo keeps in the same row survives this update.
            bean.setUpdatetimestamp(data);
            addUserTimestampBeanDao.update(bean);
        } else {
            addUserTimestampBean bean = new addUserTimestampBean();
            bean.setUserid(ProfileDo.getInstance().getUserId());
            bean.setUpdatetimestamp(data);
            addUserTimestampBeanDao.insert(bean);
        }
    }

    /**
     * 查询好友接口
     */
    public static void getQueryFriend(final Context context, int pageNum, int limit, String formtime, StringMsgParser parser) {
        // Paged friend list. formtime is sent as "createTime", so the server can limit the list by
        // creation time.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("limit", String.valueOf(limit));
        map.put("createTime", formtime);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/im/friend/query", "GETFRIENDS", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    // The "data" member is extracted from the JSONObject overload and forwarded as
                    // a string.
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //修改用户昵称
    public static void EditNileName(final Context context, String data, StringMsgParser parser) {
        // Changes the user's nickname. The value is sent as given, without the URL-encoding used
        // in addNewFriend.
        Map<String, String> map = new HashMap<>();
        map.put("nick", data);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/user/nick/edit", "EDITUSERNICK", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //获取地址列表
    public static void GetReceiptAddress(final Context context, StringMsgParser parser) {
        // Receipt addresses. On success the list is stored in ProfileDo by dealAddress, and the
        // parser receives only the message, so callers read the addresses from
        // ProfileDo.addressList.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/user/receiptAddress/get", "RECEIPTADDRESS", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    // "data" must be present; otherwise JSONException stops the callback before
                    // both the save and the success call.
                    dealAddress(object.getString("data"));
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    private static void dealAddress(String data) {
        // An empty list empties the kept addresses too, so deleted ones don't come back.
        if (data.equals("[]")) {
            ProfileDo.getInstance().addressList.clear();
            return;
        }
        // Non-empty data is parsed into AddressBean items. If the conversion yields null, the
        // previous list is kept.
        ArrayList addressLists = DataFactory.jsonToArrayList(data, AddressBean.class);
        if (addressLists != null) {
            // The existing list object is cleared and refilled rather than replaced, so any code
            // holding a reference to ProfileDo's addressList sees the new entries.
            ProfileDo.getInstance().addressList.clear();
            ProfileDo.getInstance().addressList.addAll(addressLists);
        }
    }

    //修改保存地址
    public static void EditReceiptAddress(final Context context, String id, String consignee, String phone,
                                          String areaInfo, String areaCode, String address, String postcode, String defult, StringMsgParser
                                                  parser) {
        // Creates or edits a receipt address. The id "0" means a new address, so "id" is left out
        // and the server assigns one.
        Map<String, String> map = new HashMap<>();
        if (!id.equals("0"))
            map.put("id", id);
        map.put("consignee", consignee);
        map.put("phone", phone);
        // defult goes out as "isDefault", areaInfo as "regionInfo" and address as "detailAddress".
        // These server key names differ from the parameter names.
        map.put("isDefault", defult);
        map.put("regionInfo", areaInfo);
        map.put("areaCode", areaCode);
        map.put("detailAddress", address);
        map.put("postCode", postcode);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/user/receiptAddress/edit", "EDITRECVADDRESS", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    // The address id is read from the top-level "id". For a new address, this is
                    // the id the server just assigned.
                    String data = object.getString("id");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //删除地址
    public static void RemoveReceiptAddress(final Context context, String id, StringMsgParser parser) {
        // Deletes one address by id. ProfileDo.addressList is not changed here; a later
        // GetReceiptAddress refreshes it.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/user/receiptAddress/remove", "DELRECVADDRESS", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //修改个人资料
    public static void EditProfile(final Context context, String gender, String birthday, String cityName, String realName, String cityCode, StringMsgParser
            parser) {
        // Partial profile update. Each null argument is left out of the map, so the server
        // receives only the fields the caller set. birthday is sent as "birthDay" and cityCode as
        // "regionCode".
        Map<String, String> map = new HashMap<>();
        if (gender != null)
            map.put("gender", gender);
        if (birthday != null)
            map.put("birthDay", birthday);
        if (cityName != null)
            map.put("cityName", cityName);
        if (realName != null)
            map.put("realName", realName);
        if (cityCode != null)
            map.put("regionCode", cityCode);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/user/profile/edit", "EDITPROFILE", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    // Neither failure path shows a toast in this method.
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //邀请新用户注册
    public static void invitorFriendRegister(final Context context, String phones, StringMsgParser parser) {

        // Invites contacts by SMS. All numbers travel in the single "phones" string as formatted
        // by the caller.
        Map<String, String> map = new HashMap<>();
        map.put("phones", phones);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/sms/invite", "INVITORFRIEND", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //获取详细资料
    public static void GetUserProfile(final Context context, StringMsgParser parser) {
        // Fetches the detailed profile. dealUserProfile writes it to preferences before the parser
        // gets the message.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/user/profile/get", "GETUSERPROFILE", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    dealUserProfile(object.getString("data"));
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    private static void dealUserProfile(String data) {
        Gson gson = new Gson();
        // Parsed with a fresh Gson. Name and gender are stored directly, even when they are null.
        UserProfileBean bean = gson.fromJson(data, UserProfileBean.class);
        CsipSharedPreferences.putString("user_name", bean.getrealName());
        CsipSharedPreferences.putString("user_SEX", bean.getgender());
        // The birth date is stored as year, "-", day. Birth year "Y" with birth day "D" gives
        // "Y-D". If either is null, "" is stored, clearing any earlier value.
        if (bean.getbirthYear() != null && bean.getbirthDay() != null)
            CsipSharedPreferences.putString("user_date", bean.getbirthYear() + "-" + bean.getbirthDay());
        else
            CsipSharedPreferences.putString("user_date", "");
    }

    /**
     * Profile of an IM contact by account. The "data" member goes to the parser; failures carry
     * the code and show a toast.
     */
    public static void getIMFriendInfo(final Context context, String account, StringMsgorIdParser parser) {
        Map<String, String> map = new HashMap<>();
        map.put("imAccount", account);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/im/userprofile/query", "GETFROENDINFO", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(code, msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(code, data);
            }
        });
    }

    /**
     * Sets the signature. The toast on failure uses the captured context argument.
     */
    public static void EditSignature(final Context context, String signature, StringMsgParser parser) {

        Map<String, String> map = new HashMap<>();
        map.put("signature", signature);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/user/signature/edit", "EDITSIGNATURE", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * Required profile fields. nick, gender and cityName are put unconditionally, even when null.
     * The signature and city code are added only when non-null.
     */
    public static void setPersinalData(final Context context, String nick, String gender, String cityName, String signature, String cityCode, StringMsgParser
            parser) {

        Map<String, String> map = new HashMap<>();
        map.put("nick", nick);
        map.put("gender", gender);
        map.put("cityName", cityName);
        if (signature != null) {
            map.put("signture", signature);
        }
        // cityCode is sent as "regionCode", the same key EditProfile uses.
        if (cityCode != null) {
            map.put("regionCode", cityCode);
        }
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/user/required/edit", "SETPERSONINFO", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //获取历史信息
    public static void queryHistoryData(final Context context, String timestamp, String limit, String pushType, String
            shopId, StringMsgParser parser) {

        // Push history after a timestamp. limit is already a String, and String.valueOf turns a
        // null limit into the text "null". shopId is added only when it is neither null nor empty.
        Map<String, String> map = new HashMap<>();
        map.put("timestamp", timestamp);
        map.put("limit", String.valueOf(limit));
        map.put("pushType", pushType);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        if (shopId != null && !TextUtils.isEmpty(shopId))
            map.put("shopId", shopId);

        VolleyRequestUtil.RequestGet("/voip/push/history", "GETHISTORYDATA", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                // Code 1 forwards the String payload; other codes toast with the captured context.
                if (code == 1) {
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //获取附近banner
    public static void getNearBanner(final Context context, StringMsgParser parser) {

        // Nearby-screen banners. On success the parser is not called; results reach listeners
        // through nearBannerEvent and the "kataogoBanner" entries.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/katao/carouselfigure", "NEARBANNER", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    // Three image values are required and saved first: the address book
                    // background, the track image and the image domain. A missing one throws
                    // JSONException before the banner list is read.
                    String adbook = object.getString("imgAddressBook");
                    String track = object.getString("imgTrack");
                    CsipSharedPreferences.putString("addressbook_bg", adbook);
                    CsipSharedPreferences.putString("img_track", track);
                    String domain = object.getString("imgDomain");
                    CsipSharedPreferences.putString("image_domain", domain);
                    String data = object.getString("data");
                    List<ADInfo> bannerData = new Gson().fromJson(data, new TypeToken<List<ADInfo>>() {
                    }.getType());
                    if (bannerData != null && bannerData.size() > 0) {
                        // Each banner's relative image path is prefixed with the domain in place.
                        // Domain "D" and href "/x.png" become "D/x.png".
                        for (ADInfo info : bannerData) {
                            info.setImghref(domain + info.getImghref());
                        }
                        // Only the "kataogoBanner" key is replaced. Other adInfos entries are
                        // kept, unlike onSaveBuinessInfo, which clears the whole map. The event is
                        // posted only for a non-empty list.
                        ProfileDo.getInstance().adInfos.put("kataogoBanner", bannerData);
                        onSaveAdInfos("kataogoBanner", bannerData);
                        EventBus.getDefault().post(new Event.nearBannerEvent());
                    }
                } else {
                    parser.onFailed(msg);
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //获取用户轨迹
    public static void getUserTrace(final Context context, String longitude, String latitude, StringMsgParser parser) {

        // The user's track near a point. Longitude goes out as "x" and latitude as "y", passed as
        // the caller's strings.
        Map<String, String> map = new HashMap<>();
        map.put("x", longitude);
        map.put("y", latitude);
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestGet("/voip/mine/trace", "GETUSERTRACE", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //创建群组
    public static void creatChatGroup(final Context context, String groupname, String desc, String members, StringMsgParser parser) {

        // Creates a chat group. Every space is removed from name, description and member list,
        // e.g. "a, b" becomes "a,b". All three must be non-null because replace is called on each.
        Map<String, String> map = new HashMap<>();
        map.put("groupName", groupname.replace(" ", ""));
        map.put("desc", desc.replace(" ", ""));
        map.put("members", members.replace(" ", ""));
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestPost("/voip/chatgroups/add", "CREATGROUP", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    // The new group's id is read from the top-level "groupid" and passed to the
                    // parser.
                    String data = object.getString("groupid");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //删除群组
    public static void delChatGroup(final Context context, String groupid, StringMsgParser parser) {

        // Deletes a group by id; success forwards the server message.
        Map<String, String> map = new HashMap<>();
        map.put("groupid", groupid);
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestPost("/voip/chatgroups/del", "DELGROUP", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //添加群组成员
    public static void addChatGroupMember(final Context context, String group, String number, StringMsgorIdParser parser) {

        // Adds members to a group. number is sent as "members" in whatever separator format the
        // caller uses.
        Map<String, String> map = new HashMap<>();
        map.put("groupid", group);
        map.put("members", number);
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestPost("/voip/chatgroups/users/add", "ADDGROUPNUMBER", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    // Failure carries the numeric code, because this method takes a
                    // StringMsgorIdParser.
                    parser.onFailed(code, msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(code, data);
            }
        });
    }

    //删除群组成员
    public static void delGroupMember(final Context context, String group, String number, StringMsgParser parser) {

        // Removes members from a group, with the same parameters as addChatGroupMember but a
        // parser without codes.
        Map<String, String> map = new HashMap<>();
        map.put("groupid", group);
        map.put("members", number);
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestPost("/voip/chatgroups/users/del", "DELGROUPMEMBER", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //获取群聊头像
    public static void getGroupMemberAvatar(final Context context, String group, int pageNumber, int pageSize, StringMsgParser parser) {

        // Paged member avatars. pageNumber goes out as "pageNum" and pageSize as "limit".
        Map<String, String> map = new HashMap<>();
        map.put("groupid", group);
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("limit", String.valueOf(pageSize));
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestGet("/voip/chatgroups/users/ico", "GETGROUPSNUMBER", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //搜索群组成员
    public static void serachGroupMember(final Context context, String queryString, String groupid, StringMsgParser parser) {

        // Searches a group's members by free text, with the group given by "groupid".
        Map<String, String> map = new HashMap<>();
        map.put("queryString", queryString);
        map.put("groupid", groupid);
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestGet("/voip/chatgroups/users/query", "QUARYGROUPMEMBER", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //获取用户通话时长
    public static void getCallingTime(final Context context, StringMsgParser parser) {

        // Total call minutes for the user; the "data" member is forwarded.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestGet("/voip/mine/trace/callminutes", "GETCALLTIMES", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //获取用户通话详情
    public static void getUserTraceDetail(final Context context, StringMsgParser parser) {

        // Call history detail for the user, read from "data" in the JSONObject overload.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestGet("/voip/mine/trace/course", "GETTRACEDETAIL", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //获取用户当前话费套餐信息
    public static void getCallPackageInfo(final Context context, StringMsgParser parser) {

        // Active calling package; only the token is sent.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestGet("/voip/callpackageactive", "GETCALLPACKAGEINFO", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //获取平台用户列表
    public static void getZstUser(final Context context, String downtimestamp, StringMsgParser parser) {

        // Downloads platform users changed since downtimestamp, which is sent as "startTime".
        Map<String, String> map = new HashMap<>();
        map.put("startTime", downtimestamp);
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestGet("/voip/phoneBook/download/zstuser", "GETZSTUSER", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    // The reply's download time and icon server are saved before the parser is
                    // called. If either field is missing, JSONException stops the callback, and
                    // the parser never receives data.
                    onSaveZstUserInfo(object);
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    private static void onSaveZstUserInfo(JSONObject object) throws JSONException {
        // Both fields are read before anything is written, so a reply without "downTime" or
        // "icoServer" changes nothing.
        String downTime = object.getString("downTime");
        String url = object.getString("icoServer");
        // An empty icon server does not overwrite the stored one, so the previous address stays in
        // use.
        if (!TextUtils.isEmpty(url))
            CsipSharedPreferences.putString("ico_server_url", url);
        // Same upsert as onSavePhoneBookToDB: the first row for the current user id is updated, or
        // a new row is created. Only the download timestamp field is set, so the upload timestamp
        // in that row is kept.
        addUserTimestampBeanDao addUserTimestampBeanDao = CsipApp.getDaoSession().getAddUserTimestampBeanDao();
        QueryBuilder<addUserTimestampBean> queryBuilder = addUserTimestampBeanDao.queryBuilder();
        queryBuilder.where(com.elterel.tenzhao.db.addUserTimestampBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()));
        List<addUserTimestampBean> list = queryBuilder.list();
        if (list.size() > 0) {
            addUserTimestampBean bean = list.get(0);
            bean.setDowncontacttimwstamp(downTime);
            addUserTimestampBeanDao.update(bean);
        } else {
            addUserTimestampBean bean = new addUserTimestampBean();
            bean.setUserid(ProfileDo.getInstance().getUserId());
            bean.setDowncontacttimwstamp(downTime);
            addUserTimestampBeanDao.insert(bean);
        }
    }

    //修改群信息
    public static void EditGroupInfo(final Context context, String group, String groupname, String groupdesc, StringMsgParser parser) {

        // Edits a group. A null name or description is left out, so only the fields the caller set
        // are changed on the server.
        Map<String, String> map = new HashMap<>();
        map.put("groupid", group);
        if (groupname != null) {
            map.put("groupName", groupname);
        }
        if (groupdesc != null) {
            map.put("desc", groupdesc);
        }
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestPost("/voip/chatgroups/edit", "EDITGROUPINFO", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //返回群信息
    public static void getGroupInfo(final Context context, String group, StringMsgParser parser) {

        // Group details by id; the "data" member goes to the parser.
        Map<String, String> map = new HashMap<>();
        map.put("groupid", group);
        map.put("token", CsipSharedPreferences.getString("token", ""));

        VolleyRequestUtil.RequestGet("/voip/chatgroups/detail", "GETGROUPINFO", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    //获得启动广告
    public static void getAppStartImg(final Context context, StringMsgParser parser) {
        // Launch image data, forwarded from "data" as a string.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/start/img", "GETAPPSTARTIMG", map, new VolleyListenerInterface(
                context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 获取拓展信息
     */
    public static void getMyExtendsInfo(final Context context, StringMsgParser parser) {
        // Sent through RequestGet2 on a "/tgj" path, like the advert and version calls. The reply
        // comes through the String overload.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet2("/tgj/user/playbill", "GETEXTENDSINFO", map,
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 获取流量卡套餐
     */
    public static void getTrafficePackage(final Context context, String packageType, String phoneNumber, StringMsgParser parser) {
        // Traffic card packages for a package type and phone number.
        Map<String, String> map = new HashMap<>();
        map.put("packageType", packageType);
        map.put("phone", phoneNumber);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/query/trafficepackage", "GETTRADDICEPACKAGE", map,
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                        if (code == 1) {
                            String data = object.getString("data");
                            parser.onSuccess(data);
                        } else {
                            parser.onFailed(msg);
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMySuccess(int code, String data, String msg) throws JSONException {

                    }

                    @Override
                    public void onMyError(int code, String data) {
                        parser.onFailed(data);
                    }
                });
    }

    /**
     * 获取微信充值订单号
     */
    public static void rechargeForWXOrdernum(final Context context, String actualpayment, String actuallyReceived, String goodsType, String
            receiverPhone, StringMsgParser parser) {
        // Same parameters as GetOrdernum but a separate "/wx" endpoint. The order data is read
        // from "data" in the JSONObject overload rather than the String payload.
        Map<String, String> map = new HashMap<>();
        map.put("actualpayment", actualpayment);
        map.put("actuallyReceived", actuallyReceived);
        map.put("productType", goodsType);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        // As in GetOrdernum, only null leaves out "receivePhone"; an empty string is sent.
        if (receiverPhone != null) {
            map.put("receivePhone", receiverPhone);
        }
        VolleyRequestUtil.RequestGet("/voip/recharge/ordernum/wx", "GETWXORDERNUM", map,
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                        if (code == 1) {
                            String data = object.getString("data");
                            parser.onSuccess(data);
                        } else {
                            parser.onFailed(msg);
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMySuccess(int code, String data, String msg) throws JSONException {

                    }

                    @Override
                    public void onMyError(int code, String data) {
                        parser.onFailed(data);
                    }
                });
    }

    /**
     * 获取流量收支明细
     */
    public static void getTrafficDetail(final Context context, int pageNum, int pageSize, StringMsgParser parser) {
        // Paged traffic income and expense detail; pageSize is sent as "limit".
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("limit", String.valueOf(pageSize));
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/user/trafficDetail", "GETTRAFFDETAIL", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 获取红包消费记录
     */
    public static void getRedPacketRecords(final Context context, int pageNum, int pageSize, StringMsgParser parser) {
        // Paged red-packet spending records, read from "data".
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("limit", String.valueOf(pageSize));
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/callFeeRedpacket/query", "GETRPACKETRECORDS", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * Exchanges balance for traffic. The receiving phone goes out under "receivedPhone", a
     * different key from the "receivePhone" of the recharge order calls.
     */
    public static void getExchangeTraffice(final Context context, String actualpayment, String actuallyReceived, String receivedPhone,
                                           StringMsgParser parser) {
        Map<String, String> map = new HashMap<>();
        map.put("actualpayment", actualpayment);
        map.put("actuallyReceived", actuallyReceived);
        map.put("receivedPhone", receivedPhone);
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/recharge/exchangeTraffice", "EXCHANGETRAFF", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 查询个人拥有的群组列表
     */
    public static void getChatGroupsList(final Context context, int pageNumber, int pageSize, StringMsgParser parser) {
        // Paged list of the user's groups. The token is read into a local and put into the map;
        // both amounts are stringified.
        String token = CsipSharedPreferences.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("limit", String.valueOf(pageSize));
        map.put("token", token);
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/chatgroups/list", "CHATGROUPSLIST", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });

    }

    /**
     * 获取我追踪的商铺列表
     */
    public static void getShopsList(final Context context, int pageNumber, int pageSize, StringMsgParser parser) {
        // Paged list of traced shops, with the token read once into a local.
        String token = CsipSharedPreferences.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("limit", String.valueOf(pageSize));
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("token", token);
        VolleyRequestUtil.RequestGet("/voip/mine/traced/shops", "SHOPLIST", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });

    }


    /**
     * Reports a GPS position. The boxed Doubles are stringified, so 22.5 becomes "22.5" and a null
     * coordinate becomes "null".
     */
    public static void updateGPSLocation(final Context context, Double longitude, Double latitude, StringMsgParser parser) {
        String token = CsipSharedPreferences.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));
        map.put("token", token);
        VolleyRequestUtil.RequestPost("/voip/coord/append", "GPSLOCATION", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });

    }

    /**
     * 获取当前登录账号支付结果，状态为 3 时返回订单信息
     */
    public static void getPayResultState(final Context context, String barCode, StringMsgParser parser) {
        // Checks the result of a barcode payment. The "data" field holds a JSON string that is
        // parsed again into a JSONObject.
        String token = CsipSharedPreferences.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("barCode", barCode);
        VolleyRequestUtil.RequestGet("/voip/integral/barcode/state", "SACANPAYSTATE", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    JSONObject dataObject = new JSONObject(data);
                    int state = dataObject.getInt("state");
                    // Only state 3 counts as paid and yields the order number. Any other state
                    // fails the parser with the server message and no toast, e.g. state 1 takes
                    // this path.
                    if (state == 3) {
                        String orderNum = dataObject.getString("order");
                        parser.onSuccess(orderNum);
                    } else {
                        parser.onFailed(msg);
                    }
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });

    }

    /**
     * 获取当前登录用户二维码
     *
     * @param couponNum  不为 null 时一并传入
     * @param activeType 二维码类型
     */
    public static void getQrForBarcode(final Context context, String couponNum, int activeType, StringMsgParser parser) {
        // activeType is sent in both branches, and couponNum is added only when non-null.
        String token = CsipSharedPreferences.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        if (couponNum == null) {
            map.put("activeType", String.valueOf(activeType));
        } else {
            map.put("activeType", String.valueOf(activeType));
            map.put("couponNum", couponNum);

        }
        VolleyRequestUtil.RequestGet("/voip/active/barcode", "QRANDBARCODE", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                // The "data" member with the code content is forwarded as a string.
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });

    }

    /**
     * 查询账单
     */
    public static void getCountfee(final Context context, long startTime, long endTime, String callee, StringMsgParser parser) {
        // Call fee total for one callee between two long timestamps, each sent as a decimal
        // string.
        Map<String, String> map = new HashMap<>();
        map.put("callee", callee);
        map.put("startTime", String.valueOf(startTime));
        map.put("endTime", String.valueOf(endTime));
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestPost("/voip/callback/countfee", "COUNTFEE", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    // The result is delivered through the message argument rather than the data
                    // payload.
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    public static void getNearByList(final Context context, double longitude, double latitude, int pageNumber, int pageSize, String industryType, String sortField, String
            rating,
                                     String activeType, String isShopCoalition, String searchText, String cityCode, StringMsgParser parser) {
        // Nearby shop search. The coordinates are stringified doubles sent as "lng" and "lat", and
        // paging uses "pageNumber" and "pageSize".
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        map.put("lng", String.valueOf(longitude));
        map.put("lat", String.valueOf(latitude));
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        // Each optional filter is added only when non-null. industryType goes out as the lowercase
        // key "industrytype".
        if (industryType != null)
            map.put("industrytype", industryType);
        if (sortField != null)
            map.put("sortField", sortField);
        if (rating != null)
            map.put("rating", rating);
        if (activeType != null)
            map.put("activeType", activeType);
        if (isShopCoalition != null)
            map.put("isShopCoalition", isShopCoalition);
        if (searchText != null)
            map.put("searchText", searchText);
        if (cityCode != null)
            map.put("cityCode", cityCode);
        VolleyRequestUtil.RequestGet("/voip/periphery/list", "NEARBYLIST", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 获取当前商家的所有门店
     */
    public static void getCurrentShop(final Context context, String shopId, String isOnlyMain, StringMsgParser parser) {
        // All stores of a shop. isOnlyMain is passed through as given.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        map.put("shopId", shopId);
        map.put("isOnlyMain", isOnlyMain);
        VolleyRequestUtil.RequestGet("/voip/currentshop/stores", "CURRENTSHOP", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 当前登录用户热词
     */
    public static void getHotWord(final Context context, StringMsgParser parser) {
        // Hot words for the user, read from "data".
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/hot/word", "HOTWORD", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 获取当前登录账号联盟动态
     */
    public static void getUnionDynamic(final Context context, StringMsgParser parser) {
        // Coalition activity feed for the user.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/shopcoalition/dynamic", "UNIONDYNAMIC", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 获取当前登录账号商家类型
     */
    public static void getTrade(final Context context, StringMsgParser parser) {
        // Industry types. Non-1 codes reach the parser without a toast.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        VolleyRequestUtil.RequestGet("/voip/shop/industrytype", "SHOPTYPE", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    parser.onFailed(msg);
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 商家详情
     */
    public static void getMerChantDetail(final Context context, String imAccount, StringMsgParser parser) {
        // Shop detail by IM account, delivered through the String overload.
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        map.put("imAccount", imAccount);
        VolleyRequestUtil.RequestGet("/voip/showshop/detail", "MERCHANTDETAIL", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(data);
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 获取商家门店列表
     */
    public static void getStoreDetails(final Context context, String imAccount, int pageNumber, int pageSize, StringMsgParser parser) {
        // Paged store list of a shop. Note the key pair "pageNumber" and "limit".
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        map.put("imAccount", imAccount);
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("limit", String.valueOf(pageSize));
        VolleyRequestUtil.RequestGet("/voip/show/shopstores", "STOREDETAIL", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 当前登陆用户的所有模块
     */
    public static void getMainModules(final Context context, StringMsgParser parser) {
        // Home modules. appFlag is the fixed string "2".
        Map<String, String> map = new HashMap<>();
        map.put("token", CsipSharedPreferences.getString("token", ""));
        map.put("appFlag", "2");
        VolleyRequestUtil.RequestGet("/voip/index/modules", "MODULES", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                if (code == 1) {
                    // The image domain is saved as "modules_domain" before the module list is
                    // delivered, so callers can combine the two when building image addresses.
                    String domain = object.getString("imgDomain");
                    CsipSharedPreferences.putString("modules_domain", domain);
                    String data = object.getString("data");
                    parser.onSuccess(data);
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    /**
     * 授权登录
     *
     * @param type   免登录类型
     * @param openId 第三方 openid
     */
    public static void loginForOpenId(final Context context, String type, String openId, StringMsgorIdParser parser) {
        // Third-party login. It uses the same "/tgj/login" path as Login but sends noLoginType and
        // openid instead of credentials, and goes through RequestPost rather than RequestPost2.
        String clientId = CsipSharedPreferences.getString("clientid", "");
        String device = Build.MODEL;
        String version = AppUtils.getAppVersionName(context);
        Map<String, String> map = new HashMap<>();
        map.put("noLoginType", type);
        map.put("openid", openId);

        if (!TextUtils.isEmpty(clientId)) {
            map.put("geTuiId", clientId);
        }
        map.put("device", device);
        map.put("version", version);
        VolleyRequestUtil.RequestPost("/tgj/login", "LOGIN", map, new VolleyListenerInterface(context, VolleyListenerInterface
                .mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                LogUtils.d("SSO========================授权登录返回= " + data);
                if (code == 1) {
                    // Success mirrors Login: the token is stored first, the username is written as
                    // "phone" when non-empty, and onSaveBaseInfo then overwrites "phone" with the
                    // server's phone field.
                    UserBaseInfoBean bean = DataFactory.getInstanceByJson(UserBaseInfoBean.class, data);
                    CsipSharedPreferences.putString("token", bean.getToken());
                    if (!TextUtils.isEmpty(bean.getUserinfo().getUsername()))
                        CsipSharedPreferences.putString("phone", bean.getUserinfo().getUsername());
                    onSaveBaseInfo(bean);
                    // The parser gets the fixed "ok". Failures reach it with code and message and
                    // no toast.
                    parser.onSuccess("ok");
                } else {
                    parser.onFailed(code, msg);
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(code, data);
            }
        });
    }


    public static void updateSSOInfo(final Context context, Map<String, String> map, StringMsgParser parser) {
        // The caller's map is logged before the token is added, so the log line does not contain
        // the token.
        LogUtils.d("SSO================SSOUPDATEINFO" + map.toString());
        // The token is added to the caller's own map object, so the map the caller holds also
        // contains it after this call.
        map.put("token", ProfileDo.getInstance().getToken());
        VolleyRequestUtil.RequestPost("/voip/user/updateprofile", "SSOUPDATEINFO", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                LogUtils.d("SSO================SSOUPDATEINFO" + data);
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    parser.onFailed(msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {
                // The JSONObject overload only logs the reply and never informs the parser.
                LogUtils.d("SSO================SSOUPDATEINFO" + object);
            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }

    public static void BindPhoneNumber(final Context context, String phone, String code, String password, StringMsgParser parser) {
        // Binds a phone number with an SMS code. The password is double-hashed with MD5, the same
        // form Login sends.
        Map<String, String> map = new HashMap<>();
        map.put("token", ProfileDo.getInstance().getToken());
        map.put("phone", phone);
        map.put("validateCode", code);
        map.put("pwd", MD5.Md5(MD5.Md5(password)));
        VolleyRequestUtil.RequestPost("/voip/user/bindphone", "BINDPHONE", map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(int code, String data, String msg) throws JSONException {
                if (code == 1) {
                    parser.onSuccess(msg);
                } else {
                    // Here the toast is raised before the parser hears of the failure.
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    parser.onFailed(msg);
                }
            }

            @Override
            public void onMySuccess(int code, JSONObject object, String msg) throws JSONException {

            }

            @Override
            public void onMyError(int code, String data) {
                parser.onFailed(data);
            }
        });
    }
}
