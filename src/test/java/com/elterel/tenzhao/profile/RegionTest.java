/*
 * Checks the province and city picker opened from my profile's area row: the province list, the
 * city list a province opens, the title that steps back a level or leaves, and that picking a
 * province's own row saves the province alone. Rows are read with rows, which also checks each
 * row's arrow for the level shown. The pick reaches the profile through TestApp.returnResult, and
 * the server record confirms the region code stored.
 */
package com.elterel.tenzhao.profile;

import static com.elterel.tenzhao.profile.PersonalDataTest.pick;
import static com.elterel.tenzhao.profile.PersonalDataTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.city.getCityInfoActivity;
import com.elterel.tenzhao.profile.activity.MyProfileActivity;
import com.elterel.tenzhao.server.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** REGION: the province/city picker over the shipped region table, here as my profile's area. */
@RunWith(RobolectricTestRunner.class)
public class RegionTest {

    /**
     * Picks Sichuan's own row after a trip into Jiangsu and back, then leaves the picker by its
     * title and checks the area kept.
     */
    @Test
    public void provincesThenCitiesTitleGoesBackAndTheProvinceRowIsAPick() throws Exception {
        String phone = "13800004001";
        Activity main = TestApp.login(phone, "secret8");
        main.findViewById(R.id.my_config).performClick();
        Activity profile = TestApp.start(TestApp.next(main, MyProfileActivity.class));

        profile.findViewById(R.id.profile_area_view).performClick();
        Intent intent = TestApp.next(profile, getCityInfoActivity.class);
        Activity region = TestApp.start(intent);
        // Six provinces in this order, each row with its arrow shown.
        assertEquals(Arrays.asList("北京市", "上海市", "广东省", "浙江省", "江苏省", "四川省"), rows(region, true));
        pick(region, "江苏省");
        // A province's list starts with the province itself and then its cities, none with an
        // arrow.
        assertEquals(Arrays.asList("江苏省", "南京市", "无锡市", "苏州市"), rows(region, false));
        region.findViewById(R.id.person_title_view).performClick();
        // The title on the city list goes back to the six provinces rather than closing the
        // picker.
        assertEquals(6, rows(region, true).size());
        // the province's own row (row 0 of its list) is picked alone, without a "grade"
        pick(region, "四川省");
        // The second tap lands on row 0 of Sichuan's list, the province's own row, because pick
        // clicks the first row showing the name.
        pick(region, "四川省");
        TestApp.returnResult(profile, intent, region);
        // The area shows 四川 without its 省 suffix, and the server keeps the region code for the
        // province alone.
        assertTrue(TestApp.waitFor(() -> "四川".equals(text(profile, R.id.profile_area_info)), 3000));
        assertEquals("510000", StandInServer.start().profile(phone).get("regionCode"));

        // the title on the province list leaves without a pick
        profile.findViewById(R.id.profile_area_view).performClick();
        intent = TestApp.next(profile, getCityInfoActivity.class);
        region = TestApp.start(intent);
        region.findViewById(R.id.person_title_view).performClick();
        // The title on the province list finishes the picker with RESULT_CANCELED, so the profile
        // keeps the area 四川 from before.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(region).getResultCode());
        TestApp.returnResult(profile, intent, region);
        assertEquals("四川", text(profile, R.id.profile_area_info));
    }

    /** The names in the picker's list; each row's arrow shows only on the province level. */
    private static List<String> rows(Activity region, boolean provinces) {
        // Each row is built with getView(i, null, list) and its item_address_city text read; the
        // arrow grild_right must be visible exactly when provinces is true, for every row.
        ListView list = region.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.item_address_city)).getText().toString());
            assertEquals(provinces, row.findViewById(R.id.grild_right).getVisibility() == View.VISIBLE);
        }
        return names;
    }
}
