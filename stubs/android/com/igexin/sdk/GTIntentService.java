// Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk), not served by Maven Central: the base of the app's push receiver; the stand-in PushManager hands it the client id.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    /** Called once the SDK has a client id for this install. */
    public abstract void onReceiveClientId(Context context, String clientid);

    @Override
    protected void onHandleIntent(Intent intent) {
        // No push server here, so no message intents arrive.
    }
}
