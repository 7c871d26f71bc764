/*
 * Holds one goods item in the shared platform list: title, picture, price after coupon, coupon
 * amount, sales, detail link and the JD sku. Prices and sales are strings, so parse them before
 * doing arithmetic.
 */
package com.elterel.tenzhao.bean;

/**
 * 商品列表中的一件商品（各平台共用）
 */
public class TbkShopItemBean {

    private String title;
    /**
     * 商品图片
     */
    private String pictUrl;
    /**
     * 券后价（元）
     */
    private String price;
    /**
     * 优惠券金额（元）
     */
    private String couponAmount;
    /**
     * 销量
     */
    private String volume;
    /**
     * 商品详情页地址
     */
    private String itemUrl;
    /**
     * 京东商品编号，其他平台为空
     */
    private String skuid;

    public String getTitle() {
        return title;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getVolume() {
        return volume;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    /**
     * Empty for non-JD items, so test for emptiness before using it as a JD goods number.
     */
    public String getSkuid() {
        return skuid;
    }
}
