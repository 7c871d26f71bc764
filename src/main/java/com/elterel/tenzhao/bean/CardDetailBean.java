/*
 * Carries one coupon number between components as a Parcelable. writeToParcel and the Parcel
 * constructor handle only that string, so any new field must be written and read in the same
 * order. CREATOR is how instances are rebuilt, since the only constructor reads a Parcel.
 */
package com.elterel.tenzhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 卡券详情，付款码页面用其券号生成券码
 */
public class CardDetailBean implements Parcelable {

    private String couponNum;

    public String getCouponNum() {
        return couponNum;
    }

    protected CardDetailBean(Parcel in) {
        couponNum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardDetailBean> CREATOR = new Creator<CardDetailBean>() {
        @Override
        public CardDetailBean createFromParcel(Parcel in) {
            return new CardDetailBean(in);
        }

        @Override
        public CardDetailBean[] newArray(int size) {
            return new CardDetailBean[size];
        }
    };
}
