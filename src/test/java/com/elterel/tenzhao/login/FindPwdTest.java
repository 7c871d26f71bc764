/*
 * Tests password reset in FindPwdActivity against StandInServer. The first test does a full reset
 * by SMS code, after which only the new password logs in; the second covers the input checks, the
 * voice-code path and server refusals. The first test reaches the screen from the login activity
 * and reuses that login activity afterwards, while the second starts the screen directly after
 * TestApp.prepare. Server answers arrive later and are awaited through the latest toast text.
 * Local checks are read at once through toastOf, which also requires exactly one new toast per
 * click.
 */
package com.elterel.tenzhao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.login.activity.FindPwdActivity;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.utils.MD5;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {

    @Test
    public void resetWithSmsCodeThenNewPasswordLogsInAndOldFails() throws Exception {
        StandInServer server = StandInServer.start();
        server.addUser("13600000001", MD5.Md5(MD5.Md5("oldpass1")));
        Activity main = TestApp.launch();
        Activity login = LoginTest.openLogin(main);
        login.findViewById(R.id.forget_pwd).performClick();
        Activity find = LoginTest.follow(login, FindPwdActivity.class);

        RegisterTest.field(find, R.id.userid_input, "13600000001");
        find.findViewById(R.id.tvVerify).performClick();
        // The SMS code is taken from StandInServer once it has recorded one for the phone; waits
        // here allow up to 20000 ms.
        assertTrue(TestApp.waitFor(() -> server.latestSmsCode("13600000001") != null, 20000));
        RegisterTest.field(find, R.id.etNewPwd, "newpass2");
        RegisterTest.field(find, R.id.etconfirmPass, "newpass2");
        RegisterTest.field(find, R.id.verrify_input, server.latestSmsCode("13600000001"));
        find.findViewById(R.id.btnConfirm).performClick();
        // The screen finishes on a successful reset. The login activity opened earlier is still
        // usable for the two attempts below.
        assertTrue(TestApp.waitFor(find::isFinishing, 20000));

        LoginTest.type(login, "13600000001", "oldpass1");
        // The old password is now refused with 密码错误, while the new one logs in and stores a token.
        assertTrue(TestApp.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        LoginTest.type(login, "13600000001", "newpass2");
        assertTrue(TestApp.waitFor(login::isFinishing, 20000));
        assertFalse(CsipSharedPreferences.getString("token", "").isEmpty());
    }

    @Test
    public void inputChecksVoiceCodeAndServerRefusals() throws Exception {
        TestApp.prepare();
        StandInServer server = StandInServer.start();
        server.addUser("13600000002", MD5.Md5(MD5.Md5("oldpass2")));
        Activity find = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), FindPwdActivity.class));

        // Each check stops with its own message before anything is sent.
        Set<String> messages = new HashSet<>();
        // These are eight checks, each expected to show a different toast; the set keeps distinct
        // texts only, so any repeated message makes the final count fall short of 8. The order is:
        // empty phone, a 6-digit phone on the voice-code button, no new password, a 5-character
        // password, no confirmation, a mismatched confirmation, an empty phone on confirm, and
        // finally no code.
        RegisterTest.field(find, R.id.userid_input, "");
        messages.add(toastOf(find, R.id.tvVerify));
        RegisterTest.field(find, R.id.userid_input, "136000");
        messages.add(toastOf(find, R.id.voice_sms_notice));
        RegisterTest.field(find, R.id.userid_input, "13600000002");
        messages.add(toastOf(find, R.id.btnConfirm));
        RegisterTest.field(find, R.id.etNewPwd, "abc12");
        String rangeMessage = toastOf(find, R.id.btnConfirm);
        // abc12 has 5 characters, below the 6-16 range that the message names.
        assertTrue(rangeMessage.contains("6-16"));
        messages.add(rangeMessage);
        RegisterTest.field(find, R.id.etNewPwd, "abcdef12");
        messages.add(toastOf(find, R.id.btnConfirm));
        RegisterTest.field(find, R.id.etconfirmPass, "abcdef13");
        messages.add(toastOf(find, R.id.btnConfirm));
        RegisterTest.field(find, R.id.etconfirmPass, "abcdef12");
        // With both passwords now matching, clearing the phone again shows that the confirm button
        // checks the phone as well.
        RegisterTest.field(find, R.id.userid_input, "");
        messages.add(toastOf(find, R.id.btnConfirm));
        RegisterTest.field(find, R.id.userid_input, "13600000002");
        messages.add(toastOf(find, R.id.btnConfirm));
        assertEquals(8, messages.size());

        // Voice code after a confirmation; a wrong code and an unknown phone are refused by the server.
        find.findViewById(R.id.voice_sms_notice).performClick();
        // The voice-code button first opens a confirm dialog; the code is requested only after its
        // OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        assertTrue(TestApp.waitFor(() -> "语音验证码发送成功!".equals(ShadowToast.getTextOfLatestToast()), 20000));
        String code = server.latestSmsCode("13600000002");
        // Picks a code that always differs from the real one: 111111 if the server sent 000000,
        // otherwise 000000.
        RegisterTest.field(find, R.id.verrify_input, code.equals("000000") ? "111111" : "000000");
        find.findViewById(R.id.btnConfirm).performClick();
        assertTrue(TestApp.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // An unregistered phone is sent with the real code of the other phone and is refused as
        // unregistered.
        RegisterTest.field(find, R.id.userid_input, "13600000099");
        RegisterTest.field(find, R.id.verrify_input, code);
        find.findViewById(R.id.btnConfirm).performClick();
        assertTrue(TestApp.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(find.isFinishing());
        // The refused attempts leave the screen open and issue no new code for 13600000002.
        assertEquals(code, server.latestSmsCode("13600000002"));
    }

    /** Clicks the view and returns the toast it showed at once (fails if none). */
    private static String toastOf(Activity a, int id) {
        // Counts toasts before and after the click, so the toast must appear within performClick
        // itself. A late or missing toast fails the count check, and a null text fails
        // assertNotNull.
        int before = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        assertEquals(before + 1, ShadowToast.shownToastCount());
        String text = ShadowToast.getTextOfLatestToast();
        assertNotNull(text);
        return text;
    }
}
