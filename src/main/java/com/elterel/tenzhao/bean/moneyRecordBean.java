/*
 * Holds one recharge, income or expense record: date, amount, remark and sign, as strings. It has
 * the same four fields as RedPacketRecordBean and also implements DetailItemInterface.
 */
package com.elterel.tenzhao.bean;

import com.elterel.tenzhao.account.activity.widget.DetailItemInterface;

/**
 * 充值/收支记录
 */
public class moneyRecordBean implements DetailItemInterface {

    private String rechargeDate;
    private String receivedmoney;
    private String rechargeRemark;
    private String symbol;

    public String getRechargeDate() {
        return rechargeDate;
    }

    public String getReceivedmoney() {
        return receivedmoney;
    }

    public String getRechargeRemark() {
        return rechargeRemark;
    }

    public String getSymbol() {
        return symbol;
    }
}
