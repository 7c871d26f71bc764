package com.elterel.tenzhao.db.Entity.external;

/**
 * greenDAO entity for T_NUMBER_SEGMENT of the shipped number database: number is a 7-digit mobile
 * prefix (e.g. "1380013") or a fixed-line area code (e.g. "010"); buiness is the carrier.
 */
public class t_numberSegment {
    private Long id;
    private String number;
    private String province;
    private String city;
    private String buiness;
    /**
     * The argument order matches column indices 0 to 4 used by readEntity.
     */
    public t_numberSegment(Long id, String number, String province, String city, String buiness) {
        this.id = id;
        this.number = number;
        this.province = province;
        this.city = city;
        this.buiness = buiness;
    }
    public t_numberSegment() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getNumber() {
        return this.number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public String getProvince() {
        return this.province;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public String getCity() {
        return this.city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getBuiness() {
        return this.buiness;
    }
    public void setBuiness(String buiness) {
        this.buiness = buiness;
    }

}
