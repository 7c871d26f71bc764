/*
 * Walks a user signed in through WeChat, whose account has no phone number, through binding a
 * phone and then through the older DialActivity. It covers edit-mode deletion, long-press
 * deletion, number lookup, dialing and DTMF key tones. StandInServer is reset after launch and
 * supplies the SMS code, while call rows come from DialTest.seedPhone and DeviceData.call.
 * Robolectric does not deliver activity results, so the test passes BindPhoneActivity's result to
 * the main activity with receiveResult; only then does the main activity start DialActivity. Each
 * step relies on the call log state left by the one before.
 */
package com.elterel.tenzhao.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.ToneGenerator;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.dial.activity.BindPhoneActivity;
import com.elterel.tenzhao.dial.activity.DialActivity;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.view.ActionPhoneActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class OldDialTest {

    @Test
    public void weChatUserBindsAPhoneAndGetsTheOlderDialPad() throws Exception {
        DialTest.seedPhone();
        // An incoming call of 20 seconds, made two hours ago (7200_000 ms), for the contact 张三.
        DeviceData.call("张三", "13800138000", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 7200_000, 20);
        Activity main = TestApp.launch();
        StandInServer.start().reset();
        // WeChat sign-in: an account without a phone number
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.user_login).performClick();
        Activity login = TestApp.start(shadowOf(main).getNextStartedActivity());
        login.findViewById(R.id.login_wx).performClick();
        // The login activity finishes once the WeChat sign-in succeeds; waitFor allows up to 5000
        // ms for that.
        assertTrue(TestApp.waitFor(login::isFinishing, 5000));

        // 打电话 asks for a phone number first
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.iv_call).performClick();
        // With no bound phone, the call button leads to BindPhoneActivity rather than to the dial
        // pad.
        Intent bindIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
        Activity bind = TestApp.start(bindIntent);
        bind.findViewById(R.id.login_click).performClick();
        ((TextView) bind.findViewById(R.id.userid_input)).setText(DialTest.ME);
        bind.findViewById(R.id.tvVerify).performClick();
        // The code is read back from StandInServer, and only after the server has recorded one for
        // DialTest.ME.
        assertTrue(TestApp.waitFor(() -> StandInServer.start().latestSmsCode(DialTest.ME) != null, 5000));
        ((TextView) bind.findViewById(R.id.verrify_input)).setText(StandInServer.start().latestSmsCode(DialTest.ME));
        ((TextView) bind.findViewById(R.id.pwd_input)).setText("123456");
        bind.findViewById(R.id.btnLogin).performClick();
        assertTrue(TestApp.waitFor(bind::isFinishing, 5000));
        // Hands the bind screen's result code and intent back to the main activity by hand. The
        // DialActivity intent read next is started in response to that result.
        shadowOf(main).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());

        Intent dialIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(DialActivity.class.getName(), dialIntent.getComponent().getClassName());
        CsipSharedPreferences.putInt("key_sounds", 1); // key tones on (advanced settings)
        Activity dial = TestApp.start(dialIntent);
        ListView list = dial.findViewById(R.id.lvContact);
        // The adapter is filled later, so the test waits until it exists and holds 3 rows.
        assertTrue(TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000));
        assertEquals("13916001234", DialTest.text(DialTest.row(dial, 0), R.id.tvSelection));
        // keypad folded, edit mode: a picked row's calls are deleted
        dial.findViewById(R.id.ivHome).performClick();
        // ivRight enters edit mode, the row click picks row 0 (13916001234), and a second ivRight
        // deletes the calls of the picked row.
        dial.findViewById(R.id.ivRight).performClick();
        DialTest.row(dial, 0).findViewById(R.id.item_root_layout).performClick();
        dial.findViewById(R.id.ivRight).performClick();
        // The 3 rows become 2, and the call log keeps only the two 13800138000 calls.
        assertTrue(TestApp.waitFor(() -> list.getAdapter().getCount() == 2, 3000));
        assertEquals(java.util.Arrays.asList("13800138000", "13800138000"), DeviceData.callNumbers());
        // long press: every row of that number leaves the log and the list
        DialTest.row(dial, 0).findViewById(R.id.record_item_view).performLongClick();
        // The long press opens a confirm dialog. Only its OK removes the rows, which empties both
        // the device call log and the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        assertEquals(java.util.Arrays.asList(), DeviceData.callNumbers());
        assertEquals(0, list.getAdapter().getCount());
        // ivHome unfolds the keypad again so that DialTest.press can type digits.
        dial.findViewById(R.id.ivHome).performClick();
        DialTest.press(dial, "13800138000");
        // dial_info shows the number's area with no space between its two parts.
        assertEquals("北京北京移动", DialTest.text(dial.getWindow().getDecorView(), R.id.dial_info));
        dial.findViewById(R.id.ivDial).performClick();
        Intent sheet = shadowOf(dial).getNextStartedActivity();
        assertEquals(ActionPhoneActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("13800138000", sheet.getStringExtra("phonenumber"));
        // '#' and '*' sound their own DTMF tones
        DialTest.press(dial, "#*");
        // Idling the main looper runs work queued on the main thread before ShadowToneGenerator's
        // played tones are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        // Keys are pressed as '#' then '*', so the second-to-last tone is TONE_DTMF_P (pound) and
        // the last is TONE_DTMF_S (star). Tones from typing the number earlier stay in the list,
        // which is why it is indexed from its end.
        assertEquals(ToneGenerator.TONE_DTMF_P, tones.get(tones.size() - 2).type());
        assertEquals(ToneGenerator.TONE_DTMF_S, tones.get(tones.size() - 1).type());
    }
}
