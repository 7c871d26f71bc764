package com.elterel.tenzhao.utils;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.bean.GpsLocation;
import com.elterel.tenzhao.db.Entity.external.regionCodeBean;
import com.elterel.tenzhao.db.Entity.external.regionCodeBeanDao;

public class GpsUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double EARTH_RADIUS_KM = 6378.137;

    /**
     * GCJ-02 (AMap) coordinates to BD-09 (Baidu) coordinates.
     */
    public static GpsLocation gaoDeToBaidu(double lng, double lat) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new GpsLocation(z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006);
    }

    /**
     * Region code of the city an area code belongs to: for a district of the municipalities (codes
     * starting 11, 12, 31, 50) the parent code of the region + "00", for all others (and for a
     * municipality's own city or province code) the code with its last two digits replaced by "00".
     * null for null or for a municipality district not in the region database.
     */
    public static String getAreaCityCode(String cityCode) {
        if (cityCode == null || cityCode.length() < 2) {
            return null;
        }
        String head = cityCode.substring(0, 2);
        if ((head.equals("11") || head.equals("12") || head.equals("31") || head.equals("50")) && !cityCode.endsWith("00")) {
            regionCodeBean region = CsipApp.getExtendDaoSession().getRegionCodeBeanDao().queryBuilder()
                    .where(regionCodeBeanDao.Properties.City_num.eq(cityCode)).unique();
            return region == null ? null : region.getPid() + "00";
        }
        return cityCode.substring(0, cityCode.length() - 2) + "00";
    }

    /**
     * Great-circle distance between two points in kilometres, rounded to 2 decimals.
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return Math.round(s * EARTH_RADIUS_KM * 100) / 100.0;
    }
}
