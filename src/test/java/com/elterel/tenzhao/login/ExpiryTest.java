/*
 * Checks that a request answered for an expired session logs the user out. After a normal login,
 * StandInServer drops the user's sessions and the me tab's next request gets error 10000. The main
 * activity then shows a dialog and clears the stored token; on OK it finishes and starts
 * LoginActivity. dialogOf finds that dialog among all shown dialogs.
 */
package com.elterel.tenzhao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExpiryTest {

    @Test
    public void requestAnsweredWithExpiredTokenShowsOfflineDialogThenLogin() throws Exception {
        StandInServer server = StandInServer.start();
        // The password is registered as MD5 applied twice, the form that LoginTest expects to find
        // stored.
        server.addUser("13500000001", MD5.Md5(MD5.Md5("expire1")));
        Activity main = TestApp.launch();
        Activity login = LoginTest.openLogin(main);
        LoginTest.type(login, "13500000001", "expire1");
        assertTrue(TestApp.waitFor(login::isFinishing, 5000));
        // The condition never holds, so this only waits out the full 1000 ms, and its result is
        // ignored.
        TestApp.waitFor(() -> false, 1000);

        // The server forgets the session; the next call of the me tab (balance) answers 10000.
        server.dropSessions("13500000001");
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_my).performClick();
        // A one-element array lets the lambda pass the found dialog out, since a lambda cannot
        // assign a local variable.
        Dialog[] offline = new Dialog[1];
        assertTrue(TestApp.waitFor(() -> (offline[0] = dialogOf(main)) != null, 5000));
        assertEquals("登录已失效，请重新登录(10000)", ((TextView) offline[0].findViewById(R.id.dialog_msg)).getText().toString());
        assertEquals("", CsipSharedPreferences.getString("token", ""));

        offline[0].findViewById(R.id.dialog_ok_btn).performClick();
        assertTrue(main.isFinishing());
        assertNotNull(LoginTest.follow(main, LoginActivity.class));
    }

    /** The offline dialog shown over this activity, if any. */
    private static Dialog dialogOf(Activity owner) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog counts only if it is showing, its context wraps this activity, and it has
            // dialog_ok_btn. The first match is returned, or null if there is none. The cast
            // throws ClassCastException for a dialog whose context is not a ContextWrapper.
            if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == owner && d.findViewById(R.id.dialog_ok_btn) != null) {
                return d;
            }
        }
        return null;
    }
}
