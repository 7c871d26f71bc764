/*
 * Tests login from LoginActivity against StandInServer. A successful login stores a token, the
 * login id and the password hashed twice with MD5, registers the push client id with the server
 * and shows the profile. Logging out turns push off until the next login. The second test checks
 * that local input checks and server refusals leave the token and the password unset. openLogin,
 * type and follow are shared with the other login tests; type only fills the fields and clicks, so
 * callers wait for server answers themselves.
 */
package com.elterel.tenzhao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.MainActivity;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.utils.MD5;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginFromMeTabStoresTokenSendsPushIdAndShowsProfile() throws Exception {
        StandInServer.start().addUser("13900000001", MD5.Md5(MD5.Md5("secret1")));
        Activity main = TestApp.launch();
        // The push client id is stored under clientid at launch, before any login happens.
        String clientId = CsipSharedPreferences.getString("clientid", "");
        assertFalse(clientId.isEmpty());

        Activity login = openLogin(main);
        type(login, "13900000001", "secret1");
        assertTrue(TestApp.waitFor(login::isFinishing, 5000));

        assertFalse(CsipSharedPreferences.getString("token", "").isEmpty());
        assertEquals("13900000001", CsipSharedPreferences.getString("login_id", ""));
        assertEquals(MD5.Md5(MD5.Md5("secret1")), CsipSharedPreferences.getString("password", "")); // never the password itself
        // The server holds the same client id for the user, which shows that the login sent it.
        assertEquals(clientId, StandInServer.start().pushId("13900000001"));
        View root = main.getWindow().getDecorView();
        // Once the profile loads, the me tab shows the phone number and no longer offers 登录/注册.
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "13900000001"), 3000));
        assertFalse(TestApp.shows(root, "登录/注册"));

        // logging out turns push off; logging in again from the login screen it opens turns it on
        main.findViewById(R.id.my_login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        // Confirming logout starts the login screen, which TestApp.next opens.
        Activity again = TestApp.next(main);
        assertFalse(PushManager.getInstance().isPushTurnedOn(again));
        type(again, "13900000001", "secret1");
        // follow waits for the login screen to start MainActivity; after that, push is on again.
        follow(again, MainActivity.class);
        assertTrue(PushManager.getInstance().isPushTurnedOn(again));
    }

    @Test
    public void inputChecksAndServerRefusalsKeepTheUserLoggedOut() throws Exception {
        TestApp.prepare();
        StandInServer.start().addUser("13900000002", MD5.Md5(MD5.Md5("right22")));
        Activity login = TestApp.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class));

        // Empty fields and a non-phone id are refused locally, so each toast is read at once
        // without waiting.
        type(login, "", "right22");
        assertEquals("用户名不能为空,请输入!", ShadowToast.getTextOfLatestToast());
        type(login, "13900000002", "");
        assertEquals("密码不能为空,请输入!", ShadowToast.getTextOfLatestToast());
        type(login, "12345", "right22");
        assertEquals("只支持手机号码登入！", ShadowToast.getTextOfLatestToast());

        // An unknown phone and a wrong password are refused by the server, so their toasts are
        // awaited.
        type(login, "13900000099", "right22");
        assertTrue(TestApp.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 5000));
        type(login, "13900000002", "wrong22");
        assertTrue(TestApp.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("登 录", ((android.widget.Button) login.findViewById(R.id.btnLogin)).getText().toString());
        // Only code 900004 (a refusal with the right password) keeps the typed password.
        assertEquals("", CsipSharedPreferences.getString("password", ""));
        // No token is stored, and the login screen stays open.
        assertEquals("", CsipSharedPreferences.getString("token", ""));
        assertFalse(login.isFinishing());
    }

    /** Me tab -> "登录/注册" -> LoginActivity. */
    static Activity openLogin(Activity main) throws Exception {
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.user_login).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails unless the click started LoginActivity; the activity returned is the one started
        // from that intent.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return TestApp.start(next);
    }

    /** Types phone and password and taps the login button. */
    static void type(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.userid_input)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_input)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** The next activity this one starts, which must be of that class, started. */
    static Activity follow(Activity from, Class<? extends Activity> expected) throws Exception {
        Intent[] next = new Intent[1];
        // The result of waitFor is ignored. If nothing is started within 3000 ms, next[0] stays
        // null and the next line throws NullPointerException.
        TestApp.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 3000);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return TestApp.start(next[0]);
    }
}
