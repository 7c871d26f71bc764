/*
 * Builds category and goods-list requests for three back ends, picked by an int type: 0, 1, or any
 * other value. The raw result goes to a StringMsgParser. Each method puts together a parameter map
 * and a relative URL. It then sends the request through NovateRequestUtil, using GET for types 0
 * and 1 and POST otherwise; one category call uses VolleyRequestUtil instead. Callbacks unwrap the
 * JSON reply differently per back end. GET replies pass on their "data" field as a string, while
 * POST replies have the list nested two objects deeper. Results reach the caller only through the
 * parser's onSuccess or onFailed; category failures also show a toast.
 */
package com.elterel.tenzhao.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.elterel.tenzhao.utils.http.Novate.NovateCallBack;
import com.elterel.tenzhao.utils.http.Novate.NovateRequestUtil;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.Volley.VolleyListenerInterface;
import com.elterel.tenzhao.utils.http.Volley.VolleyRequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TbkUrlHandle {


    /**
     * page and page_size are sent as "pageNum" and "limit" for every type, unlike the goods-list
     * builder, which uses different key names for types 1 and others.
     */
    public static void getTbkCateoryList(int type, Context mContext, String page, String page_size, StringMsgParser parser) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", page);
        params.put("limit", page_size);
        String URL_CATEGORY = "";
        if (type == 0) {
            URL_CATEGORY = "voip/tbk/category/list";

        } else if (type == 1) {

            URL_CATEGORY = "voip/jdk/find/category";

        } else {
            URL_CATEGORY = "voip/pdd/ddf/find/findDdkGoodsOptGet";
        }


        // The choice of HTTP method follows the choice of URL: only the third back end is called
        // with POST.
        if (type != 0 && type != 1) {
            NovateRequestUtil.RequestPost(URL_CATEGORY, params, new NovateCallBack() {
                @Override
                public void onSucess(int status, String msg, String data) throws JSONException {

                }

                @Override
                public void onSucess(int status, String msg, JSONObject jsonObject) throws JSONException {
                    // If a key is missing, this callback throws JSONException before the parser is
                    // called.
                    JSONObject data = jsonObject.getJSONObject("data");
                    parser.onSuccess(data.getJSONObject("goods_opt_get_response").getString("goods_opt_list"));
                }

                @Override
                public void onFailed(int status, String msg, String data) {
                    parser.onFailed(msg);
                    ToastUtil.show(mContext, msg);
                }
            });
        } else {
            NovateRequestUtil.RequestGET(URL_CATEGORY, params, new NovateCallBack() {

                @Override
                public void onSucess(int status, String msg, JSONObject jsonObject) throws JSONException {
                    parser.onSuccess(jsonObject.getString("data"));
                }

                @Override
                public void onFailed(int status, String msg, String data) {
                    parser.onFailed(msg);
                    ToastUtil.show(mContext, msg);
                }

                @Override
                public void onSucess(int status, String msg, String data) throws JSONException {

                }
            });
        }
    }

    public static void getJdkCateoryList(Context context, StringMsgParser parser) {
        String URL_CATEGORY = "voip/jdk/find/category";
        // Calls the same category path as type 1 in getTbkCateoryList, but through
        // VolleyRequestUtil with an empty parameter map. The "data" field is passed on unchanged.
        VolleyRequestUtil.RequestGet(URL_CATEGORY, "jdkcategory", new HashMap<>(), new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(int code, JSONObject result, String msg) throws JSONException {
                parser.onSuccess(result.getString("data"));
            }

            @Override
            public void onMyError(int code, String msg) {
                parser.onFailed(msg);
                ToastUtil.show(mContext, msg);
            }

            @Override
            public void onMySuccess(int code, String errCode, String msg) throws JSONException {
            }


        });
    }

    /**
     * Calls getDefaultTbkShopItem with match set to true, so the coupon flag sent to each back end
     * is turned on.
     */
    public static void getTbkShopItem(String Channel, int type, String page, String page_size, String catgoryId, String lowPrice, String highPrice, String P_id, String sort_param, String content, StringMsgParser parser, boolean... args) {
        getDefaultTbkShopItem(true, Channel, type, page, page_size, catgoryId, lowPrice, highPrice, P_id, sort_param, content, parser, args);
    }

    /**
     * Builds the goods-list request. content serves several purposes. A "sertch__" prefix marks a
     * keyword search, and only the text after "__" is sent. Otherwise content is a title, category
     * name or category id, depending on type. Channel carries a sort value; for type 1 it must
     * have two parts joined by "_". args is an optional switch that only type 0 reads.
     */
    public static void getDefaultTbkShopItem(boolean match, String Channel, int type, String page, String page_size, String catgoryId, String lowPrice, String highPrice, String P_id, String sort_param, String content, StringMsgParser parser, boolean... args) {
        Map<String, Object> params = new HashMap<>();
        String URL_ITEM = "";
        if (type == 0) {
            params.put("pageNum", page);
            params.put("limit", page_size);

            if (!TextUtils.isEmpty(catgoryId))
                params.put("categoryId", catgoryId);
            if (!TextUtils.isEmpty(lowPrice))
                params.put("startPrice", lowPrice);
            if (!TextUtils.isEmpty(highPrice))
                params.put("endPrice", highPrice);
            if (!TextUtils.isEmpty(P_id))
                params.put("tbk_pId", P_id);
            if (!TextUtils.isEmpty(sort_param))
                params.put("sortField", sort_param);

            // When args is given, the request always goes to the material search path. It is sent
            // with the coupon flag and a price range of 5 to 500, which overwrites any lowPrice
            // and highPrice put in above. args[0] then decides whether content and Channel are
            // added as well. For example, args = {false} sends only paging, the optional filters,
            // isHasCoupon, startPrice 5 and endPrice 500.
            if (args != null && args.length > 0) {
                URL_ITEM = "voip/tbk/find/dgMaterial";
                if (args[0]) {
                    // "综合" and "全部" are the default labels also built in ModelUtil, so neither one
                    // is sent as a keyword.
                    if (!content.equals("综合") && !content.equals("全部"))
                        params.put("keyword", content);
                    if (Channel != null && !Channel.equals("")) {
                        params.put("sortCondition", Channel);
                    }
                }
                params.put("isHasCoupon", match);
                params.put("startPrice", 5);
                params.put("endPrice", 500);
            } else {


                if (!TextUtils.isEmpty(content)) {
                    // a "sertch__" prefix marks a search keyword
                    if (content.startsWith("sertch__")) {
                        URL_ITEM = "voip/tbk/find/dgMaterial";
                        if (Channel != null && !Channel.equals("")) {
                            params.put("sortCondition", Channel);
                        }
                        // split("__")[1] keeps the text after the first "__". For example,
                        // "sertch__shoes" gives "shoes"; any text after a second "__" is dropped.
                        params.put("keyword", content.split("__")[1]);
                        params.put("isHasCoupon", match);
                    } else {
                        // Plain content selects the item-list path and is sent as a title filter,
                        // except for the two default labels.
                        URL_ITEM = "voip/tbk/item/list";
                        if (!content.equals("综合") && !content.equals("全部"))
                            params.put("title", content);
                    }
                } else {
                    // Empty content falls back to the material path with the fixed 5 to 500 price
                    // range and the coupon flag.
                    URL_ITEM = "voip/tbk/find/dgMaterial";
                    params.put("startPrice", 5);
                    params.put("endPrice", 500);
                    params.put("isHasCoupon", match);
                }
            }

        } else if (type == 1) {

            URL_ITEM = "voip/jdk/find/goodslist";
            params.put("page", page);
            params.put("pageSize", page_size);
            if (Channel != null && !Channel.equals("")) {
                // A value "a_b" becomes sort "a" and sortby "b".
                String[] s = Channel.split("_");
                params.put("sort", s[0]);
                params.put("iscoupon", 1);
                params.put("sortby", s[1]);
            }
            if (!TextUtils.isEmpty(content)) {
                if (content.startsWith("sertch__")) {
                    params.put("keyword", content.split("__")[1]);
                } else {
                    params.put("cname", content);
                }
            }
            // match true sends 1, and false sends 0.
            params.put("iscoupon", match ? 1 : 0);
        } else {
            URL_ITEM = "voip/pdd/ddf/find/findDdkGoodsList";
            params.put("page", page);
            params.put("page_size", page_size);


            if (!TextUtils.isEmpty(content)) {
                if (content.startsWith("sertch__")) {
                    // For this back end, both the search text and plain content end up in opt_id.
                    params.put("opt_id", content.split("__")[1]);
                } else {
                    params.put("opt_id", content);
                }
            }
            params.put("with_coupon", match ? 1 : 0);
        }
        // Same split as in getTbkCateoryList: POST for the third back end, GET for types 0 and 1.
        if (type != 0 && type != 1) {
            NovateRequestUtil.RequestPost(URL_ITEM, params, new NovateCallBack() {

                @Override
                public void onSucess(int status, String msg, JSONObject jsonObject) throws JSONException {
                    // The goods list sits under data, then goods_search_response, then goods_list.
                    // It is handed over as a JSON string for the parser to decode.
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject searchResponse = data.getJSONObject("goods_search_response");
                    parser.onSuccess(searchResponse.getString("goods_list"));

                }

                @Override
                public void onFailed(int status, String msg, String data) {
                    // Unlike the category calls, goods failures show no toast and only reach the
                    // parser.
                    parser.onFailed(msg);
                }


                @Override
                public void onSucess(int status, String msg, String data) throws JSONException {

                }

            });

        } else {
            NovateRequestUtil.RequestGET(URL_ITEM, params, new NovateCallBack() {

                @Override
                public void onSucess(int status, String msg, JSONObject jsonObject) throws JSONException {
                    parser.onSuccess(jsonObject.getString("data"));

                }

                @Override
                public void onFailed(int status, String msg, String data) {
                    parser.onFailed(msg);
                }


                @Override
                public void onSucess(int status, String msg, String data) throws JSONException {

                }
            });


        }

    }
}
