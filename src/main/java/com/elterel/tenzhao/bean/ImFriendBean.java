/*
 * Holds a user's profile as six strings and passes it between components as a Parcelable. Only
 * nick, remark name and account id have setters, and the other three are read through getters. The
 * only constructor reads a Parcel, so instances are rebuilt through CREATOR.
 */
package com.elterel.tenzhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户资料（/voip/im/userprofile/query 的 data）
 */
public class ImFriendBean implements Parcelable {

    private String nick;
    private String remarkName;
    private String ico;
    private String cityName;
    private String signture;
    private String accountId;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getIco() {
        return ico;
    }

    public String getCityName() {
        return cityName;
    }

    public String getSignture() {
        return signture;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them. A field added or moved
     * in one list but not the other shifts every later value.
     */
    protected ImFriendBean(Parcel in) {
        nick = in.readString();
        remarkName = in.readString();
        ico = in.readString();
        cityName = in.readString();
        signture = in.readString();
        accountId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nick);
        dest.writeString(remarkName);
        dest.writeString(ico);
        dest.writeString(cityName);
        dest.writeString(signture);
        dest.writeString(accountId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImFriendBean> CREATOR = new Creator<ImFriendBean>() {
        @Override
        public ImFriendBean createFromParcel(Parcel in) {
            return new ImFriendBean(in);
        }

        @Override
        public ImFriendBean[] newArray(int size) {
            return new ImFriendBean[size];
        }
    };
}
