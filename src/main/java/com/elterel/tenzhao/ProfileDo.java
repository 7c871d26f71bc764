/*
 * Keeps one shared, lazily created profile object that answers questions about the signed-in user
 * and app setup by reading CsipSharedPreferences on each call. Several getters also copy what they
 * read into a field, so those fields reflect only the last getter call. The same instance carries
 * in-memory collections for ads, addresses, contacts and records that every caller shares, and
 * static constants hold result codes and the server addresses, from which getServer_URL picks one
 * using stored preference values.
 */
package com.elterel.tenzhao;

import com.elterel.tenzhao.bean.ADInfo;
import com.elterel.tenzhao.db.AddressBean;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.db.FriendNumberBean;
import com.elterel.tenzhao.dial.contact.model.ContactInfo;
import com.elterel.tenzhao.utils.RecordEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileDo {


    public static String APP_MARK = "demoShopApp:";
    /*成功*/
    public static int ZST_OK = 0;
    /*失败*/
    public static int ZST_FAULT = -1;
    /*链接异常提示：无可用网络*/
    public static final int Net_ERROR_CODE = -1000;
    /*服务器响应超时*/
    public final static int SERVICE_TIMEOUT = -1001;
    //服务器地址
    public final static String Server_TGJ_URL = "https://api.shop-service.example/api";
    /**
     * Selected when app_servers is 1 or 2; see getServer_URL.
     */
    public final static String Server_TGJ_URL_TEST = "http://test.shop-service.example:10087/api";


    public static String KEY = "YOUR_KEY";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * phone and Nickname are private and only readable through their getters, which refresh them
     * from preferences.
     */
    private String phone = "";
    public String avatarUrl = "";
    public String remain_money = "";
    public String reward_money = "";
    private String Nickname = "";
    public String version = "";

    public static boolean NETFLAG = true;

    public static boolean VOIPSTATE = true;


    public final static String MAIN_BANNER = "mainBanner";
    public final static String ADVERTISER = "advertiser";
    public final static String KATAOGO_BANNER = "kataogoBanner";
    public final static String CONTACT_BANNER = "contactBanner";
    public final static String MUTIL_CALL_BANNER = "mutilCallBanner";
    public final static String BACKGROUND = "background";
    public final static String INDEX_BANNER = "indexBanner";
    public final static String VERSION= "version";
    public final static String SCROLLTEXT= "scrollText";


    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private ProfileDo() {
    }

    /**
     * Two preference checks decide the result. An app_servers value of 1 or 2 picks the test
     * address, any other value the production one; a TEST_CLIENT value of 2 also rewrites https to
     * http. For example TEST_CLIENT 2 with app_servers 0 gives the production address over http,
     * while TEST_CLIENT 0 with app_servers 1 gives the test address as stored.
     */
    public static String getServer_URL() {
        if (CsipSharedPreferences.getInt("TEST_CLIENT", 0) == 2) {
            if (CsipSharedPreferences.getInt("app_servers", 0) == 2) {
                return Server_TGJ_URL_TEST.replace("https", "http");
            } else if (CsipSharedPreferences.getInt("app_servers", 0) == 1) {
                return Server_TGJ_URL_TEST.replace("https", "http");
            } else {
                return Server_TGJ_URL.replace("https", "http");
            }
        }
        if (CsipSharedPreferences.getInt("app_servers", 0) == 2) {
            return Server_TGJ_URL_TEST;
        } else if (CsipSharedPreferences.getInt("app_servers", 0) == 1) {
            return Server_TGJ_URL_TEST;
        } else {
            return Server_TGJ_URL;
        }
    }

    /**
     * Chooses the base from app_servers the same way but ignores TEST_CLIENT, then removes the
     * /api text from the chosen address; being an instance method, it needs getInstance first.
     */
    public String getServer_URL2() {
        if (CsipSharedPreferences.getInt("app_servers", 0) == 2) {
            return Server_TGJ_URL_TEST.replace("/api", "");
        } else if (CsipSharedPreferences.getInt("app_servers", 0) == 1) {
            return Server_TGJ_URL_TEST.replace("/api", "");
        } else {
            return Server_TGJ_URL.replace("/api", "");
        }

    }

    private static ProfileDo profileDO = null;
    /**
     * Shared through the single instance; nothing in this class fills these collections, so they
     * start empty.
     */
    public HashMap<String, List<ADInfo>> adInfos = new HashMap<String, List<ADInfo>>();

    public List<AddressBean> addressList = new ArrayList<AddressBean>();
    public HashMap<String, ChatNumberBean> zstUserMap = new HashMap<String, ChatNumberBean>();

    public List<RecordEntity> RecordList = new ArrayList<RecordEntity>();

    /**
     * Starts false; nothing in this class sets it, and getisLoadData returns it as is.
     */
    public boolean isLoadData = false;

    public HashMap<String, FriendNumberBean> userInfoMap = new HashMap<String, FriendNumberBean>();
    public HashMap<String, ContactInfo> contactMap = new HashMap<String, ContactInfo>();


    /**
     * If appVersion was never stored, the suffix is empty and the agent string ends with the
     * slash.
     */
    public String getUserAgent() {
        return "shop-android-broswer/" + CsipSharedPreferences.getString("appVersion", "");
    }


    /*获取当前店铺性质*/
    public int getShopNature() {
        // Defaults to 1 when the preference has not been written.
        return CsipSharedPreferences.getInt("is_show_main_state", 1);
    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ProfileDo getInstance() {
        if (null == profileDO) {
            profileDO = new ProfileDo();
        }
        return profileDO;
    }


    /**
     * Reads preferences each time and caches the result in phone; a missing key yields an empty
     * string, and the getters below follow the same pattern.
     */
    public String getPhone() {
        phone = CsipSharedPreferences.getString("phone", "");
        return phone;
    }

    public String getNickname() {
        Nickname = CsipSharedPreferences.getString("user_nick", "");
        return Nickname;
    }

    public String getAvatarUrl() {
        avatarUrl = CsipSharedPreferences.getString("avatar_url", "");
        return avatarUrl;
    }

    public String getRemainMoney() {
        remain_money = CsipSharedPreferences.getString("remain_money", "");
        return remain_money;
    }

    /**
     * Unlike the neighbouring getters, this one stores nothing in a field.
     */
    public String getRemainData() {
        return CsipSharedPreferences.getString("remain_data", "");
    }

    public String getRewardMoney() {
        reward_money = CsipSharedPreferences.getString("reward_money", "");
        return reward_money;
    }

    public String getVersion() {
        version = CsipSharedPreferences.getString("appVersion", "");
        return version;
    }

    public String getVoipURL() {
        return CsipSharedPreferences.getString("voip_url", "");
    }

    public String getZstCustomId() {
        return CsipSharedPreferences.getString("custom_zst_im", "");
    }

    public String getBussinessCustomId() {
        return CsipSharedPreferences.getString("custom_business_im", "");
    }

    /**
     * Reads the same avatar_url key as getAvatarUrl but leaves avatarUrl untouched.
     */
    public String getHeagImgPath() {
        return CsipSharedPreferences.getString("avatar_url", "");
    }

    public boolean getisLoadData() {
        return isLoadData;
    }

    public String getStartAdImgFile() {
        return CsipSharedPreferences.getString("start_ad_img_url","");
    }

    public String getCurrentShopId() {
        return CsipSharedPreferences.getString("custom_business_id","");
    }

    public String getImageDomain() {
        return CsipSharedPreferences.getString("image_domain","");
    }

    public String getToken() {
        return CsipSharedPreferences.getString("token","");
    }

    public String getImAccountId() {
        return CsipSharedPreferences.getString("im_accountid","");
    }

    public String getUserId() {
        return CsipSharedPreferences.getString("user_id","");
    }

}
