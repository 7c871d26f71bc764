/*
 * Two strings for one banner entry, the image address and the link to open, with plain getters and
 * setters.
 */
package com.elterel.tenzhao.bean;

/**
 * 广告/轮播图条目：图片地址与点击后打开的链接
 */
public class ADInfo {

    private String imghref;
    private String targethref;

    public String getImghref() {
        return imghref;
    }

    public void setImghref(String imghref) {
        this.imghref = imghref;
    }

    public String getTargethref() {
        return targethref;
    }

    public void setTargethref(String targethref) {
        this.targethref = targethref;
    }
}
