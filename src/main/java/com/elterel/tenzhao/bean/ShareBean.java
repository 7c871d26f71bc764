/*
 * Holds the content to share: title, text, image and link. Each field has a plain getter and
 * setter with no checks, so any field read back may still be null.
 */
package com.elterel.tenzhao.bean;

/**
 * 分享内容
 */
public class ShareBean {

    private String title;
    private String content;
    private String shareImage;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
