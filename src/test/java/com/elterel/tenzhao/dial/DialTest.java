/*
 * Robolectric tests of the dial pad. They cover its call-log list, T9 and number search, the
 * location line, copy and paste through '#' and '*', the checks before dialling, and deleting
 * call-log rows. seedPhone fills the device providers, and openDialPad logs a fresh user in and
 * opens the pad once the contacts are stored. press, row and text then drive and read the screen,
 * building rows from the adapter so they can be read without being laid out.
 */
package com.elterel.tenzhao.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.dial.activity.NewDialActivity;
import com.elterel.tenzhao.dial.fragment.DialFragment;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.view.ActionPhoneActivity;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialTest {

    /**
     * The logged-in user's number. Dialling it is refused, and other tests use it as the account.
     */
    public static final String ME = "13912345678";

    /** The phone's call log and contacts. */
    public static void seedPhone() {
        DeviceData.install();
        long now = System.currentTimeMillis();
        // The two log rows are an hour and a minute old, so the unnamed incoming call sorts first.
        // 张三's contact number is spaced so that matching on digits is exercised.
        DeviceData.call("张三", "13800138000", CallLog.Calls.OUTGOING_TYPE, now - 3600_000, 65);
        DeviceData.call(null, "13916001234", CallLog.Calls.INCOMING_TYPE, now - 60_000, 30);
        DeviceData.contact(1, "张三", "138 0013 8000", "zhang san");
        DeviceData.contact(2, "李四", "13820001111", "li si");
    }

    /** The app launched, a fresh user logged in (the phone book is then stored for the user), the dial pad opened from the home tab. */
    static Activity openDialPad() throws Exception {
        Activity main = TestApp.launch();
        StandInServer.start().reset();
        TestApp.login(main, ME, "123456");
        // Login stores the phone book, and the wait ends when the app's table holds as many rows
        // as the device has numbers (two after seedPhone).
        assertTrue(TestApp.waitFor(() -> CsipApp.getDaoSession().getChatNumberBeanDao().count() == DeviceData.contactCount(), 20000));
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.iv_call).performClick();
        // Robolectric only records the started intent, so NewDialActivity is started by hand from
        // it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewDialActivity.class.getName(), intent.getComponent().getClassName());
        Activity dial = TestApp.start(intent);
        ListView list = dial.findViewById(R.id.lvContact);
        assertTrue(TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000));
        return dial;
    }

    static View row(Activity dial, int position) {
        ListView list = dial.findViewById(R.id.lvContact);
        // Builds the row fresh from the adapter, so any position can be read without scrolling.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void press(Activity dial, String keys) {
        for (char c : keys.toCharArray()) {
            // keys should hold only digits, '*' and '#'. A digit d maps to the view id named
            // btn_d, looked up by name.
            int id = c == '*' ? R.id.btnStar : c == '#' ? R.id.btnPound
                    : dial.getResources().getIdentifier("btn_" + c, "id", dial.getPackageName());
            dial.findViewById(id).performClick();
        }
    }

    @Test
    public void dialPadShowsCallLogSearchesContactsAndOpensCallSheet() throws Exception {
        seedPhone();
        Activity dial = openDialPad();
        ListView list = dial.findViewById(R.id.lvContact);
        // The condition never holds, so this gives the list half a second to settle.
        TestApp.waitFor(() -> false, 500);
        assertEquals(2, list.getAdapter().getCount());
        // newest first; a number without a name shows its location
        View first = row(dial, 0);
        assertEquals("13916001234", text(first, R.id.tvSelection));
        assertEquals("上海上海移动", text(first, R.id.tvPhoneInfo));
        View second = row(dial, 1);
        assertEquals("张三", text(second, R.id.tvSelection));
        assertEquals("13800138000", text(second, R.id.tvPhone));
        // the phone's call log read again (the app's notice of it): the rows are not doubled
        EventBus.getDefault().post(new Event.readLocalRecordrFinsh());
        assertEquals(2, list.getAdapter().getCount());
        TestApp.waitFor(() -> false, 500);

        // T9: 5 4 = "li" of 李四
        press(dial, "54");
        // Only 李四's sort key starts with letters on those two keys, so one row remains.
        assertTrue(TestApp.waitFor(() -> list.getAdapter().getCount() == 1, 3000));
        assertEquals("李四", text(row(dial, 0), R.id.tvSelection));
        // digits of a number match too
        dial.findViewById(R.id.ivBack).performLongClick();
        press(dial, "1380013");
        // The number search ignores the spaces stored in 张三's number.
        assertTrue(TestApp.waitFor(() -> list.getAdapter().getCount() == 1, 3000));
        assertEquals("张三", text(row(dial, 0), R.id.tvSelection));
        press(dial, "8000");
        // Appending 8000 completes 13800138000, for which the info line shows the location.
        assertEquals("北京北京移动", text(dial.getWindow().getDecorView(), R.id.dial_info));

        dial.findViewById(R.id.ivDial).performClick();
        Intent sheet = shadowOf(dial).getNextStartedActivity();
        assertEquals(ActionPhoneActivity.class.getName(), sheet.getComponent().getClassName());
        // The call sheet receives the digits without spaces in the phonenumber extra.
        assertEquals("13800138000", sheet.getStringExtra("phonenumber"));
    }

    @Test
    public void rowFillsNumberAndCopyPasteFollowTheRules() throws Exception {
        seedPhone();
        Activity dial = openDialPad();
        TextView field = dial.findViewById(R.id.dial_number_text);
        row(dial, 0).findViewById(R.id.record_item_view).performClick();
        // The field formats the number with spaces, so they are removed before comparing.
        assertEquals("13916001234", field.getText().toString().replace(" ", ""));
        assertEquals("上海上海移动", text(dial.getWindow().getDecorView(), R.id.dial_info));

        // '#' copies the field
        press(dial, "#");
        ClipboardManager clip = (ClipboardManager) dial.getSystemService(Context.CLIPBOARD_SERVICE);
        // The '#' just typed is already in the field when it is copied, hence the trailing '#'.
        assertEquals("13916001234#", clip.getPrimaryClip().getItemAt(0).getText().toString().replace(" ", ""));
        assertEquals("号码已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // '*' pastes a phone number from the clipboard, or says what it takes
        clip.setPrimaryClip(ClipData.newPlainText("sms", "020-8888 6666"));
        press(dial, "*");
        // Pasting keeps only the digits, so a landline with area code, dash and space becomes
        // 02088886666.
        assertEquals("02088886666", field.getText().toString().replace(" ", ""));
        assertEquals("广东广州固话", text(dial.getWindow().getDecorView(), R.id.dial_info));
        clip.setPrimaryClip(ClipData.newPlainText("sms", "明天见"));
        press(dial, "*");
        assertEquals("请粘贴手机号码或带区号的电话号码!", ShadowToast.getTextOfLatestToast());
        // A failed paste still types the '*' key itself, adding one '*' per failed paste.
        assertEquals("02088886666*", field.getText().toString().replace(" ", ""));
        // a link on the clipboard is no number either
        clip.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://com.example.notes/1")));
        press(dial, "*");
        assertEquals("02088886666**", field.getText().toString().replace(" ", ""));
    }

    @Test
    public void dialRefusesOwnNumberAndOffersThePhoneForOtherNumbers() throws Exception {
        seedPhone();
        Activity dial = openDialPad();
        press(dial, ME);
        dial.findViewById(R.id.ivDial).performClick();
        assertEquals("不能拨打自己的号码", ShadowToast.getTextOfLatestToast());
        // The own-number check starts no activity at all.
        assertEquals(null, shadowOf(dial).getNextStartedActivity());

        dial.findViewById(R.id.ivBack).performLongClick();
        press(dial, "10086");
        dial.findViewById(R.id.ivDial).performClick();
        // Another number opens the call-limit dialog, and confirming hands the number to the phone
        // with ACTION_CALL.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("呼叫限制", text(dialog.getWindow().getDecorView(), R.id.dialog_confirm_title));
        dialog.findViewById(R.id.dialog_confirm_ok).performClick();
        Intent call = shadowOf(dial).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void callLogRowsAreDeletedOneByLongPressOrSeveralInEditMode() throws Exception {
        seedPhone();
        // The two extra rows, two and three hours back, make four. By date they are 13916001234,
        // 张三, 13916001234 (missed), 张三.
        DeviceData.call(null, "13916001234", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 7200_000, 0);
        DeviceData.call("张三", "13800138000", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 10800_000, 20);
        Activity dial = openDialPad();
        ListView list = dial.findViewById(R.id.lvContact);
        assertTrue(TestApp.waitFor(() -> list.getAdapter().getCount() == 4, 3000));

        // long press: one number's rows
        row(dial, 1).findViewById(R.id.record_item_view).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除【张三】通话记录", text(dialog.getWindow().getDecorView(), R.id.dialog_confirm_msg));
        dialog.findViewById(R.id.dialog_confirm_ok).performClick();
        assertEquals(Arrays.asList("13916001234", "13916001234"), DeviceData.callNumbers());
        assertEquals(2, list.getAdapter().getCount());

        // the tab's view is made again (its fragment detached and attached); then edit mode with
        // the keypad folded: the title button, rows picked, the button again
        FragmentManager fm = ((FragmentActivity) dial).getSupportFragmentManager();
        // The DialFragment is found by its type among the manager's fragments.
        Fragment tab = fm.getFragments().stream().filter(f -> f instanceof DialFragment).findFirst().get();
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        dial.findViewById(R.id.ivHome).performClick();
        // The home button folds the keypad, so linearLayout1 is no longer shown.
        assertFalse(dial.findViewById(R.id.linearLayout1).isShown());
        // add_number toggles edit mode: the first press enters it, row 0 is picked, and the second
        // press deletes.
        dial.findViewById(R.id.add_number).performClick();
        row(dial, 0).findViewById(R.id.item_root_layout).performClick();
        dial.findViewById(R.id.add_number).performClick();
        assertTrue(TestApp.waitFor(() -> list.getAdapter().getCount() == 0, 3000));
        // Both remaining rows share the picked row's number, and the device log must end empty.
        assertEquals(Arrays.asList(), DeviceData.callNumbers());
    }
}
