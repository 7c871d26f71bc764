package com.elterel.tenzhao.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.charge.activity.ChargeActivity;
import com.elterel.tenzhao.dial.activity.CallActivity;
import com.elterel.tenzhao.server.StandInServer;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CallBackTest {

    /** The number the service calls the user back from, saved in the phone's contacts. */
    static final String LINE = "02566668888";

    /** Dials a number on the dial pad and picks "免费回拨" on the call sheet; returns the call screen. */
    static Activity callBack(Activity dial, String number) throws Exception {
        return callScreen(dial, number).get();
    }

    static ActivityController<CallActivity> callScreen(Activity dial, String number) throws Exception {
        dial.findViewById(R.id.ivBack).performLongClick();
        DialTest.press(dial, number);
        dial.findViewById(R.id.ivDial).performClick();
        Activity sheet = TestApp.start(shadowOf(dial).getNextStartedActivity());
        sheet.findViewById(R.id.btn_call_back).performClick();
        Intent intent = shadowOf(sheet).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CallActivity.class, intent).setup();
    }

    static Activity prepare() throws Exception {
        DialTest.seedPhone();
        DeviceData.contact(9, "回拨专线", LINE, "hui bo zhuan xian");
        // the ring tone the call screen plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.elterel.tenzhao/" + R.raw.callcoming),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        return DialTest.openDialPad();
    }

    @Test
    public void callBackRingsBillsAndRewritesTheCallLog() throws Exception {
        Activity dial = prepare();
        ActivityController<CallActivity> screen = callScreen(dial, "13800138000");
        Activity call = screen.get();
        View root = call.getWindow().getDecorView();
        assertEquals("13800138000", DialTest.text(root, R.id.title_info_one));
        assertEquals("北京移动", DialTest.text(root, R.id.title_info_two));
        assertEquals("张三", DialTest.text(root, R.id.tvName));
        assertEquals("挂断", DialTest.text(root, R.id.call_phone_colse_txt));
        TestApp.waitFor(() -> false, 1500);

        // the service calls back: the phone rings, the call is taken, hung up and logged by the phone
        TelephonyManager tm = call.getSystemService(TelephonyManager.class);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, LINE);
        assertTrue(root.findViewById(R.id.layout_sucess_view).isShown());
        Thread.sleep(1100);
        DeviceData.call("回拨专线", LINE, CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 1);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        // one minute billed on the server (5.00 registration reward - 0.10)
        assertTrue(TestApp.waitFor(() -> new BigDecimal("4.90").compareTo(StandInServer.start().balance(DialTest.ME)) == 0, 5000));
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "通话结束"), 3000));
        assertTrue(TestApp.shows(root, "此次通话由以下品牌赞助"));
        // the call-back line's call is filed as an outgoing call to the dialled number
        assertEquals(Arrays.asList("13800138000", "13916001234", "13800138000"), DeviceData.callNumbers());
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "(8秒)"), 5000));

        // closed; later an ordinary incoming call is neither billed nor filed as a call-back
        call.findViewById(R.id.call_phone_colse_btn).performClick();
        assertTrue(TestApp.waitFor(call::isFinishing, 1000));
        screen.pause().stop().destroy();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13820001111");
        Thread.sleep(1100);
        DeviceData.call("李四", "13820001111", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 1);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        TestApp.waitFor(() -> false, 2000);
        assertEquals(0, new BigDecimal("4.90").compareTo(StandInServer.start().balance(DialTest.ME)));
        assertEquals(Arrays.asList("13820001111", "13800138000", "13916001234", "13800138000"), DeviceData.callNumbers());

        // hung up while the call-back rings: the screen closes before the phone reports the end,
        // and no end-of-call countdown is started for it
        ActivityController<CallActivity> again = callScreen(dial, "13800138000");
        TestApp.waitFor(() -> false, 1500);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, LINE);
        again.get().findViewById(R.id.call_phone_colse_btn).performClick();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(TestApp.waitFor(again.get()::isFinishing, 1000));
        again.pause().stop().destroy();
        TestApp.waitFor(() -> false, 2500);
        assertEquals("", DialTest.text(again.get().getWindow().getDecorView(), R.id.title_info_three));
    }

    @Test
    public void callBackTimesOutAndIsRefusedWhenTheBalanceIsShort() throws Exception {
        Activity dial = prepare();
        // hung up before the call-back rings: the server stops it too
        Activity early = callBack(dial, "13820001111");
        TestApp.waitFor(() -> false, 1500);
        assertTrue(StandInServer.start().callingBack(DialTest.ME));
        early.findViewById(R.id.call_phone_colse_btn).performClick();
        assertTrue(TestApp.waitFor(() -> early.isFinishing() && !StandInServer.start().callingBack(DialTest.ME), 3000));

        Activity call = callBack(dial, "13820001111");
        View root = call.getWindow().getDecorView();
        TestApp.waitFor(() -> false, 1500);
        // no ring: after 15 s the result page, after 15 more the time-out message
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("关闭", DialTest.text(root, R.id.call_phone_colse_txt));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("呼叫超时，请稍后重试!", DialTest.text(dialog.getWindow().getDecorView(), R.id.dialog_confirm_msg));
        dialog.findViewById(R.id.dialog_confirm_ok).performClick();
        assertTrue(call.isFinishing());

        // 0.05 left: less than a minute
        StandInServer.start().debit(DialTest.ME, "4.95");
        Activity again = callBack(dial, "13820001111");
        assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != dialog, 5000));
        Dialog shortDialog = ShadowDialog.getLatestDialog();
        assertEquals("账户余额不足，每天签到话币送不停!", DialTest.text(shortDialog.getWindow().getDecorView(), R.id.dialog_confirm_msg));
        shortDialog.findViewById(R.id.dialog_confirm_ok).performClick();
        assertEquals(ChargeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
