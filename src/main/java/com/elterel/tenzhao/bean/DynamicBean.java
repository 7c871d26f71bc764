/*
 * Title and page address are set once in the constructor, and with no setters they never change
 * afterwards.
 */
package com.elterel.tenzhao.bean;

/**
 * 首页公告（联盟动态）：标题与商家页面地址
 */
public class DynamicBean {

    private String title;
    private String url;

    public DynamicBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
