// Stand-in for the location module's GpsService (com.gd.location.service), not served by Maven Central: the app only stops it (PollintUtils.stopPollingService), so a service that does nothing.
package com.gd.location.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GpsService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
