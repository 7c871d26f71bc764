/*
 * Holds one reward record: date, amount and remark, as strings. It implements DetailItemInterface
 * like the other money records, but its fields are named reward and money instead.
 */
package com.elterel.tenzhao.bean;

import com.elterel.tenzhao.account.activity.widget.DetailItemInterface;

/**
 * 奖励记录
 */
public class moneyRewardBean implements DetailItemInterface {

    private String rewardDate;
    private String money;
    private String rewardRemark;

    public String getRewardDate() {
        return rewardDate;
    }

    public String getMoney() {
        return money;
    }

    public String getRewardRemark() {
        return rewardRemark;
    }
}
