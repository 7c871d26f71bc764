package com.elterel.tenzhao.db.Entity.external;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * greenDAO entity for REGION_CODE_BEAN of the shipped database: city_num is the 6-digit area code,
 * grade "1" marks a province (or municipality). A province and its cities share pid (the first
 * two digits of the code); a district row has the first four digits of its city as pid.
 */
public class regionCodeBean implements Parcelable {
    private Long id;
    private String city_num;
    private String city_name;
    private String grade;
    private String pid;
    /**
     * The argument order matches column indices 0 to 4 used by readEntity.
     */
    public regionCodeBean(Long id, String city_num, String city_name, String grade,
                          String pid) {
        this.id = id;
        this.city_num = city_num;
        this.city_name = city_name;
        this.grade = grade;
        this.pid = pid;
    }
    public regionCodeBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getCity_num() {
        return this.city_num;
    }
    public void setCity_num(String city_num) {
        this.city_num = city_num;
    }
    public String getCity_name() {
        return this.city_name;
    }
    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
    public String getGrade() {
        return this.grade;
    }
    public void setGrade(String grade) {
        this.grade = grade;
    }
    public String getPid() {
        return this.pid;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private regionCodeBean(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        city_num = in.readString();
        city_name = in.readString();
        grade = in.readString();
        pid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeString(city_num);
        out.writeString(city_name);
        out.writeString(grade);
        out.writeString(pid);
    }

    public static final Parcelable.Creator<regionCodeBean> CREATOR = new Parcelable.Creator<regionCodeBean>() {
        @Override
        public regionCodeBean createFromParcel(Parcel in) {
            return new regionCodeBean(in);
        }

        @Override
        public regionCodeBean[] newArray(int size) {
            return new regionCodeBean[size];
        }
    };
}
