package com.elterel.tenzhao.db.Entity.external;

/**
 * Location of a phone number as found in the number-segment table: province, city and carrier
 * (buiness). Every field is "" when the number is unknown, never null.
 */
public class PhoneInfoBean {
    private String province = "";
    private String city = "";
    private String buiness = "";

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBuiness() {
        return buiness;
    }

    public void setBuiness(String buiness) {
        this.buiness = buiness;
    }
}
