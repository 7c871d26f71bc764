/*
 * Tests the profile-completion screen opened from the me tab's banner and provides static helpers
 * that MyProfileTest and RegionTest import as well. The helpers play the outside world and the
 * user: a GPS fix delivered through the LocationManager shadow, a JPEG written where a camera or
 * gallery would put it, text typed into the PersonalActivity editor, and taps on rows or buttons
 * found by their text. Child activities' results go back through TestApp.returnResult with the
 * intent that opened them, and effects that arrive later are awaited with TestApp.waitFor. Each
 * test logs in with its own phone number, so the server record read by phone belongs to that test.
 */
package com.elterel.tenzhao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.city.getCityInfoActivity;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.login.activity.PersonalDataActivity;
import com.elterel.tenzhao.profile.activity.ActionSheetActivity;
import com.elterel.tenzhao.profile.activity.PersonalActivity;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.view.ClipImgActivity;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PERFECT: "complete your profile" from the me tab's banner (PersonalDataActivity). */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {

    /**
     * Fills in every field for a new account from the banner, then checks the server record, the
     * preferences, the hidden banner, the screen reopened and the area after a new login. The
     * banner starts at 100% incomplete.
     */
    @Test
    public void completeProfileFromBannerSavesOnServerAndHidesBanner() throws Exception {
        // the device's wall clock (the screen checks the birthday against the current year)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Activity main = TestApp.login("13800001001", "secret1");
        View banner = main.findViewById(R.id.perfect_view);
        // The banner can become visible after login returns, so its visibility is waited for, up
        // to 3 seconds.
        assertTrue(TestApp.waitFor(() -> banner.getVisibility() == View.VISIBLE, 3000));
        assertTrue(TestApp.shows(banner, "您的个人资料还有100%未完善"));

        main.findViewById(R.id.perfact_btn).performClick();
        Intent opened = TestApp.next(main, PersonalDataActivity.class);
        Activity data = TestApp.start(opened);
        assertTrue(TestApp.shows(data.getWindow().getDecorView(), "完善资料"));

        // a fix without an address leaves the area as it is; one without a city names the province
        AMapLocation bare = new AMapLocation("");
        ((PersonalDataActivity) data).onLocationChanged(bare);
        assertEquals("", text(data, R.id.data_area_info));
        bare.setProvince("北京市");
        bare.setCity(null);
        bare.setAdCode("110101");
        ((PersonalDataActivity) data).onLocationChanged(bare);
        // The province alone is shown without its 市 suffix, so 北京市 becomes 北京.
        assertEquals("北京", text(data, R.id.data_area_info));
        // a location fix fills the area
        fix("广东省", "深圳市", "440305");
        // fix goes through the LocationManager rather than calling onLocationChanged, and the area
        // joins province and city with a space, unlike the dot the region picker uses below.
        assertEquals("广东 深圳", text(data, R.id.data_area_info));

        // avatar: sheet -> camera -> crop -> upload
        data.findViewById(R.id.avatar_view).performClick();
        Intent sheetIntent = TestApp.next(data, ActionSheetActivity.class);
        Activity sheet = TestApp.start(sheetIntent);
        clickText(sheet.getWindow().getDecorView(), "拍 照");
        TestApp.returnResult(data, sheetIntent, sheet);
        // After the sheet's answer to 拍 照 the screen starts the camera intent; its EXTRA_OUTPUT
        // Uri is where the photo has to be written before the camera's answer is sent.
        Intent camera = shadowOf(data).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(output);
        // The camera answers RESULT_OK with no data, so the photo can only be found through the
        // output Uri written above.
        shadowOf(data).receiveResult(camera, Activity.RESULT_OK, null);
        Intent clipIntent = TestApp.next(data, ClipImgActivity.class);
        Activity clip = TestApp.start(clipIntent);
        clip.findViewById(R.id.clip_ok).performClick();
        TestApp.returnResult(data, clipIntent, clip);
        // The upload's result lands in avatar_url; the wait ends once it contains /files/, up to 5
        // seconds.
        assertTrue(TestApp.waitFor(() -> CsipSharedPreferences.getString("avatar_url", "").contains("/files/"), 5000));
        assertEquals("头像上传成功!", ShadowToast.getTextOfLatestToast());
        String avatar = CsipSharedPreferences.getString("avatar_url", "");

        // nick
        data.findViewById(R.id.data_name_view).performClick();
        edit(data, "小明");
        // gender: 女
        data.findViewById(R.id.data_gender_view).performClick();
        AlertDialog genders = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick(null, 1, 1) picks the second item, 女, which the server later stores as
        // gender "0" and the preferences keep as "0" under user_SEX.
        genders.getListView().performItemClick(null, 1, 1);
        // The wait's result is not asserted; the text check below is what must hold.
        TestApp.waitFor(() -> !genders.isShowing(), 1000);
        assertEquals("女", text(data, R.id.data_gender_info));
        // area by the region picker: 浙江 -> 杭州
        data.findViewById(R.id.data_area_view).performClick();
        Intent regionIntent = TestApp.next(data, getCityInfoActivity.class);
        Activity region = TestApp.start(regionIntent);
        pick(region, "浙江省");
        pick(region, "杭州市");
        TestApp.returnResult(data, regionIntent, region);
        // The picker's 浙江.杭州 replaces the 广东 深圳 set by the GPS fix, and the server keeps province
        // and city as separate fields.
        assertEquals("浙江.杭州", text(data, R.id.data_area_info));
        // birthday
        data.findViewById(R.id.data_birthday_view).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MAY is 4 and the screen shows the month counted from 1, giving 1990-05-20; the
        // server splits it into birthYear 1990 and birthDay 05-20.
        date.updateDate(1990, Calendar.MAY, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.waitFor(() -> "1990-05-20".equals(text(data, R.id.data_birthday_info)), 1000));

        // ivRightBtn saves the whole form; the result goes back to main with the intent that
        // opened this screen.
        data.findViewById(R.id.ivRightBtn).performClick();
        TestApp.returnResult(main, opened, data);

        Map<String, String> user = StandInServer.start().profile("13800001001");
        assertEquals("小明", user.get("nick"));
        assertEquals("0", user.get("gender"));
        assertEquals("浙江", user.get("province"));
        assertEquals("杭州", user.get("city"));
        assertEquals("1990", user.get("birthYear"));
        assertEquals("05-20", user.get("birthDay"));
        assertTrue(avatar.endsWith(user.get("ico").substring(user.get("ico").indexOf("/files/"))));
        assertEquals("0", CsipSharedPreferences.getString("user_SEX", ""));
        assertEquals("浙江.杭州", CsipSharedPreferences.getString("user_area", ""));
        // Once the profile is saved the banner is hidden, checked within 2 seconds.
        assertTrue(TestApp.waitFor(() -> banner.getVisibility() == View.GONE, 2000));
        // opened again, the screen shows the gender saved
        assertEquals("女", text(TestApp.start(new Intent(main, PersonalDataActivity.class)), R.id.data_gender_info));

        // logged out and in again, the app has the area as saved
        main.findViewById(R.id.my_login_out).performClick();
        // This logout confirmation is pressed by its id, dialog_confirm_ok, rather than by its
        // text.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        TestApp.next(main, LoginActivity.class);
        // After the new login, user_area holds 浙江.杭州 again.
        TestApp.logIn(main, "13800001001", "secret1");
        assertEquals("浙江.杭州", CsipSharedPreferences.getString("user_area", ""));
    }

    /**
     * Covers three refusals: the location permission request answered with nothing, a nickname of
     * spaces only, and a birthday in the future. With location turned off the area stays empty.
     */
    @Test
    public void emptyTextAndFutureBirthdayAreRefusedAndLocationOffLeavesAreaEmpty() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Activity main = TestApp.login("13800001002", "secret2");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With location off no fix reaches the screen, so the area text is empty when it opens.
        shadowOf(lm).setLocationEnabled(false);
        main.findViewById(R.id.perfact_btn).performClick();
        Activity data = TestApp.start(TestApp.next(main, PersonalDataActivity.class));
        assertEquals("", text(data, R.id.data_area_info));
        // the location permission request cut short (empty answer)
        data.onRequestPermissionsResult(0x192, new String[0], new int[0]);
        assertEquals("未允许定位权限，请设置！", ShadowToast.getTextOfLatestToast());

        data.findViewById(R.id.data_name_view).performClick();
        Activity edit = TestApp.start(TestApp.next(data, PersonalActivity.class));
        assertEquals("编辑昵称", text(edit, R.id.change_name_text));
        ((TextView) edit.findViewById(R.id.name_input)).setText("   ");
        edit.findViewById(R.id.name_save).performClick();
        assertEquals("输入内容不能为空！请输入", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        data.findViewById(R.id.data_birthday_view).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // 1 January of next year is after today on any date, so the screen refuses it with a toast
        // and the birthday text stays empty.
        date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.waitFor(() -> "输入信息错误，请输入正确时间！".equals(ShadowToast.getTextOfLatestToast()), 1000));
        assertEquals("", text(data, R.id.data_birthday_info));
    }

    // ---------------------------------------------------------------- helpers

    /** A location fix from the device's GPS, carrying the address fields in its extras. */
    static void fix(String province, String city, String adCode) {
        // The extras carry country, province, city and adCode alongside the coordinates;
        // simulateLocation hands the Location to the listeners registered with the LocationManager
        // shadow.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(22.53);
        l.setLongitude(113.93);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("country", "中国");
        extras.putString("province", province);
        extras.putString("city", city);
        extras.putString("adCode", adCode);
        l.setExtras(extras);
        shadowOf(lm).simulateLocation(l);
        // Idling the main looper runs the callbacks that the fix posted, so the area text is set
        // before fix returns and callers can assert at once.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** What a camera app does: writes the photo through the output Uri it was given. */
    static void writeJpeg(Uri output) throws Exception {
        // A 64 by 48 gradient: red is x*4, green y*5 and blue 0x40 for every pixel; at x=63, y=47
        // this gives red 252, green 235, blue 64, so each channel stays within 0..255 and no shift
        // spills into the next.
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | 0x40);
            }
        }
        // Opening through the ContentResolver serves both the file Uri of the gallery case and the
        // camera's output Uri; ImageIO.write returns false when no writer handles jpg, which the
        // assert turns into a failure.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            assertTrue(ImageIO.write(img, "jpg", out));
        }
    }

    /** Opens PersonalActivity from the row just clicked, types the text and saves. */
    static void edit(Activity from, String value) throws Exception {
        // The editor must be the next activity the calling screen started, so the row has to be
        // clicked just before this call.
        Intent intent = TestApp.next(from, PersonalActivity.class);
        Activity edit = TestApp.start(intent);
        ((TextView) edit.findViewById(R.id.name_input)).setText(value);
        edit.findViewById(R.id.name_save).performClick();
        // Returning the editor's result to the calling screen is what makes that screen show and
        // save the value; a refused value, as with blank text, leaves the editor open.
        TestApp.returnResult(from, intent, edit);
    }

    /** Taps the row of the region picker showing this name. */
    static void pick(Activity region, String name) {
        ListView list = region.findViewById(R.id.listview);
        // Each row is built fresh with getView(i, null, list) instead of being read from the
        // list's children, so rows that are not laid out count too; the first row showing the name
        // is clicked and the search stops, and an AssertionError names a name no row shows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (TestApp.shows(row, name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no region row " + name);
    }

    /**
     * Reads the text of the view with this id; a view that is not a TextView fails with
     * ClassCastException and a missing id with NullPointerException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search from root for a TextView whose text equals the given one; contentEquals
     * compares with any CharSequence, styled text included. The result of performClick is
     * returned, so a match without a click listener gives false and the search goes on to later
     * views; true means a listener ran.
     */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
