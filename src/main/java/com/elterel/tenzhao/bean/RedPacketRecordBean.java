/*
 * Holds one phone-credit red packet record: date, remark, amount and sign, all as strings. It
 * implements DetailItemInterface, so it can be used wherever that interface is expected, alongside
 * the other money record beans.
 */
package com.elterel.tenzhao.bean;

import com.elterel.tenzhao.account.activity.widget.DetailItemInterface;

/**
 * 话费红包记录
 */
public class RedPacketRecordBean implements DetailItemInterface {

    private String rechargeDate;
    private String rechargeRemark;
    private String receivedmoney;
    private String symbol;

    public String getRechargeDate() {
        return rechargeDate;
    }

    public String getRechargeRemark() {
        return rechargeRemark;
    }

    public String getReceivedmoney() {
        return receivedmoney;
    }

    public String getSymbol() {
        return symbol;
    }
}
