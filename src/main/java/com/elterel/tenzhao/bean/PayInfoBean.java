/*
 * Carries the details of a finished top-up from the charge screens to the pay-result screen.
 * ChargeActivity and ChargeCardActivity fill it through setters and put it into an Intent under
 * PayFinishActivity.PAY_RESULT_INFO. As a Parcelable, writeToParcel writes it and the Parcel
 * constructor rebuilds it through CREATOR, so the write order and the read order must match field
 * for field.
 */
package com.elterel.tenzhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付结果，由充值页面填好后传给支付结果页
 */
public class PayInfoBean implements Parcelable {

    /**
     * 0 流量直充，1 话币充值，2 流量包充值，3 流量兑换，4 充值卡
     */
    private String productType;
    /**
     * 0 支付宝，1 微信
     */
    private int type;
    /**
     * 实付金额（元）
     */
    private String value;
    /**
     * 流量（M）
     */
    private String data;
    private String receivePhone;
    /**
     * 赠送流量（M）
     */
    private String givedata;
    /**
     * 到账话币（元）
     */
    private String reValue;
    private String orderNum;
    private String ordertime;

    /**
     * Used by the charge screens, which then call setters; any field they skip stays null, and
     * type stays 0.
     */
    public PayInfoBean() {
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getGivedata() {
        return givedata;
    }

    public String getReValue() {
        return reValue;
    }

    public void setReValue(String reValue) {
        this.reValue = reValue;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: productType, then type as
     * an int, then seven strings. A new field must go at the same position in both methods, or
     * every later field is read shifted.
     */
    protected PayInfoBean(Parcel in) {
        productType = in.readString();
        type = in.readInt();
        value = in.readString();
        data = in.readString();
        receivePhone = in.readString();
        givedata = in.readString();
        reValue = in.readString();
        orderNum = in.readString();
        ordertime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productType);
        dest.writeInt(type);
        dest.writeString(value);
        dest.writeString(data);
        dest.writeString(receivePhone);
        dest.writeString(givedata);
        dest.writeString(reValue);
        dest.writeString(orderNum);
        dest.writeString(ordertime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this static field to rebuild a bean from the Intent, and to make arrays of
     * them.
     */
    public static final Creator<PayInfoBean> CREATOR = new Creator<PayInfoBean>() {
        @Override
        public PayInfoBean createFromParcel(Parcel in) {
            return new PayInfoBean(in);
        }

        @Override
        public PayInfoBean[] newArray(int size) {
            return new PayInfoBean[size];
        }
    };
}
