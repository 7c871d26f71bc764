/*
 * Opens a store detail page in WebViewActivity, together with a URL for sharing it. A non-empty
 * url argument is used as is for both; otherwise both are built from ktg_url, shop_url, the
 * password and token stored in CsipSharedPreferences, the profile phone number and the given
 * coordinates.
 */
package com.elterel.tenzhao.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.bean.GpsLocation;

public class ShopUtils {
    // 门店详情
    public static void toStoreDetails(Context context, String url, GpsLocation gps){
        String activityUrl;
        String share_url;
        if (TextUtils.isEmpty(url)) {
            String md5password = CsipSharedPreferences.getString("password", "");
            String shop_url = CsipSharedPreferences.getString("shop_url", "");
            String token = CsipSharedPreferences.getString("token", "");
            if (TextUtils.isEmpty(shop_url)) {
                // With no stored shop_url the page is the api_login address, and sharing gets the
                // bare ktg_url; gps must be non-null on both built paths.
                activityUrl = CsipSharedPreferences.getString("ktg_url", "") + "?ctl=user&act=api_login"
                        + "&user_mobile=" + ProfileDo.getInstance().getPhone() + "&user_pwd=" + md5password + "&k=" + token + "&m_latitude=" + gps.getLatitude() + "&m_longitude=" + gps.getLongitude();
                share_url = CsipSharedPreferences.getString("ktg_url", "");
            } else {
                // Keeps everything from "data_id=" to the end, e.g. "x?a=1&data_id=7&b=2" gives
                // "data_id=7&b=2"; without "data_id=" indexOf returns -1 and substring throws.
                String par = shop_url.substring(shop_url.indexOf("data_id="), shop_url.length());
                activityUrl = CsipSharedPreferences.getString("ktg_url", "") + "?ctl=store&" + par
                        + "&user_mobile=" + ProfileDo.getInstance().getPhone() + "&user_pwd=" + md5password
                        + "&m_latitude=" + gps.getLatitude() + "&m_longitude=" + gps.getLongitude();

                // The share URL leaves out the phone, password and coordinates that the page URL
                // carries.
                share_url = CsipSharedPreferences.getString("ktg_url", "") + "?ctl=store&" + par;
            }
        } else {
            activityUrl = url;
            share_url = activityUrl;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WebViewActivity.WEB_TITLE, "");
        bundle.putString(WebViewActivity.WEB_URL, activityUrl);
        bundle.putBoolean(WebViewActivity.WEB_TYPE, false);
        //普通分享第二级内容
        bundle.putString(WebViewActivity.WEB_SHARE_URL, share_url);
        //第二页普通分享标志
        bundle.putInt(WebViewActivity.WEB_SHRE_TYPE, 1);
        // Every option travels inside this one Bundle under WEB_ELEMENT rather than as separate
        // extras.
        intent.putExtra(WebViewActivity.WEB_ELEMENT, bundle);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
        context.startActivity(intent);

    }
}
