/*
 * Holds a navigation entry's id and display name, both set in the constructor and read back
 * through the two getters.
 */
package com.elterel.tenzhao.view.tagBar;

/**
 * 导航条的一项：分类 id 与显示名。
 */
public class Channel {
    private String id;
    private String channelName;

    public Channel(String id, String channelName) {
        this.id = id;
        this.channelName = channelName;
    }

    public String getId() {
        return id;
    }

    public String getChannelName() {
        return channelName;
    }
}
