/*
 * Read-only name and phone strings behind the lower-case getters getname and gettel.
 */
package com.elterel.tenzhao.bean;

/**
 * 广告商信息（/tgj/advert 的 advertiser）
 */
public class BuinessBean {

    private String name;
    private String tel;

    public String getname() {
        return name;
    }

    public String gettel() {
        return tel;
    }
}
