package com.getui.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push service, handed to the push SDK at initialisation.
 */
public class zstGTPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
