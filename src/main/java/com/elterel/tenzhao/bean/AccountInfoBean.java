/*
 * Read-only account figures: total money as a double, and both traffic amounts and the expiry time
 * as raw strings, with no parsing and no setters.
 */
package com.elterel.tenzhao.bean;

/**
 * 账户余额与流量（/voip/user/balance 的 data）
 */
public class AccountInfoBean {

    private double totalMoney;
    private String realTraffic;
    private String virtualTraffic;
    private String expirytime;

    public double getTotalMoney() {
        return totalMoney;
    }

    public String getRealTraffic() {
        return realTraffic;
    }

    public String getVirtualTraffic() {
        return virtualTraffic;
    }

    public String getExpirytime() {
        return expirytime;
    }
}
