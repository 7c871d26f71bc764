/*
 * Tests third-party sign-in from the login screen. The first tap on a platform button creates a
 * user on the StandInServer and saves the platform data in CsipSharedPreferences. A second
 * platform gives a different IM account, and signing in again with the first platform returns its
 * original account. signIn clears the token, taps the button, waits for the login screen to finish
 * and returns the stored account id.
 */
package com.elterel.tenzhao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {

    @Test
    public void wechatAndQqSignInCreateThenFindTheirUsers() throws Exception {
        Activity main = TestApp.launch();
        StandInServer server = StandInServer.start();

        String wxUser = signIn(LoginTest.openLogin(main), R.id.login_wx);
        // sso_login holds 1 after the login_wx button and 2 after the login_qq button.
        assertEquals(1, CsipSharedPreferences.getInt("sso_login", 0));
        assertEquals("wx_openid_0001", CsipSharedPreferences.getString("sso_userid", ""));
        assertEquals("深圳", CsipSharedPreferences.getString("sso_city", ""));
        assertNotNull(server.openIdUser("1", "wx_openid_0001"));
        assertTrue(TestApp.waitFor(() -> TestApp.shows(main.getWindow().getDecorView(), "点击绑定手机号码"), 3000));

        // Later sign-ins from the login screen as logging out leaves it.
        String qqUser = signIn(TestApp.start(new Intent(main, LoginActivity.class).putExtra("logout", true)), R.id.login_qq);
        assertEquals(2, CsipSharedPreferences.getInt("sso_login", 0));
        assertNotEquals(wxUser, qqUser);

        assertEquals(wxUser, signIn(TestApp.start(new Intent(main, LoginActivity.class).putExtra("logout", true)), R.id.login_wx));
    }

    /** Taps a platform button on the login screen; returns the IM account the server gave. */
    private static String signIn(Activity login, int button) throws Exception {
        // Clearing the token first means the non-empty check below proves this sign-in stored a
        // token, rather than an earlier one.
        CsipSharedPreferences.putString("token", "");
        login.findViewById(button).performClick();
        assertTrue(TestApp.waitFor(login::isFinishing, 5000));
        assertFalse(CsipSharedPreferences.getString("token", "").isEmpty());
        return CsipSharedPreferences.getString("im_accountid", "");
    }
}
