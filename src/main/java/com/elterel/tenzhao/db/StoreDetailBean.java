package com.elterel.tenzhao.db;

/**
 * A store as the server sends it (Gson keys = field names: storeName, storeUrl, storeLogo, address,
 * latitude, longitude, distance) and greenDAO entity for STORE_DETAIL_BEAN, where the current shop's
 * main store is kept per user (userId). The local key is dbId, so an "id" in the server's JSON does
 * not become the row key. noData and height are not stored: they mark the placeholder row of an
 * empty list and its height.
 */
public class StoreDetailBean {
    private Long dbId;
    private String storeName;
    private String storeUrl;
    private String storeLogo;
    private String address;
    private String latitude;
    private String longitude;
    private String distance;
    private String userId;

    private transient boolean noData;
    private transient int height;

    /**
     * The argument order matches column indices 0 to 8 used by readEntity.
     */
    public StoreDetailBean(Long dbId, String storeName, String storeUrl, String storeLogo, String address, String latitude, String longitude, String distance, String userId) {
        this.dbId = dbId;
        this.storeName = storeName;
        this.storeUrl = storeUrl;
        this.storeLogo = storeLogo;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.userId = userId;
    }

    public StoreDetailBean() {
    }

    public Long getDbId() {
        return this.dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreUrl() {
        return this.storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getStoreLogo() {
        return this.storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return this.distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isNoData() {
        return this.noData;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
