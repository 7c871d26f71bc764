// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), not served by Maven Central: no push server here; it keeps the on/off switch and hands a client id, fixed per install, to the registered GTIntentService.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui_sdk";
    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stand-in runs no push service; userServiceClass is only accepted. */
    public void initialize(Context context, Class userServiceClass) {
        initialized = true;
        deliverClientId(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentServiceClass) {
        intentService = userIntentServiceClass;
        deliverClientId(context);
    }

    /** Once both calls are made: onReceiveClientId(context, cid) on the main thread, as the SDK does after it registers. */
    private void deliverClientId(Context context) {
        if (!initialized || intentService == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        final Class<? extends GTIntentService> target = intentService;
        SharedPreferences sp = prefs(app);
        String cid = sp.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", cid).apply();
        }
        final String clientId = cid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.newInstance().onReceiveClientId(app, clientId);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(target + " needs a public no-arg constructor", e);
                }
            }
        });
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("push_on", true);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("push_on", true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push_on", false).apply();
    }

    /** Stops the push service: push is off until turnOnPush. */
    public void stopService(Context context) {
        turnOffPush(context);
    }
}
