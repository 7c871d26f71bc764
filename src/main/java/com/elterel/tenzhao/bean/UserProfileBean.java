/*
 * Holds the user's profile details as strings: real name, gender, birth year and birthday. The
 * getter names keep the field's lowercase first letter, as in getrealName.
 */
package com.elterel.tenzhao.bean;

/**
 * 用户详细资料（/voip/user/profile/get 的 data）
 */
public class UserProfileBean {

    private String realName;
    private String gender;
    private String birthYear;
    private String birthDay;

    public String getrealName() {
        return realName;
    }

    public String getgender() {
        return gender;
    }

    public String getbirthYear() {
        return birthYear;
    }

    public String getbirthDay() {
        return birthDay;
    }
}
