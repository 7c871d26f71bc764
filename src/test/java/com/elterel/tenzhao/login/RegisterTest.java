/*
 * Tests RegisterActivity against StandInServer. In the first test a new phone registers with an
 * SMS code; the login activity then finishes on the delivered result, and the user is logged in
 * with token, id and twice-MD5 password stored. The second test covers permission answers, the
 * phone checks on both code buttons, an already registered phone, the voice-code confirmation, the
 * register button's field checks and a wrong code. Local checks show their toast at once and are
 * read directly, while server answers are awaited by toast text. field is the EditText setter that
 * FindPwdTest also uses.
 */
package com.elterel.tenzhao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.login.activity.RegisterActivity;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerWithSmsCodeThenLogsInAutomatically() throws Exception {
        StandInServer server = StandInServer.start();
        Activity main = TestApp.launch();
        Activity login = LoginTest.openLogin(main);
        login.findViewById(R.id.reginster_btn).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        Activity register = TestApp.start(toRegister);

        field(register, R.id.userid_input, "13700000001");
        TextView send = register.findViewById(R.id.tvVerify);
        send.performClick();
        assertTrue(TestApp.waitFor(() -> "短信验证码发送成功!".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // After a code is sent, the button is disabled and its text becomes a countdown such as
        // 59秒后重发, matched as digits followed by 秒后重发.
        assertFalse(send.isEnabled());
        assertTrue(TestApp.waitFor(() -> send.getText().toString().matches("\\d+秒后重发"), 3000));
        String code = server.latestSmsCode("13700000001");
        assertNotNull(code);

        field(register, R.id.pwd_input, "newpass1");
        field(register, R.id.verrify_input, code);
        register.findViewById(R.id.btnRegister).performClick();
        assertTrue(TestApp.waitFor(register::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Robolectric does not deliver results between activities, so RESULT_OK is handed to the
        // login activity by hand, and it finishes in response.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // A non-null balance shows that the server created the account; after the refused
        // registration in the other test it stays null.
        assertNotNull(server.balance("13700000001"));
        assertFalse(CsipSharedPreferences.getString("token", "").isEmpty());
        assertEquals("13700000001", CsipSharedPreferences.getString("login_id", ""));
        assertEquals(MD5.Md5(MD5.Md5("newpass1")), CsipSharedPreferences.getString("password", ""));
        // The main activity shows the new number, so registration ends logged in without the
        // password being typed again.
        assertTrue(TestApp.waitFor(() -> TestApp.shows(main.getWindow().getDecorView(), "13700000001"), 3000));
    }

    @Test
    public void voiceCodeInputChecksAndServerRefusals() throws Exception {
        TestApp.prepare();
        StandInServer server = StandInServer.start();
        server.addUser("13700000002", MD5.Md5(MD5.Md5("taken22")));
        Activity register = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        // permission requests cut short (empty answers) leave the screen open
        register.onRequestPermissionsResult(124, new String[0], new int[0]);
        assertEquals("未开启读取SIM卡权限，请设置", ShadowToast.getTextOfLatestToast());
        register.onRequestPermissionsResult(0x41, new String[0], new int[0]);

        // The code buttons check the phone first.
        field(register, R.id.userid_input, "");
        // The SMS button rejects an empty phone and the voice button a 7-digit one, each before
        // any request is made.
        register.findViewById(R.id.tvVerify).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        field(register, R.id.userid_input, "1370000");
        register.findViewById(R.id.voice_sms).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        field(register, R.id.userid_input, "13700000002");
        register.findViewById(R.id.tvVerify).performClick();
        // The server refuses the registered phone, and the SMS button stays enabled because no
        // countdown starts.
        assertTrue(TestApp.waitFor(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(register.findViewById(R.id.tvVerify).isEnabled());

        // Voice code: a confirmation, then the server sends a code.
        field(register, R.id.userid_input, "13700000003");
        register.findViewById(R.id.voice_sms).performClick();
        // The voice button asks for confirmation first; the code is requested only after the
        // dialog's OK.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm_ok).performClick();
        assertTrue(TestApp.waitFor(() -> "语音验证码发送成功!".equals(ShadowToast.getTextOfLatestToast()), 20000));
        String code = server.latestSmsCode("13700000003");
        assertNotNull(code);

        // Register checks its fields, then the server checks the code.
        field(register, R.id.userid_input, "");
        // The register button checks the phone, then the password, then the code, each with its
        // own toast shown at once.
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("请输入注册手机号码", ShadowToast.getTextOfLatestToast());
        field(register, R.id.userid_input, "13700000003");
        field(register, R.id.pwd_input, "");
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("密码不能为空，请输入", ShadowToast.getTextOfLatestToast());
        field(register, R.id.pwd_input, "voice333");
        field(register, R.id.verrify_input, "");
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("验证码不能为空，请输入", ShadowToast.getTextOfLatestToast());
        // Chosen to differ from the real code: 111111 if the real one is 000000, otherwise 000000.
        field(register, R.id.verrify_input, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.btnRegister).performClick();
        assertTrue(TestApp.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The refused registration creates no account (balance stays null) and keeps the screen
        // open.
        assertNull(server.balance("13700000003"));
        assertFalse(register.isFinishing());
    }

    /**
     * Sets the text of the EditText with that id; a view of any other type makes the cast throw
     * ClassCastException.
     */
    static void field(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
