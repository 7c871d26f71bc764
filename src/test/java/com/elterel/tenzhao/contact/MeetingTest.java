package com.elterel.tenzhao.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.charge.activity.ChargeActivity;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.dial.DeviceData;
import com.elterel.tenzhao.dial.activity.MeetingActivity;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.server.StandInServer;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    /** The multi-call tab with its contact list loaded. */
    static ListView openMultiTab(Activity main, int rows) throws Exception {
        // Switching tabs starts the load. The wait then polls for up to ten seconds until the
        // adapter exists and its count minus header rows equals rows, so a list holding only
        // headers or an older set never passes.
        main.findViewById(R.id.tab_multi).performClick();
        ListView list = main.findViewById(R.id.lvContacts);
        assertTrue(TestApp.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() == rows, 10000));
        return list;
    }

    /** Taps the contact row at this position (headers left out). */
    static void pick(ListView list, int position) {
        // The adapter builds this row fresh, with no recycled view, so any position can be tapped
        // whether or not the list has laid it out. The header count is added because adapter
        // positions include the headers.
        list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.root_item_muti_contct).performClick();
    }

    static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.tvContactName)).getText().toString();
    }

    /**
     * The confirm button's label carries the picked count, for example "确定(3)人" after three picks
     * and plain "确定" when nothing is picked.
     */
    static String button(Activity main) {
        return ((TextView) main.findViewById(R.id.contactbtn)).getText().toString();
    }

    @Test
    public void conferenceWithPickedContactsShowsMemberStatesAndEnds() throws Exception {
        Activity main = ContactTest.loggedInWithContacts();
        ListView list = openMultiTab(main, ContactTest.BOOK.length);
        pick(list, 0);
        pick(list, 1);
        pick(list, 2);
        assertTrue(TestApp.waitFor(() -> "确定(3)人".equals(button(main)), 2000));
        String third = name(list, 2);
        // The third contact's name must also appear among the chips in contactContain.
        assertTrue(TestApp.shows(main.findViewById(R.id.contactContain), third));

        main.findViewById(R.id.contactbtn).performClick();
        // The one-slot array lets the lambda below store the started intent, since a lambda can
        // only capture effectively final locals.
        final Intent[] started = new Intent[1];
        assertTrue(TestApp.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 5000));
        assertEquals(MeetingActivity.class.getName(), started[0].getComponent().getClassName());
        Activity meeting = TestApp.start(started[0]);
        View root = meeting.getWindow().getDecorView();
        assertTrue(TestApp.shows(root, "当前通话总人数：3人"));
        assertTrue(TestApp.shows(root, third));
        // the members are called, then answer
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "呼叫中"), 3000));
        // This passes only once every member has left the calling state: an in-call label must
        // show and no calling label may remain.
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "通话中") && !TestApp.shows(root, "呼叫中"), 8000));

        meeting.findViewById(R.id.tvFinish).performClick();
        assertTrue(TestApp.waitFor(meeting::isFinishing, 5000));
        // The condition never holds, so this just gives a full second for any late toast from
        // ending the meeting before the next check.
        TestApp.waitFor(() -> false, 1000);
        assertEquals(false, ShadowToast.showedToast("无法结束会议！"));
        // one minute for each of the three members
        assertEquals(0, new BigDecimal("4.70").compareTo(StandInServer.start().balance(ContactTest.ME)));
        // Handing the meeting's cancelled result back to the tab must clear the selection, so the
        // label loses its count and no chips remain.
        shadowOf(main).receiveResult(started[0], Activity.RESULT_CANCELED, null);
        assertEquals("确定", button(main));
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.contactContain)).getChildCount());
    }

    @Test
    public void landlineSpacedAndNamelessContactsAreCalledAndAContactChangeKeepsTheRows() throws Exception {
        // The contacts are a landline with a dash and a space, a plain mobile, and a contact with
        // an empty name and sort key.
        DeviceData.install();
        DeviceData.contact(1, "办公室", "010-6212 3456", "bangongshi");
        DeviceData.contact(2, "李四", "13820001111", "lisi");
        DeviceData.contact(3, "", "13820002222", "");
        Activity main = TestApp.launch();
        StandInServer.start().reset();
        TestApp.login(main, ContactTest.ME, "123456");
        assertTrue(TestApp.waitFor(() -> CsipApp.getDaoSession().getChatNumberBeanDao().count() == 3, 20000));
        ListView list = openMultiTab(main, 3);
        // the tab's view is made again (its fragment detached and attached) and still hears the sync;
        // the sync reports changed contacts: the rows stay listed until the new ones are in
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        // Detaching and reattaching the "multi" fragment rebuilds its view, so the event below
        // checks that the rebuilt view still receives the sync.
        fm.beginTransaction().detach(fm.findFragmentByTag("multi")).commitNow();
        fm.beginTransaction().attach(fm.findFragmentByTag("multi")).commitNow();
        Object shown = list.getAdapter();
        EventBus.getDefault().post(new Event.contactChangeEvent());
        // Right after the event the old three rows are still counted rather than cleared while the
        // new set loads.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertTrue(TestApp.waitFor(() -> list.getAdapter() != shown, 5000));

        // 办公室 and 李四 are called, 李四 stored with spaces (the server's user list may write it so)
        for (int i = 0; i < 3; i++) {
            ChatNumberBean contact = (ChatNumberBean) list.getItemAtPosition(list.getHeaderViewsCount() + i);
            // Only the in-memory bean gets the spaced number, and nothing here writes it to the
            // database. The call path must therefore cope with spaces in what the list hands it.
            if ("13820001111".equals(contact.getPhoneContacts())) contact.setPhoneContacts("138 2000 1111");
            // The nameless contact is skipped, so two members are picked: the landline and the
            // spaced mobile.
            if (!contact.getContactsName().isEmpty()) pick(list, i);
        }
        main.findViewById(R.id.contactbtn).performClick();
        GridView grid = TestApp.start(TestApp.next(main, MeetingActivity.class)).findViewById(R.id.gvMember);
        assertTrue(TestApp.waitFor(() -> "通话中".equals(state(grid, 0)) && "通话中".equals(state(grid, 1)), 8000));
    }

    static String state(GridView grid, int cell) {
        // A cell's third child (index 2) is the state label. getChildAt returns only cells the
        // grid currently holds.
        return ((TextView) ((ViewGroup) grid.getChildAt(cell)).getChildAt(2)).getText().toString();
    }

    @Test
    public void memberStatesComeBackAfterANetworkDropAndEndingAddsNoThreads() throws Exception {
        Activity main = ContactTest.loggedInWithContacts();
        pick(openMultiTab(main, ContactTest.BOOK.length), 0);
        main.findViewById(R.id.contactbtn).performClick();
        Activity meeting = TestApp.next(main);
        View root = meeting.getWindow().getDecorView();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "呼叫中"), 3000));
        CsipSharedPreferences.putInt("app_servers", 0);   // the live server, unreachable here: a poll fails
        // A failed poll must surface as the network-failure toast. The member state is checked
        // again after switching back.
        assertTrue(TestApp.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 5000));
        CsipSharedPreferences.putInt("app_servers", 1);
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "通话中"), 8000));

        // Volley's NetworkDispatcher threads are counted across the JVM before and after ending;
        // equal counts mean ending the meeting started no extra dispatchers.
        long dispatchers = dispatchers();
        meeting.findViewById(R.id.tvFinish).performClick();
        assertTrue(TestApp.waitFor(meeting::isFinishing, 5000));
        assertEquals(dispatchers, dispatchers());
    }

    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void multiCallChecksLoginSelectionAndBalance() throws Exception {
        Activity guest = TestApp.launch();
        guest.findViewById(R.id.tab_multi).performClick();
        guest.findViewById(R.id.contactbtn).performClick();
        // Without a login, the confirm button sends the user to LoginActivity instead of starting
        // a call.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        guest.finish();

        Activity main = ContactTest.loggedInWithContacts();
        ListView list = openMultiTab(main, ContactTest.BOOK.length);
        main.findViewById(R.id.contactbtn).performClick();
        assertTrue(TestApp.waitFor(() -> "选择成员为空".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // at most five; a chip's delete takes one out
        for (int i = 0; i < 6; i++) {
            // Six taps against a limit of five: the sixth pick is refused, so the label stays at
            // 5. The contact book must hold at least six entries.
            pick(list, i);
        }
        assertTrue(TestApp.waitFor(() -> "确定(5)人".equals(button(main)), 2000));
        ((android.view.ViewGroup) main.findViewById(R.id.contactContain)).getChildAt(0).findViewById(R.id.dele).performClick();
        assertTrue(TestApp.waitFor(() -> "确定(4)人".equals(button(main)), 2000));

        // 0.50 left: not enough
        StandInServer.start().debit(ContactTest.ME, "4.50");
        main.findViewById(R.id.contactbtn).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestApp.shows(dialog.getWindow().getDecorView(), "账户余额不足，请及时充值"));
        dialog.findViewById(R.id.dialog_confirm_ok).performClick();
        assertEquals(ChargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
