/*
 * Holds what login returns: a token plus three nested parts. These are the user's own shop, the
 * user info including the ad zone ids, and system settings such as the service phone, share link
 * and several site addresses. Each nested class is a plain holder with getters and no setters. No
 * field has an initializer, so any part that is not filled stays null and must be checked before
 * getters are chained on it.
 */
package com.elterel.tenzhao.bean;

/**
 * 登录返回（/tgj/login 的完整返回）
 */
public class UserBaseInfoBean {

    private String token;
    /**
     * Null unless filled in; the same applies to userinfo and sysprop below.
     */
    private UsershopBean usershop;
    private UserinfoBean userinfo;
    private SyspropBean sysprop;

    public String getToken() {
        return token;
    }

    public UsershopBean getUsershop() {
        return usershop;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public SyspropBean getSysprop() {
        return sysprop;
    }

    /**
     * 用户自定义商户
     */
    public static class UsershopBean {
        /**
         * SyspropBean also has an imServiceNum. The two are separate fields, and nothing here
         * keeps them equal.
         */
        private String imServiceNum;
        private String shopLogo;
        private String shopName;
        private String remark;
        private String shopType;
        private String shopId;
        /**
         * Longitude and latitude are strings; parse them before using them as coordinates.
         */
        private String longitude;
        private String latitude;

        public String getImServiceNum() {
            return imServiceNum;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public String getRemark() {
            return remark;
        }

        public String getShopType() {
            return shopType;
        }

        public String getShopId() {
            return shopId;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }
    }

    /**
     * 用户信息
     */
    public static class UserinfoBean {
        /**
         * The money totals here are strings, while reward below is a float, so the two are read
         * and formatted differently.
         */
        private String totalmoney;
        private String totalreward;
        private String packageexpiry;
        private String packagemoney;
        private String ico;
        private String imAccount;
        private String nick;
        private String username;
        private String cityName;
        private String gender;
        private String id;
        /**
         * A float, unlike the string money fields; format it before showing it, since printing a
         * float directly can show long fractions.
         */
        private float reward;
        private String phone;
        /**
         * Null unless filled in, so check getAdzone() before reading any ids.
         */
        private AdzoneBean adzone;

        public String getTotalmoney() {
            return totalmoney;
        }

        public String getTotalreward() {
            return totalreward;
        }

        public String getPackageexpiry() {
            return packageexpiry;
        }

        public String getPackagemoney() {
            return packagemoney;
        }

        public String getIco() {
            return ico;
        }

        public String getImAccount() {
            return imAccount;
        }

        public String getNick() {
            return nick;
        }

        public String getUsername() {
            return username;
        }

        public String getCityName() {
            return cityName;
        }

        public String getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public float getReward() {
            return reward;
        }

        public String getPhone() {
            return phone;
        }

        public AdzoneBean getAdzone() {
            return adzone;
        }
    }

    /**
     * 推广位ID（淘宝、京东、拼多多）
     */
    public static class AdzoneBean {
        /**
         * The Taobao and JD ids are ints that default to 0 when unset, while the Pinduoduo id is a
         * String that defaults to null.
         */
        private int androidAdzoneId;
        private int jdAdzoneId;
        private String pddAdzoneId;

        public int getAndroidAdzoneId() {
            return androidAdzoneId;
        }

        public int getJdAdzoneId() {
            return jdAdzoneId;
        }

        public String getPddAdzoneId() {
            return pddAdzoneId;
        }
    }

    /**
     * 系统配置
     */
    public static class SyspropBean {
        /**
         * Every setting is a string, including the version and the site addresses.
         */
        private String shopMallInput;
        private String serviceTel;
        private String appVersion;
        private String shareLink;
        private String shareLogo;
        private String directCallServer;
        private String imServiceNum;
        private String thirdPartyShopUrl;
        private String integralShopmall;
        private String zstwapsite;
        private String peripheryUrl;
        private String peripheryShareLogo;

        public String getShopMallInput() {
            return shopMallInput;
        }

        public String getServiceTel() {
            return serviceTel;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getShareLogo() {
            return shareLogo;
        }

        public String getDirectCallServer() {
            return directCallServer;
        }

        public String getImServiceNum() {
            return imServiceNum;
        }

        public String getThirdPartyShopUrl() {
            return thirdPartyShopUrl;
        }

        public String getIntegralShopmall() {
            return integralShopmall;
        }

        public String getZstwapsite() {
            return zstwapsite;
        }

        public String getPeripheryUrl() {
            return peripheryUrl;
        }

        public String getPeripheryShareLogo() {
            return peripheryShareLogo;
        }
    }
}
