/*
 * Exercises password change, logout and the advanced call settings through the real screens,
 * checking both the saved preferences and the server's replies. The first test changes the
 * password and logs out from settings. It checks that the token is emptied locally, queries the
 * balance endpoint with the old token expecting state 10000, then logs back in with the new
 * password. The second test runs each input check of the password form, plus one wrong old
 * password, one after another on the same screen. The third test toggles switches and follows the
 * stored dial_config value across a second advanced screen and the calling-mode screen.
 */
package com.elterel.tenzhao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.account.activity.AdvanceSetActivity;
import com.elterel.tenzhao.account.activity.CallingSetActivity;
import com.elterel.tenzhao.account.activity.UpdatePwdActivity;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SETTINGS and LOGOUT from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void changePasswordLogOutFromSettingsAndLogInWithTheNewOne() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000201", "abc123");
        main.findViewById(R.id.my_advace_config).performClick();
        Activity settings = TestApp.next(main);

        settings.findViewById(R.id.config_pass).performClick();
        Activity pwd = TestApp.next(settings);
        changePassword(pwd, "abc123", "newpass1", "newpass1");
        // The change completes asynchronously, so the test waits up to 3000 ms for the form to
        // finish before reading the toast and the preferences.
        assertTrue(TestApp.waitFor(pwd::isFinishing, 3000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The stored password is the MD5 of the MD5 of the plain text, so the expected value is
        // built the same way.
        assertEquals(MD5.Md5(MD5.Md5("newpass1")), CsipSharedPreferences.getString("password", ""));

        // The token is read before logout because logout empties it, and the old value is needed
        // for the server query further down.
        String token = CsipSharedPreferences.getString("token", "");
        settings.findViewById(R.id.config_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        Activity[] login = new Activity[1];
        // The login screen is started only after the confirm dialog's work finishes. The test
        // polls peekNextStartedActivity, which leaves the intent in place for TestApp.next to
        // take.
        assertTrue(TestApp.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null, 3000));
        login[0] = TestApp.next(settings);
        assertTrue(login[0] instanceof LoginActivity);
        // Both the main screen and the settings screen must be finishing, leaving the login screen
        // as the only one in use.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals("", CsipSharedPreferences.getString("token", ""));
        assertTrue(TestApp.fetch(ProfileDo.getServer_URL() + "/voip/user/balance?token=" + token).contains("\"state\":10000"));

        ((EditText) login[0].findViewById(R.id.userid_input)).setText("13800000201");
        ((EditText) login[0].findViewById(R.id.pwd_input)).setText("newpass1");
        login[0].findViewById(R.id.btnLogin).performClick();
        assertTrue(TestApp.waitFor(login[0]::isFinishing, 5000));
        assertTrue(!CsipSharedPreferences.getString("token", "").isEmpty());
    }

    @Test
    public void passwordChecksAndServerRefusal() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000202", "abc123");
        main.findViewById(R.id.my_change_pwd).performClick();
        Activity pwd = TestApp.next(main);
        // Each row holds old password, new password, repeat and expected toast. The rows run in
        // this order on one form; only the last row has a valid, matching new password but a wrong
        // old one.
        String[][] cases = {
                {"", "newpass1", "newpass1", "请输入原密码！"},
                {"abc123", "", "", "请输入新密码！"},
                {"abc123", "12345", "12345", "请输入6-16位长度的密码！"},
                {"abc123", "newpass1", "newpass2", "两次输入的新密码不一致！"},
                {"wrong1", "newpass1", "newpass1", "原密码错误"},
        };
        for (String[] c : cases) {
            changePassword(pwd, c[0], c[1], c[2]);
            // Each expected text differs from the one before, so a previous case's toast cannot
            // satisfy the wait. The text doubles as the assertion message.
            assertTrue(c[3], TestApp.waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()), 3000));
        }
        // None of the failing cases may close the form.
        assertTrue(!pwd.isFinishing());
    }

    @Test
    public void advancedSettingsKeepDialModeAndKeyTones() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000203", "abc123");
        main.findViewById(R.id.my_advace_config).performClick();
        Activity settings = TestApp.next(main);
        settings.findViewById(R.id.config_advance).performClick();
        Activity advance = TestApp.next(settings);
        // One click on each switch raises dial_config and key_sounds from their default of 0 to 1.
        advance.findViewById(R.id.voip_switch).performClick();
        advance.findViewById(R.id.switch_sound).performClick();
        assertEquals(1, CsipSharedPreferences.getInt("dial_config", 0));
        assertEquals(1, CsipSharedPreferences.getInt("key_sounds", 0));

        // shown again as stored; the calling-mode screen (settings row) reads the same setting
        Activity again = Robolectric.buildActivity(AdvanceSetActivity.class).setup().get();
        assertEquals(R.drawable.btn_slider_on, drawableOf(again, R.id.voip_switch));
        assertEquals(R.drawable.btn_slider_off, drawableOf(again, R.id.phone_return_switch));
        assertEquals(R.drawable.btn_slider_on, drawableOf(again, R.id.switch_sound));
        settings.findViewById(R.id.config_calling).performClick();
        Activity calling = TestApp.next(settings);
        assertTrue(calling instanceof CallingSetActivity);
        // With dial_config at 1 the rb_huibo option is checked; choosing rb_znbh then stores 2 in
        // the same key.
        assertTrue(((RadioButton) calling.findViewById(R.id.rb_huibo)).isChecked());
        calling.findViewById(R.id.rb_znbh).performClick();
        assertEquals(2, CsipSharedPreferences.getInt("dial_config", 0));

        // Clicking phone-return on the second advanced screen stores 0, so the three dial modes 0,
        // 1 and 2 all share the dial_config key.
        again.findViewById(R.id.phone_return_switch).performClick();
        assertEquals(0, CsipSharedPreferences.getInt("dial_config", 0));
    }

    /**
     * All three fields are set before each click, so every case starts from its own values and not
     * from the previous case's text.
     */
    private static void changePassword(Activity pwd, String old, String neu, String again) {
        ((EditText) pwd.findViewById(R.id.update_old_pwd)).setText(old);
        ((EditText) pwd.findViewById(R.id.update_new_pwd)).setText(neu);
        ((EditText) pwd.findViewById(R.id.update_new_pwd_again)).setText(again);
        pwd.findViewById(R.id.update_pwd_btn).performClick();
    }

    private static int drawableOf(Activity a, int id) {
        // Returns the resource id the ImageButton's drawable was created from, so it can be
        // compared with btn_slider_on or btn_slider_off.
        return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
