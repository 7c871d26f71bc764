/*
 * Read-only coordinate pair. The constructor takes longitude first and latitude second, so
 * arguments passed in latitude-longitude order are silently swapped.
 */
package com.elterel.tenzhao.bean;

/**
 * 经纬度坐标
 */
public class GpsLocation {

    private double longitude;
    private double latitude;

    public GpsLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
