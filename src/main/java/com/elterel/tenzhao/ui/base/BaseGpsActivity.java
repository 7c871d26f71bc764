/*
 * Adapts system location callbacks for subclasses. startGps registers one listener with each of
 * the gps and network providers that exists and is enabled. The started flag gates delivery, and
 * successful fixes and failures both reach subclasses through the onLocationChanged(AMapLocation)
 * hook, which does nothing here.
 */
package com.elterel.tenzhao.ui.base;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 需要定位的页面的基类。
 * startGps() 向系统 LocationManager 的 gps 和 network 提供者请求位置（每 2 秒），每次得到的位置在主线程中
 * 转成 AMapLocation 交给 onLocationChanged(AMapLocation)；stopGps() 或页面销毁时停止。
 * 系统位置本身没有地址，位置的 extras 中带有地址字段（country、province、city、district、street、streetNum、
 * cityCode、adCode、address）时一并填入。
 */
public class BaseGpsActivity extends BaseActivity implements AMapLocationListener {
    /**
     * Minimum time between updates; the minimum distance passed with it is 0, so movement isn't
     * required.
     */
    private static final long INTERVAL_MS = 2000;
    private LocationManager locationManager;
    /**
     * True only after at least one provider was registered; it blocks repeated starts and gates
     * forwarding.
     */
    private boolean started;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Fixes already queued on the main looper after stopGps cleared the flag are dropped
            // here.
            if (started) {
                BaseGpsActivity.this.onLocationChanged(toAMapLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    protected void startGps() {
        // A second call while running would register the listener again, so it returns at once.
        if (started) return;
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        int requested = 0;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // A provider that is listed but switched off is skipped. When both are registered,
                // their fixes arrive interleaved.
                if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, INTERVAL_MS, 0, gpsListener, Looper.getMainLooper());
                    requested++;
                }
            }
        } catch (SecurityException e) {
            // Undoes any provider registered before the exception. The failure is reported at once
            // on the calling thread, and started stays false, so startGps can be retried.
            locationManager.removeUpdates(gpsListener);
            onLocationChanged(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
            return;
        }
        // No provider was registered, so started stays false and only this failure is delivered.
        if (requested == 0) {
            onLocationChanged(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位服务未开启"));
            return;
        }
        started = true;
    }

    protected void stopGps() {
        if (started) {
            started = false;
            locationManager.removeUpdates(gpsListener);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    @Override
    protected void onDestroy() {
        stopGps();
        super.onDestroy();
    }

    private AMapLocation failure(int code, String info) {
        // Carries only an error code and info, with no coordinates.
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    private AMapLocation toAMapLocation(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        // Any provider other than gps is labelled as a network fix.
        location.setLocationType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_NETWORK);
        Bundle extras = fix.getExtras();
        if (extras != null) {
            // Missing keys become empty strings rather than null.
            location.setCountry(extras.getString("country", ""));
            location.setProvince(extras.getString("province", ""));
            location.setCity(extras.getString("city", ""));
            location.setDistrict(extras.getString("district", ""));
            location.setStreet(extras.getString("street", ""));
            location.setNumber(extras.getString("streetNum", ""));
            location.setCityCode(extras.getString("cityCode", ""));
            location.setAdCode(extras.getString("adCode", ""));
            location.setAddress(extras.getString("address", ""));
        }
        return location;
    }
}
