/*
 * One traffic record held as four raw strings (amount, creation time, source type and symbol),
 * with getters only and no formatting.
 */
package com.elterel.tenzhao.bean;

/**
 * 流量记录（/voip/user/trafficDetail 的 records）
 */
public class DataRecordInfo {

    private String amount;
    private String createTime;
    private String sourceType;
    private String symbol;

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSymbol() {
        return symbol;
    }
}
