/*
 * Holds one traffic package: the amount in M and the sale price in yuan, both as strings.
 * ChargeActivity parses a list of these with Gson.
 */
package com.elterel.tenzhao.bean;

/**
 * 流量套餐（/voip/query/trafficepackage 的 data）
 */
public class PackageDetailsBean {

    /**
     * 流量（M）
     */
    private String amount;
    /**
     * 售价（元）
     */
    private String salesPrice;

    public String getAmount() {
        return amount;
    }

    public String getSalesPrice() {
        return salesPrice;
    }
}
