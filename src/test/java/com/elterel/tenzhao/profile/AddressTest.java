/*
 * Tests the delivery address list and its add/edit form, reached from the personal details screen.
 * Each change is checked on screen and in `StandInServer.start().addresses`, which holds one line
 * per address: name|phone|area|street|postcode|default flag. Form activities are started by hand
 * from the intents that launched them, and their results are returned through
 * `TestApp.returnResult`. `add` keeps its intent in a field for `save`, so every `save` must
 * follow an `add`. One test walks add, pick by location, set default, re-save, edit, delete and
 * back; the other checks the order of empty-field refusals.
 */
package com.elterel.tenzhao.profile;

import static com.elterel.tenzhao.profile.PersonalDataTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.db.AddressBean;
import com.elterel.tenzhao.profile.activity.ChangeAdressActivity;
import com.elterel.tenzhao.profile.activity.MyAddressActivity;
import com.elterel.tenzhao.profile.activity.MyInfoMsgActivity;
import com.elterel.tenzhao.profile.activity.MyProfileActivity;
import com.elterel.tenzhao.server.StandInServer;
import com.gd.location.LocationActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ADDRESS: delivery addresses (MyAddressActivity, ChangeAdressActivity) from my details. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Only the first test uses this account; the second logs in with a phone of its own, so the
     * two keep separate address lists.
     */
    private static final String PHONE = "13800003001";

    @Test
    public void addEditSetDefaultAndDeleteAddresses() throws Exception {
        Activity info = openDetails(PHONE, "secret6");
        info.findViewById(R.id.real_profile_adress_layout).performClick();
        Intent listIntent = TestApp.next(info, MyAddressActivity.class);
        Activity list = TestApp.start(listIntent);
        // The list screen's first load is awaited through this view before any address is added.
        assertTrue(TestApp.waitFor(() -> list.findViewById(R.id.address_shuoming_view).getVisibility() == View.VISIBLE, 3000));

        // a typed address
        Activity edit = add(list);
        // A new form comes pre-filled with the logged-in phone, which is why `fill` passes null
        // for the phone here.
        assertEquals(PHONE, text(edit, R.id.address_phone_info));
        fill(edit, "张三", null, "广东省深圳市南山区", "科技园1号", "518000");
        save(list, edit);
        assertTrue(TestApp.waitFor(() -> rows(list) == 1, 3000));
        assertTrue(TestApp.shows(row(list, 0), "广东省深圳市南山区科技园1号"));
        // The first address saved becomes the default, shown by its checked radio button here and
        // by the trailing 1 on its server line below.
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.item_radio_button)).isChecked());

        // an address from the location picker
        edit = add(list);
        fill(edit, "李四", "13900000000", null, null, null);
        edit.findViewById(R.id.get_location_img).performClick();
        Intent locIntent = TestApp.next(edit, LocationActivity.class);
        Activity loc = TestApp.start(locIntent);
        // The fix is fed after `LocationActivity` has started. Its extras carry the address parts
        // that come back to the form.
        fix();
        TestApp.returnResult(edit, locIntent, loc);
        // The area is province, city and district joined with no separator, and the street field
        // gets street plus number: 天河路 + 100号.
        assertEquals("广东省广州市天河区", text(edit, R.id.address_area_info));
        assertEquals("天河路100号", text(edit, R.id.adress_adress_info));
        fill(edit, null, null, null, null, "510000");
        save(list, edit);
        assertTrue(TestApp.waitFor(() -> rows(list) == 2, 3000));
        // The picked address is stored as non-default (0), while the first keeps 1.
        assertEquals(Arrays.asList("张三|" + PHONE + "|广东省深圳市南山区|科技园1号|518000|1",
                "李四|13900000000|广东省广州市天河区|天河路100号|510000|0"), StandInServer.start().addresses(PHONE));

        // the second becomes the default
        row(list, 1).findViewById(R.id.item_layout_view).performClick();
        // Tapping a row asks before changing the default; `confirm` clicks OK on that dialog.
        confirm("设置为默认收货地址？");
        // The server flips both flags: the new default gets 1 and the old one 0.
        assertTrue(TestApp.waitFor(() -> StandInServer.start().addresses(PHONE).get(1).endsWith("|1"), 3000));
        assertTrue(StandInServer.start().addresses(PHONE).get(0).endsWith("|0"));
        assertTrue(TestApp.waitFor(() -> ((RadioButton) row(list, 1).findViewById(R.id.item_radio_button)).isChecked(), 2000));

        // the picked address saved again unchanged keeps its area code
        row(list, 1).findViewById(R.id.item_more_img).performClick();
        Intent pickedIntent = TestApp.next(list, ChangeAdressActivity.class);
        Activity picked = TestApp.start(pickedIntent);
        // The form is saved with no edits; its result `AddressBean` must keep 440106, the adCode
        // from the fix.
        picked.findViewById(R.id.ivRightBtn).performClick();
        assertEquals("440106", ((AddressBean) shadowOf(picked).getResultIntent().getParcelableExtra("userinfo")).getAreaCode());
        TestApp.returnResult(list, pickedIntent, picked);

        // edit the first: the street changes, the area stays
        row(list, 0).findViewById(R.id.item_more_img).performClick();
        Intent editIntent = TestApp.next(list, ChangeAdressActivity.class);
        edit = TestApp.start(editIntent);
        assertEquals("广东省深圳市南山区", text(edit, R.id.address_area_info));
        // Only the street is retyped. The server line must keep area and postcode, show the new
        // street, and carry flag 0 because the other address is now the default.
        fill(edit, null, null, null, "科技园2号", null);
        edit.findViewById(R.id.ivRightBtn).performClick();
        TestApp.returnResult(list, editIntent, edit);
        assertTrue(TestApp.waitFor(() -> StandInServer.start().addresses(PHONE).get(0)
                .equals("张三|" + PHONE + "|广东省深圳市南山区|科技园2号|518000|0"), 3000));

        // delete it
        row(list, 0).findViewById(R.id.item_layout_view).performLongClick();
        // A long press asks to delete; the row count then drops to one on screen and on the
        // server.
        confirm("删除该条记录？");
        assertTrue(TestApp.waitFor(() -> rows(list) == 1, 3000));
        assertEquals(1, StandInServer.start().addresses(PHONE).size());

        // back: the default street shows in my details
        list.findViewById(R.id.ivLeft).performClick();
        // Going back hands the list's result to the details screen. That screen then shows the
        // remaining default's street and stores it under `user_address`.
        TestApp.returnResult(info, listIntent, list);
        assertEquals("天河路100号", text(info, R.id.real_area_text));
        assertEquals("天河路100号", CsipSharedPreferences.getString("user_address", ""));
    }

    /**
     * Blanks every field, then clicks save repeatedly. Each click must toast the message for the
     * first field still empty, in name, phone, area, street, postcode order, and keep the form
     * open; the test then fills that field. Once all five are filled, the form finishes.
     */
    @Test
    public void emptyFieldsAreRefusedInOrder() throws Exception {
        Activity info = openDetails("13800003002", "secret7");
        info.findViewById(R.id.real_profile_adress_layout).performClick();
        Activity list = TestApp.start(TestApp.next(info, MyAddressActivity.class));
        Activity edit = add(list);
        assertEquals("添加地址", text(edit, R.id.tv_Title));
        fill(edit, "", "", "", "", "");
        // `steps[i]` holds the expected toast and the value that then fills `fields[i]`, so the
        // two arrays must stay in the same order.
        String[][] steps = {{"收货人姓名不能为空!", "王五"}, {"收货人手机号码不能为空!", "13700000000"},
                {"选择地区不能为空!", "北京市东城区"}, {"详细地址不能为空!", "东长安街1号"}, {"邮政编码不能为空!", "100000"}};
        int[] fields = {R.id.address_name_info, R.id.address_phone_info, R.id.address_area_info,
                R.id.adress_adress_info, R.id.address_youbian_info};
        for (int i = 0; i < steps.length; i++) {
            edit.findViewById(R.id.ivRightBtn).performClick();
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
            ((TextView) edit.findViewById(fields[i])).setText(steps[i][1]);
        }
        edit.findViewById(R.id.ivRightBtn).performClick();
        assertTrue(edit.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and opens me tab -> my profile -> personal details. */
    static Activity openDetails(String phone, String password) throws Exception {
        Activity main = TestApp.login(phone, password);
        main.findViewById(R.id.my_config).performClick();
        Activity profile = TestApp.start(TestApp.next(main, MyProfileActivity.class));
        profile.findViewById(R.id.profile_info_view).performClick();
        return TestApp.start(TestApp.next(profile, MyInfoMsgActivity.class));
    }

    /**
     * Set by `add` and read by `save`, so results go back to the list through the intent of the
     * last form opened.
     */
    private Intent addIntent;

    private Activity add(Activity list) throws Exception {
        list.findViewById(R.id.ivRight).performClick();
        addIntent = TestApp.next(list, ChangeAdressActivity.class);
        return TestApp.start(addIntent);
    }

    private void save(Activity list, Activity edit) throws Exception {
        edit.findViewById(R.id.ivRightBtn).performClick();
        TestApp.returnResult(list, addIntent, edit);
    }

    /** Types the non-null values into the address form. */
    private static void fill(Activity edit, String name, String phone, String area, String street, String postCode) {
        // Null leaves a field as it is, while an empty string clears it, which the empty-field
        // test relies on.
        String[] values = {name, phone, area, street, postCode};
        int[] ids = {R.id.address_name_info, R.id.address_phone_info, R.id.address_area_info,
                R.id.adress_adress_info, R.id.address_youbian_info};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                ((TextView) edit.findViewById(ids[i])).setText(values[i]);
            }
        }
    }

    private static int rows(Activity list) {
        ListView lv = list.findViewById(R.id.address_list);
        // A missing adapter and a hidden list both count as zero rows.
        return lv.getAdapter() == null || lv.getVisibility() != View.VISIBLE ? 0 : lv.getAdapter().getCount();
    }

    private static View row(Activity list, int i) {
        ListView lv = list.findViewById(R.id.address_list);
        // Rows are built from the adapter rather than read from attached children, so any position
        // can be reached without scrolling. Each call makes a new view.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** Confirms the open dialog showing this message. */
    private static void confirm(String message) {
        // Takes the latest dialog; checking its text first makes sure the dialog being confirmed
        // is the expected one.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(TestApp.shows(d.getWindow().getDecorView(), message));
        d.findViewById(R.id.dialog_confirm_ok).performClick();
    }

    /** A fix with its address, as the location module gives it. */
    private static void fix() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(23.13);
        l.setLongitude(113.32);
        l.setAccuracy(30);
        l.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("province", "广东省");
        extras.putString("city", "广州市");
        extras.putString("district", "天河区");
        extras.putString("street", "天河路");
        extras.putString("streetNum", "100号");
        extras.putString("adCode", "440106");
        l.setExtras(extras);
        // The shadow `LocationManager` hands this location to registered listeners. The address
        // travels in the extras, under the same keys as `NearbyTest.ADDRESS`.
        shadowOf(lm).simulateLocation(l);
    }
}
