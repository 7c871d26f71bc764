/*
 * Holds the sign-in response: a state code and a data object with today's reward and the number of
 * consecutive sign-in days.
 */
package com.elterel.tenzhao.bean;

import java.io.Serializable;

/**
 * 签到返回（/voip/signin 的完整返回）。state 为 1 表示本次签到成功，900501 表示今天已签到
 */
public class SignInfoBean implements Serializable {

    /**
     * Interpret it using the class comment: 1 means this sign-in succeeded and 900501 means today
     * is already signed. The int default 0 matches neither.
     */
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * 今日签到奖励（元）
         */
        private String reward;
        /**
         * 连续签到天数
         */
        private int signCount;

        public String getReward() {
            return reward;
        }

        /**
         * An int that defaults to 0 when unset.
         */
        public int getSignCount() {
            return signCount;
        }
    }
}
