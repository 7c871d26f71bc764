// Stand-in for the location module's LocationActivity (com.gd.location), not served by Maven Central: waits for a fix from Android's LocationManager and returns the address that comes with it in the fix's extras (as BaseGpsActivity reads it): area, adress, postcode, areaCode, areaUTF8.
package com.gd.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class LocationActivity extends Activity implements LocationListener {

    private static final int REQUEST_PERMISSION = 1;

    private LocationManager locationManager;
    private TextView statusView;
    private boolean located;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        statusView.setText("正在定位...");
        setContentView(statusView);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocating();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocating();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void startLocating() {
        List<String> providers = locationManager.getProviders(true);
        if (providers.isEmpty()) {
            statusView.setText("请打开定位服务");
            return;
        }
        for (String provider : providers) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
                return;
            }
        }
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (located) {
            return;
        }
        located = true;
        locationManager.removeUpdates(this);
        onAddress(location.getExtras());
    }

    /** The address fields of a fix: province, city, district, street, streetNum, address, adCode, postcode. */
    private void onAddress(Bundle address) {
        if (address == null || address.getString("province", "").isEmpty()) {
            statusView.setText("无法获取地址");
            return;
        }
        String area = join(address.getString("province"), address.getString("city"), address.getString("district"));
        String adress = join(address.getString("street"), address.getString("streetNum"));
        if (adress.isEmpty()) {
            adress = address.getString("address", "");
        }
        Intent data = new Intent();
        data.putExtra("area", area);
        data.putExtra("adress", adress);
        data.putExtra("postcode", address.getString("postcode", ""));
        data.putExtra("areaCode", address.getString("adCode", ""));
        try {
            data.putExtra("areaUTF8", URLEncoder.encode(area, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** The non-empty parts in order, a part equal to the one before left out (北京市北京市 -> 北京市). */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        String last = null;
        for (String part : parts) {
            if (part != null && !part.isEmpty() && !part.equals(last)) {
                sb.append(part);
                last = part;
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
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
}
