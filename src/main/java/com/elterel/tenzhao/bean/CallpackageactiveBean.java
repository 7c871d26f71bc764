/*
 * Read-only title and info text for one package, exposed through two getters.
 */
package com.elterel.tenzhao.bean;

/**
 * 话费套餐（/voip/callpackageactive 的 data）
 */
public class CallpackageactiveBean {

    private String view_title;
    private String view_info;

    public String getView_title() {
        return view_title;
    }

    public String getView_info() {
        return view_info;
    }
}
