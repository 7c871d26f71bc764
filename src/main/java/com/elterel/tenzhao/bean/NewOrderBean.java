/*
 * Holds the full mall order list response as a list of DataBean rows. Each row describes one
 * ordered goods line: its order and goods ids, item number, creation time, spec, count, order
 * number, shop, delivery and review state, courier data, image, name, and the points and
 * third-party payment used. Every field is read through a getter, and the class has no setters.
 */
package com.elterel.tenzhao.bean;

import java.util.List;

/**
 * 商城订单列表（/voip/zst/onlineorder/list 的完整返回）
 */
public class NewOrderBean {

    /**
     * Has no initializer, so it stays null unless filled in; check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One row of the list, with separate ids for the order and for the goods line within it.
     */
    public static class DataBean {
        /**
         * 订单ID
         */
        private int onlineorderId;
        /**
         * 订单商品ID
         */
        private int onlineorderGoodsId;
        private int goodsId;
        private String goodsItemNO;
        /**
         * 下单时间（秒）
         */
        private long createTime;
        private String specParamsName;
        private int goodsCount;
        private String orderNum;
        private String shopName;
        /**
         * 0 已取消，1 待付款，2 待发货，3 待收货，4 交易成功，5 已完成，6 申请退款
         */
        private int deliveryState;
        private String couriercompanyCode;
        private String deliveryNO;
        /**
         * 0 未评价
         */
        private int evaluationState;
        private String imgUrl;
        private String goodsName;
        private int usedIntegralCount;
        private String usedThirdPayment;

        public int getOnlineorderId() {
            return onlineorderId;
        }

        public int getOnlineorderGoodsId() {
            return onlineorderGoodsId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsItemNO() {
            return goodsItemNO;
        }

        /**
         * In seconds, not milliseconds, so multiply by 1000 before comparing with
         * System.currentTimeMillis or building a java.util.Date.
         */
        public long getCreateTime() {
            return createTime;
        }

        public String getSpecParamsName() {
            return specParamsName;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getShopName() {
            return shopName;
        }

        /**
         * The int default 0 is the cancelled code in the field comment, so an unset state reads as
         * cancelled rather than as unknown.
         */
        public int getDeliveryState() {
            return deliveryState;
        }

        public String getCouriercompanyCode() {
            return couriercompanyCode;
        }

        public String getDeliveryNO() {
            return deliveryNO;
        }

        /**
         * The int default 0 is the not-evaluated code, so an unset value reads as not evaluated.
         */
        public int getEvaluationState() {
            return evaluationState;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getUsedIntegralCount() {
            return usedIntegralCount;
        }

        public String getUsedThirdPayment() {
            return usedThirdPayment;
        }
    }
}
