package com.getui.push;

import android.content.Context;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.igexin.sdk.GTIntentService;

/**
 * Receives the push client id; it is kept and sent with the next login.
 */
public class ZstGTIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        CsipSharedPreferences.putString("clientid", clientid);
    }
}
