/*
 * Tests binding a phone to an account signed in through WeChat. `weChatLogin` prepares the app,
 * resets the server held by `StandInServer.start()`, launches and signs in from the me tab; each
 * test then opens `BindPhoneActivity` from the phone row. The first test requests an SMS code,
 * reads it back from the server, and checks the new phone and password on the server and in
 * `CsipSharedPreferences`. The second checks each form refusal in order, then a phone that belongs
 * to another account.
 */
package com.elterel.tenzhao.profile;

import static com.elterel.tenzhao.profile.PersonalDataTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.dial.activity.BindPhoneActivity;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.profile.activity.MyProfileActivity;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** BINDPHONE: an account without a phone (WeChat sign-in) binds one from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Test
    public void weChatAccountBindsAPhoneWithAnSmsCode() throws Exception {
        String phone = "13800005001";
        Activity main = weChatLogin();
        View root = main.getWindow().getDecorView();
        assertTrue(TestApp.shows(root, "点击绑定手机号码"));

        main.findViewById(R.id.my_phone_view).performClick();
        Intent intent = TestApp.next(main, BindPhoneActivity.class);
        Activity bind = TestApp.start(intent);
        assertEquals("为保障通话功能正常使用，请先绑定手机号码", text(bind, R.id.login_mark));
        // The bind form is checked as visible only after `login_click` has been tapped.
        bind.findViewById(R.id.login_click).performClick();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_phone_view).getVisibility());
        type(bind, R.id.userid_input, phone);
        bind.findViewById(R.id.tvVerify).performClick();
        // The code is read back from the server, so whatever value it generated is the one typed.
        assertTrue(TestApp.waitFor(() -> StandInServer.start().latestSmsCode(phone) != null, 3000));
        type(bind, R.id.verrify_input, StandInServer.start().latestSmsCode(phone));
        type(bind, R.id.pwd_input, "newpass1");
        bind.findViewById(R.id.btnLogin).performClick();
        // The bind screen's result goes back to main, which must then show the phone in place of
        // the bind prompt.
        TestApp.returnResult(main, intent, bind);

        assertTrue(TestApp.shows(root, phone));
        assertFalse(TestApp.shows(root, "点击绑定手机号码"));
        // The password is kept as MD5 of the MD5 of the plain text, both on the server and in the
        // local preferences.
        assertEquals(MD5.Md5(MD5.Md5("newpass1")), StandInServer.start().profile(phone).get("pwd"));
        assertEquals(phone, CsipSharedPreferences.getString("phone", ""));
        assertEquals(MD5.Md5(MD5.Md5("newpass1")), CsipSharedPreferences.getString("password", ""));
        // the account keeps its IM id: my profile still opens
        main.findViewById(R.id.my_config).performClick();
        TestApp.next(main, MyProfileActivity.class);
    }

    @Test
    public void formChecksAndServerRefusals() throws Exception {
        Activity main = weChatLogin();
        // An account already holding 13800005009, for the refused bind at the end.
        StandInServer.start().addUser("13800005009", MD5.Md5(MD5.Md5("other1")));
        main.findViewById(R.id.my_phone_view).performClick();
        Activity bind = TestApp.start(TestApp.next(main, BindPhoneActivity.class));
        bind.findViewById(R.id.login_click).performClick();

        bind.findViewById(R.id.tvVerify).performClick();
        // The SMS button checks its own phone field first: empty, then the 7-digit 1380000.
        assertEquals("请输入需要绑定手机号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.userid_input, "1380000");
        bind.findViewById(R.id.tvVerify).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // Each step types password, phone and code, then saves. The toasts give the order of
        // checks: password present, 6 to 16 characters (12345 fails, 123456 passes), phone
        // present, code present, then the server's verdict on the wrong code 000000.
        String[][] steps = {{"", "", "", "请输入密码！"}, {"12345", "", "", "请输入6-16位长度的密码！"},
                {"123456", "", "", "请输入手机号码！"}, {"123456", "13800005002", "", "请输入短信验证码！"},
                {"123456", "13800005002", "000000", "验证码错误或已过期"}};
        for (String[] s : steps) {
            // Every field is retyped each round, so values from an earlier step never carry over.
            type(bind, R.id.pwd_input, s[0]);
            type(bind, R.id.userid_input, s[1]);
            type(bind, R.id.verrify_input, s[2]);
            bind.findViewById(R.id.btnLogin).performClick();
            // The expected toast is the assertion message, so a failure names the step it stopped
            // at.
            assertTrue(s[3], TestApp.waitFor(() -> s[3].equals(ShadowToast.getTextOfLatestToast()), 3000));
        }
        // a phone that belongs to another account
        type(bind, R.id.userid_input, "13800005009");
        bind.findViewById(R.id.tvVerify).performClick();
        assertTrue(TestApp.waitFor(() -> StandInServer.start().latestSmsCode("13800005009") != null, 3000));
        type(bind, R.id.verrify_input, StandInServer.start().latestSmsCode("13800005009"));
        bind.findViewById(R.id.btnLogin).performClick();
        assertTrue(TestApp.waitFor(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // A refused bind leaves the screen open and stores no phone locally.
        assertFalse(bind.isFinishing());
        assertEquals("", CsipSharedPreferences.getString("phone", ""));
    }

    /** Starts the app and signs in with WeChat from the me tab (the sign-in stand-in's WeChat user has no phone). */
    private static Activity weChatLogin() throws Exception {
        // Preparation and the server reset both happen before launch, so the main screen starts
        // with no user and the server starts fresh.
        TestApp.prepare();
        StandInServer.start().reset();
        Activity main = TestApp.launch();
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.user_login).performClick();
        Activity login = TestApp.start(TestApp.next(main, LoginActivity.class));
        login.findViewById(R.id.login_wx).performClick();
        // Sign-in counts as done once the login screen finishes and main's user info view turns
        // visible.
        assertTrue(TestApp.waitFor(login::isFinishing, 5000));
        assertTrue(TestApp.waitFor(() -> main.findViewById(R.id.userinfoview).getVisibility() == View.VISIBLE, 2000));
        return main;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
