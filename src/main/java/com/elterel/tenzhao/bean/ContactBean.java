/*
 * A contact list row whose name feeds both the index letter and the displayed text, while numbers
 * and zstUser are only stored and parcelled. It is Parcelable through ContactItemInterface, which
 * must extend Parcelable since writeToParcel carries @Override here.
 */
package com.elterel.tenzhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterel.tenzhao.dial.contact.widget.ContactItemInterface;
import com.elterel.tenzhao.utils.ToolUtils;

/**
 * 联系人列表中的一行：姓名、号码，以及是否为平台用户（"1"）
 */
public class ContactBean implements ContactItemInterface {

    private String name;
    private String numbers;
    private String zstUser;

    public ContactBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public void setZstUser(String zstUser) {
        this.zstUser = zstUser;
    }

    @Override
    public String getItemForIndex() {
        // Computed from name by ToolUtils on each call, not cached.
        return ToolUtils.setUserInitialLetter(name);
    }

    @Override
    public String getDisplayInfo() {
        return name;
    }

    /**
     * Reads name, numbers and zstUser in the order writeToParcel writes them, so both must change
     * together.
     */
    protected ContactBean(Parcel in) {
        name = in.readString();
        numbers = in.readString();
        zstUser = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(numbers);
        dest.writeString(zstUser);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ContactBean> CREATOR = new Parcelable.Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel in) {
            return new ContactBean(in);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };
}
