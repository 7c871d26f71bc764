package com.elterel.tenzhao.main.model;

import java.io.Serializable;

/**
 * One cell of the home channel grid: title, optional link, tag (the action code matched by the
 * click handler) and icon drawable.
 */
public class ChannelEntity implements Serializable {

    private String title;
    private String url;
    private int tag;
    private int image;

    public ChannelEntity(String title, String url, int tag, int image) {
        this.title = title;
        this.url = url;
        this.tag = tag;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getTag() {
        return tag;
    }

    public int getImage() {
        return image;
    }
}
