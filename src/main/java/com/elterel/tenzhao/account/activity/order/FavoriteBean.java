/*
 * Holds one favorite item parsed from the response JSON by DataFactory. The fields have getters
 * only.
 */
package com.elterel.tenzhao.account.activity.order;

/**
 * 一条收藏的商品（voip/goods/collection/listPage 的 data 数组元素）。
 */
public class FavoriteBean {
    private String goodsName;
    private String imgUrl;
    private String price;
    /**
     * 商品页面地址。
     */
    private String goodsUrl;

    public String getGoodsName() {
        return goodsName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }
}
