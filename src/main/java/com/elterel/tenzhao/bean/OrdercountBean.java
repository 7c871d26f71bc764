/*
 * Holds the counts of orders waiting for payment, delivery and receipt, inside a data object that
 * matches the response layout; both classes are Serializable.
 */
package com.elterel.tenzhao.bean;

import java.io.Serializable;

/**
 * 各状态订单数量（/voip/zst/onlineorder/count/state 的完整返回）
 */
public class OrdercountBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The counts are ints that default to 0, so a missing count reads as no orders.
     */
    public static class DataBean implements Serializable {
        private int waitpayOrderCount;
        private int waitdeliveryCount;
        private int waitreceivedCount;

        public int getWaitpayOrderCount() {
            return waitpayOrderCount;
        }

        public int getWaitdeliveryCount() {
            return waitdeliveryCount;
        }

        public int getWaitreceivedCount() {
            return waitreceivedCount;
        }
    }
}
