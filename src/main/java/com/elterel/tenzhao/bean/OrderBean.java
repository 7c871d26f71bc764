/*
 * Holds one third-party platform order: its state, the reporting time as preformatted text, the
 * order number, a name and the shop, all read through getters only.
 */
package com.elterel.tenzhao.bean;

/**
 * 第三方平台订单（/voip/user/shopingorder 的 data）
 */
public class OrderBean {

    /**
     * 0 为待处理
     */
    private int state;
    private String reportingTimeStr;
    private String orderNum;
    private String name;
    private String shopName;

    /**
     * The int default 0 is the pending code in the field comment, so an unset state reads as
     * pending.
     */
    public int getState() {
        return state;
    }

    public String getReportingTimeStr() {
        return reportingTimeStr;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getName() {
        return name;
    }

    public String getShopName() {
        return shopName;
    }
}
