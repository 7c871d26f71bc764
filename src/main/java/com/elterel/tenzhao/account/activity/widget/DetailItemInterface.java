package com.elterel.tenzhao.account.activity.widget;

/**
 * 收支明细列表中的一行（充值、奖励、红包记录共用一个列表）
 */
public interface DetailItemInterface {
}
