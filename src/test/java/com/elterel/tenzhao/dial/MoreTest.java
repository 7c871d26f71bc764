/*
 * Drives the call-details screen opened from the dial pad's more button, once for a saved contact
 * and once for an unknown number. The dial pad is opened over seeded phone data plus one missed
 * call added here. Robolectric records started activities instead of launching them, so each
 * intent is read with getNextStartedActivity and the test starts it itself through TestApp.start.
 * Every click therefore needs its own read before the next click.
 */
package com.elterel.tenzhao.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.dial.activity.MoreActivity;
import com.elterel.tenzhao.view.ActionPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Test
    public void callDetailsListTheNumbersCallsAndLeadToCallSmsAndNewContact() throws Exception {
        DialTest.seedPhone();
        // The extra missed call is dated one day back: 86400_000 ms is 24 hours. The details list
        // below expects two calls for this number.
        DeviceData.call("张三", "13800138000", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 86400_000, 0);
        Activity dial = DialTest.openDialPad();
        // Row 1 is the contact 张三 and row 0 the unknown 13916001234, as the name checks here and
        // for the stranger below show.
        View zhang = DialTest.row(dial, 1);
        assertEquals("张三", DialTest.text(zhang, R.id.tvSelection));
        zhang.findViewById(R.id.ivDialMore).performClick();
        Intent intent = shadowOf(dial).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
        Activity more = TestApp.start(intent);
        View root = more.getWindow().getDecorView();
        assertTrue(TestApp.shows(root, "通话详情"));
        assertEquals("张三", DialTest.text(root, R.id.recordinfo_name));
        assertEquals("13800138000", DialTest.text(root, R.id.record_number));
        assertEquals("北京北京 移动", DialTest.text(root, R.id.record_number_area));
        // a saved contact: no add-contact button
        assertFalse(more.findViewById(R.id.ivRight).isShown());
        ListView calls = more.findViewById(R.id.record_list);
        // getView(position, null, parent) builds each row fresh, so rows can be checked without
        // the ListView laying them out. Row 0 is the missed call and row 1 an outgoing call of 65
        // seconds.
        assertEquals(2, calls.getAdapter().getCount());
        View missed = calls.getAdapter().getView(0, null, calls);
        assertEquals("未接来电", DialTest.text(missed, R.id.tvCallTypeview));
        assertEquals("未接通", DialTest.text(missed, R.id.tvDrationview));
        View out = calls.getAdapter().getView(1, null, calls);
        assertEquals("去电", DialTest.text(out, R.id.tvCallTypeview));
        assertEquals("65秒", DialTest.text(out, R.id.tvDrationview));

        // Clicking the outgoing row at position 1 opens the action sheet for the number, which is
        // carried in the phonenumber extra.
        calls.performItemClick(out, 1, 1);
        Intent sheet = shadowOf(more).getNextStartedActivity();
        assertEquals(ActionPhoneActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("13800138000", sheet.getStringExtra("phonenumber"));
        // The SMS view starts ACTION_SENDTO with an smsto: URI built from the number.
        more.findViewById(R.id.record_user_sms_view).performClick();
        Intent sms = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800138000", sms.getDataString());

        // a number that is no contact: shown alone, with the add-contact button
        DialTest.row(dial, 0).findViewById(R.id.ivDialMore).performClick();
        // The dial activity is still usable, so its row 0 opens a second details screen, this time
        // for the unknown number.
        Activity stranger = TestApp.start(shadowOf(dial).getNextStartedActivity());
        assertEquals("13916001234", DialTest.text(stranger.getWindow().getDecorView(), R.id.recordinfo_name));
        // For a number with no contact, the name field shows the number itself and the separate
        // number view is hidden.
        assertFalse(stranger.findViewById(R.id.record_number).isShown());
        assertTrue(stranger.findViewById(R.id.ivRight).isShown());
        stranger.findViewById(R.id.ivRight).performClick();
        Intent add = shadowOf(stranger).getNextStartedActivity();
        // ivRight starts the contacts Insert action with the number in the PHONE extra.
        assertEquals(ContactsContract.Intents.Insert.ACTION, add.getAction());
        assertEquals("13916001234", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }
}
