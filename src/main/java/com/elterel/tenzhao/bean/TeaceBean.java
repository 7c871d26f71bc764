/*
 * Holds one shop from the user's footprint: name, address, contact, logo, range, shop link and
 * position. All values are strings, including latitude and longitude, which must be parsed before
 * they can be used as coordinates.
 */
package com.elterel.tenzhao.bean;

/**
 * 足迹中去过的商家（/voip/mine/trace 的 data）
 */
public class TeaceBean {

    private String shopName;
    private String address;
    private String contactway;
    private String supplierLogo;
    private String range;
    private String shopUrl;
    private String latitude;
    private String longitude;

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public String getContactway() {
        return contactway;
    }

    public String getSupplierLogo() {
        return supplierLogo;
    }

    public String getRange() {
        return range;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
