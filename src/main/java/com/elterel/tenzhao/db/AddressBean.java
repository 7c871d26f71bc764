/*
 * Holds one address record as strings and passes it between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the nine fields in the same order,
 * because Parcel strings are read back by position, not by name.
 */
package com.elterel.tenzhao.db;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressBean implements Parcelable{
	
	//地址标识
	private String id;
	//是否指定为默认地址
	private String isDefault;
	//收货人
	private String consignee;
	//电话
	private String phone;
	//地区 regionInfo
	private String regionInfo;
	//详细地址
	private String detailAddress;
	//邮政号码
	private String postCode;
	private String areaCode;
	private String areaUtf8;

	public AddressBean() {}
	
	/**
	 * Several accessors use names unlike their fields: getAddId maps to id, getAddressSelect to
	 * isDefault, getName to consignee and getArea to regionInfo.
	 */
	public String getAddId() {
		return id;
	}
	public void setAddId(String addressId) {
		this.id = addressId;
	}
	public String getAddressSelect() {
		return isDefault;
	}
	public void setAddressSelect(String addressSelect) {
		this.isDefault = addressSelect;
	}
	public String getName() {
		return consignee;
	}
	public void setName(String name) {
		this.consignee = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getArea() {
		return regionInfo;
	}
	public void setArea(String city) {
		this.regionInfo = city;
	}
	public String getAddress() {
		return detailAddress;
	}
	public void setAddress(String address) {
		this.detailAddress = address;
	}
	public String getPostCode() {
		return postCode;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaUtf8() {
		return areaUtf8;
	}

	public void setAreaUtf8(String areaUtf8) {
		this.areaUtf8 = areaUtf8;
	}

	/**
	 * Returning 0 reports no special contents such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field must be written here and read at the same position in the Parcel
		// constructor, or every later value shifts. writeString accepts null, and readString gives
		// it back as null.
		dest.writeString(id);
		dest.writeString(isDefault);
		dest.writeString(consignee);
		dest.writeString(phone);
		dest.writeString(regionInfo);
		dest.writeString(detailAddress);
		dest.writeString(postCode);
		dest.writeString(areaCode);
		dest.writeString(areaUtf8);
	}
	
	private AddressBean(Parcel parcel) {
		id = parcel.readString();
		isDefault = parcel.readString();
		consignee = parcel.readString();
		phone = parcel.readString();
		regionInfo = parcel.readString();
		detailAddress = parcel.readString();
		postCode = parcel.readString();
		areaCode = parcel.readString();
		areaUtf8 = parcel.readString();
	}

    /**
     * Android reads this static field by name to rebuild beans from a Parcel and to allocate
     * arrays of them.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {

		@Override
		public AddressBean[] newArray(int size) {
			return new AddressBean[size];
		}

		@Override
		public AddressBean createFromParcel(Parcel source) {
			return new AddressBean(source);
		}
	}; 

}
