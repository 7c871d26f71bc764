/*
 * Seeds the device contacts through DeviceData, logs in a user and waits until all twelve contacts
 * are stored in the app's database before checking the contact lists. One test opens the address
 * book from the home grid. The other opens the contacts tab of the dial pad. It checks the order
 * by pinyin letter, the side index bar, search by pinyin or number, the call sheet a row opens,
 * and the add button's insert intent.
 */
package com.elterel.tenzhao.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.contact.activity.ContactActivity;
import com.elterel.tenzhao.dial.DeviceData;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.view.ActionPhoneActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    static final String ME = "13912345678";
    /**
     * Twelve name and number pairs seeded as device contacts; the list counts below are derived
     * from this length.
     */
    static final String[][] BOOK = {
            {"张三", "138 0013 8000"}, {"李四", "13820001111"}, {"王五", "13865710001"}, {"Alice", "13392400002"},
            {"曾小明", "13395100003"}, {"陈一", "13301000004"}, {"杨二", "13301000005"}, {"黄六", "13301000006"},
            {"赵七", "13301000007"}, {"周八", "13301000008"}, {"吴九", "13301000009"}, {"郑十", "13301000010"}};

    /** The phone's contacts, the app launched and a fresh user logged in; returns the main screen. */
    static Activity loggedInWithContacts() throws Exception {
        DeviceData.install();
        for (int i = 0; i < BOOK.length; i++) {
            // Contact ids run from 1 to BOOK.length.
            DeviceData.contact(i + 1, BOOK[i][0], BOOK[i][1], BOOK[i][0]);
        }
        Activity main = TestApp.launch();
        // StandInServer is reset after launch and before login.
        StandInServer.start().reset();
        TestApp.login(main, ME, "123456");
        // Waits until the ChatNumberBean table holds exactly BOOK.length rows, 12.
        assertTrue(TestApp.waitFor(() -> CsipApp.getDaoSession().getChatNumberBeanDao().count() == BOOK.length, 20000));
        return main;
    }

    /** Names of the contact rows (headers left out), with their section letters where shown. */
    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Header positions are skipped, which is why an adapter count of BOOK.length + 2 yields
        // BOOK.length names when no filter is set.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            // Each row is built fresh with no convertView, so its section letter's visibility
            // reflects that position alone.
            View row = adapter.getView(i, null, list);
            View section = row.findViewById(R.id.sectionTextView);
            // Only rows showing their section header get a "letter:" prefix, so the first contact
            // under each letter is marked and the rest are bare.
            String letter = section != null && section.getVisibility() == View.VISIBLE
                    ? ((android.widget.TextView) section).getText() + ":" : "";
            names.add(letter + ((android.widget.TextView) row.findViewById(R.id.tvContactName)).getText());
        }
        return names;
    }

    /** The tab 联系人 of the dial pad (打电话 on the home tab). */
    static Activity openContactsTab(Activity main) throws Exception {
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.iv_call).performClick();
        // The dial pad is started from the intent the home call button launched.
        Activity contacts = TestApp.start(shadowOf(main).getNextStartedActivity());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) contacts.findViewById(R.id.tl_1)).getChildAt(0);
        // The second child of tl_1's first child is the contacts tab.
        tabs.getChildAt(1).performClick();
        return contacts;
    }

    @Test
    public void addressBookOnTheHomeGridListsTheContacts() throws Exception {
        Activity contacts = TestApp.homeChannel(loggedInWithContacts(), "通讯录");
        assertTrue(contacts instanceof ContactActivity);
        ListView list = contacts.findViewById(R.id.lvContacts);
        assertTrue(TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == BOOK.length + 2, 10000));
        assertEquals("A:Alice", rows(list).get(0));
    }

    @Test
    public void contactsAreListedByPinyinLetterSearchedAndCalled() throws Exception {
        Activity contacts = openContactsTab(loggedInWithContacts());
        ListView list = contacts.findViewById(R.id.lvContacts);
        assertTrue(TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == BOOK.length + 2, 10000));
        // The order follows full pinyin, so within Z the order runs zeng, zhang, zhao, zheng,
        // zhou, and only the first contact under each letter carries its letter.
        assertEquals(java.util.Arrays.asList("A:Alice", "C:陈一", "H:黄六", "L:李四", "W:王五", "吴九", "Y:杨二",
                "Z:曾小明", "张三", "赵七", "郑十", "周八"), rows(list));

        // the index bar (A-Z and # down the right edge): a touch on Z brings up the first contact under Z
        float margin = 4 * list.getResources().getDisplayMetrics().density;
        float cell = (list.getHeight() - 2 * margin) / 27;
        float x = list.getWidth() - 2 * margin, y = margin + cell * 25.5f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // A condition that never holds makes waitFor simply wait 300 ms for the jump to settle.
        TestApp.waitFor(() -> false, 300);
        assertEquals("曾小明", ((ChatNumberBean) list.getItemAtPosition(list.getSelectedItemPosition())).getContactsName());

        // search by name, pinyin or number
        EditText search = contacts.findViewById(R.id.etSearch);
        search.setText("zhang");
        assertEquals(java.util.Arrays.asList("张三"), rows(list));
        // Only one number begins 1382; 13800138000 begins 1380 whether or not its spaces are kept,
        // so it does not match.
        search.setText("1382");
        assertEquals(java.util.Arrays.asList("李四"), rows(list));
        // Clicking the only row opens ActionPhoneActivity with the number in its phonenumber
        // extra.
        list.getAdapter().getView(0, null, list).findViewById(R.id.root_item_contact).performClick();
        Intent sheet = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ActionPhoneActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("13820001111", sheet.getStringExtra("phonenumber"));
        search.setText("");
        // Clearing the search restores all 12 rows and hides contact_top_search.
        assertEquals(BOOK.length, rows(list).size());
        assertFalse(contacts.findViewById(R.id.contact_top_search).isShown());
        // the title's add button opens the phone's new-contact screen
        contacts.findViewById(R.id.add_number).performClick();
        Intent add = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("vnd.android.cursor.dir/raw_contact", add.getType());
    }
}
