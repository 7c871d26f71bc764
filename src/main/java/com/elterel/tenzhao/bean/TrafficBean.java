/*
 * Holds the user's traffic summary as three strings: real, virtual and exchanged traffic, read
 * through getters only.
 */
package com.elterel.tenzhao.bean;

/**
 * 流量汇总（/voip/user/trafficDetail 的 data）
 */
public class TrafficBean {

    private String realTraffic;
    private String virtualTraffic;
    private String exchangedTraffic;

    public String getRealTraffic() {
        return realTraffic;
    }

    public String getVirtualTraffic() {
        return virtualTraffic;
    }

    public String getExchangedTraffic() {
        return exchangedTraffic;
    }
}
