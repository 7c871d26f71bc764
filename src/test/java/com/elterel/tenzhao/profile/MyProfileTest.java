/*
 * Drives the profile screens reached from the me tab under Robolectric, acting as the user: it
 * clicks views, fills the PersonalActivity editor and the region picker through PersonalDataTest's
 * static helpers, and hands each child activity's result back to its caller with
 * TestApp.returnResult and the intent that opened it. Checks on text that can appear after a click
 * returns are made with TestApp.waitFor and a time limit. Each test logs in with its own phone
 * number, so the server records read by phone here are not shared between tests. The first test
 * also reads the shared preferences to see what the app keeps on the device.
 */
package com.elterel.tenzhao.profile;

import static com.elterel.tenzhao.profile.PersonalDataTest.clickText;
import static com.elterel.tenzhao.profile.PersonalDataTest.edit;
import static com.elterel.tenzhao.profile.PersonalDataTest.pick;
import static com.elterel.tenzhao.profile.PersonalDataTest.text;
import static com.elterel.tenzhao.profile.PersonalDataTest.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.TextView;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.MainActivity;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.city.getCityInfoActivity;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.login.activity.NewRemainActivity;
import com.elterel.tenzhao.profile.activity.ActionSheetActivity;
import com.elterel.tenzhao.profile.activity.MyInfoMsgActivity;
import com.elterel.tenzhao.profile.activity.MyProfileActivity;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.view.ClipImgActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MYPROFILE: my profile (MyProfileActivity) from the me tab, and its personal details (MyInfoMsgActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /**
     * Walks one user through nickname, signature, area, avatar and personal details, then checks
     * the result three ways: on the screens reopened, in the preferences and in the server's
     * record for the phone number. The info row reads 未完善 until the details screen has saved and
     * returned, then 已完善.
     */
    @Test
    public void editProfileAndDetailsFromMeTab() throws Exception {
        // Robolectric keeps its own SystemClock; setting it to the wall clock makes anything the
        // screens derive from the clock, such as the current year, match the real date, as in
        // PersonalDataTest.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        String phone = "13800002001";
        Activity main = TestApp.login(phone, "secret3");
        main.findViewById(R.id.my_config).performClick();
        // TestApp.next takes the intent main started for MyProfileActivity and TestApp.start
        // builds the activity from it; the intent is kept so the profile's result can later be
        // handed back to main.
        Intent profileIntent = TestApp.next(main, MyProfileActivity.class);
        Activity profile = TestApp.start(profileIntent);
        assertTrue(TestApp.shows(profile.getWindow().getDecorView(), "个人信息"));
        // A fresh account has no personal details yet, so the info row is expected to settle on
        // 未完善 within 3 seconds.
        assertTrue(TestApp.waitFor(() -> "未完善".equals(text(profile, R.id.info_txt)), 3000));

        profile.findViewById(R.id.profile_nickname_view).performClick();
        edit(profile, "阿强");
        assertTrue(TestApp.waitFor(() -> "阿强".equals(text(profile, R.id.profile_name_info)), 3000));
        // The nickname is shown on the row and kept under user_nick in the preferences; the me
        // tab's my_nick shows it as well once the profile returns.
        assertEquals("阿强", CsipSharedPreferences.getString("user_nick", ""));

        profile.findViewById(R.id.profile_signature_view).performClick();
        edit(profile, "天天向上");
        assertTrue(TestApp.waitFor(() -> "天天向上".equals(text(profile, R.id.profile_signature_info)), 3000));
        assertEquals("个性签名设置成功!", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.profile_area_view).performClick();
        Intent regionIntent = TestApp.next(profile, getCityInfoActivity.class);
        Activity region = TestApp.start(regionIntent);
        pick(region, "广东省");
        pick(region, "深圳市");
        TestApp.returnResult(profile, regionIntent, region);
        // The picker's two taps give the area as 广东.深圳, the 省 and 市 suffixes dropped and a dot
        // between the names; the server also stores a region code for this pick, checked at the
        // end.
        assertTrue(TestApp.waitFor(() -> "广东.深圳".equals(text(profile, R.id.profile_area_info)), 3000));

        // avatar from the gallery: the gallery app answers with the picture's Uri
        profile.findViewById(R.id.profile_head).performClick();
        // The head row opens ActionSheetActivity; once the sheet's answer to 从手机相册选择 is returned,
        // the next activity the profile starts is the gallery pick read below.
        Intent sheetIntent = TestApp.next(profile, ActionSheetActivity.class);
        Activity sheet = TestApp.start(sheetIntent);
        clickText(sheet.getWindow().getDecorView(), "从手机相册选择");
        TestApp.returnResult(profile, sheetIntent, sheet);
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.jpg");
        picture.getParentFile().mkdirs();
        // writeJpeg puts a real JPEG on disk before the gallery's answer names it by its file Uri
        // as the result data.
        writeJpeg(Uri.fromFile(picture));
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        CsipSharedPreferences.putInt("app_servers", 0);   // the live server, unreachable here: the upload fails
        // The first crop goes to the server chosen by app_servers 0; the upload there fails, and
        // the test only requires that the progress box closes afterwards.
        clip(profile);
        // The latest dialog is read once, right after the crop, so the wait checks that this very
        // dialog is a ProgressDialog and that it has been dismissed within 5 seconds.
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(TestApp.waitFor(() -> box instanceof ProgressDialog && !box.isShowing(), 5000));
        // With app_servers back at 1 the same picture is delivered again and cropped, and this
        // time the upload ends with the 头像上传成功! toast.
        CsipSharedPreferences.putInt("app_servers", 1);
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop intent is kept so a cancelled answer can be sent for the same request below.
        Intent clipIntent = clip(profile);
        assertTrue(TestApp.waitFor(() -> "头像上传成功!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // a crop left with back: nothing uploads and no progress box stays open
        shadowOf(profile).receiveResult(clipIntent, Activity.RESULT_CANCELED, null);
        // The check below passes when the latest dialog is either not a ProgressDialog or no
        // longer showing.
        assertEquals("裁剪图片取消！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());

        // personal details
        profile.findViewById(R.id.profile_info_view).performClick();
        // The details screen is reached from the profile's info row; its title 完善资料 confirms which
        // screen opened.
        Intent infoIntent = TestApp.next(profile, MyInfoMsgActivity.class);
        Activity info = TestApp.start(infoIntent);
        assertTrue(TestApp.shows(info.getWindow().getDecorView(), "完善资料"));
        info.findViewById(R.id.real_profile_name_layout).performClick();
        edit(info, "王强");
        assertTrue(TestApp.waitFor(() -> "王强".equals(text(info, R.id.real_name_text)), 3000));
        info.findViewById(R.id.real_profile_sex_layout).performClick();
        // The sex chooser is an AlertDialog list; item 0 shows 男, which the server stores as
        // gender "1".
        AlertDialog sexes = (AlertDialog) ShadowDialog.getLatestDialog();
        sexes.getListView().performItemClick(null, 0, 0);
        assertTrue(TestApp.waitFor(() -> "男".equals(text(info, R.id.real_sex_text)), 3000));
        assertEquals("性别设置成功!", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.real_profile_date_layout).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from 0, so AUGUST is 7, yet the screen shows 1988-08-08 with the
        // month counted from 1 and padded; the server splits this into birthYear 1988 and birthDay
        // 08-08.
        date.updateDate(1988, Calendar.AUGUST, 8);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.waitFor(() -> "1988-08-08".equals(text(info, R.id.real_date_text)), 3000));
        // ivLeft leaves the details screen; handing its result back to the profile is what turns
        // the info row to 已完善.
        info.findViewById(R.id.ivLeft).performClick();
        TestApp.returnResult(profile, infoIntent, info);
        assertEquals("已完善", text(profile, R.id.info_txt));

        // back on the me tab, then the profile opened again shows the edits
        profile.findViewById(R.id.ivLeft).performClick();
        TestApp.returnResult(main, profileIntent, profile);
        assertTrue(TestApp.shows(main.findViewById(R.id.my_nick), "阿强"));
        main.findViewById(R.id.my_config).performClick();
        // A profile opened from a fresh intent shows the saved name, signature and area right
        // away, while the info row is waited for as on the first opening.
        Activity again = TestApp.start(TestApp.next(main, MyProfileActivity.class));
        assertEquals("阿强", text(again, R.id.profile_name_info));
        assertEquals("天天向上", text(again, R.id.profile_signature_info));
        assertEquals("广东.深圳", text(again, R.id.profile_area_info));
        assertTrue(TestApp.waitFor(() -> "已完善".equals(text(again, R.id.info_txt)), 3000));

        // profile(phone) returns the record stored for this phone as a map of strings, one key per
        // field.
        Map<String, String> user = StandInServer.start().profile(phone);
        assertEquals("阿强", user.get("nick"));
        assertEquals("天天向上", user.get("signature"));
        assertEquals("广东.深圳", user.get("cityName"));
        assertEquals("440300", user.get("regionCode"));
        assertEquals("王强", user.get("realName"));
        assertEquals("1", user.get("gender"));
        assertEquals("1988", user.get("birthYear"));
        assertEquals("08-08", user.get("birthDay"));
        // Only the part of ico from /files/ onwards is compared, so the check holds whatever each
        // side puts before that path.
        String file = user.get("ico").substring(user.get("ico").indexOf("/files/"));
        assertTrue(CsipSharedPreferences.getString("avatar_url", "").endsWith(file));
    }

    /** The crop screen the picked picture opens: its OK crops and hands the picture back; returns its intent. */
    private static Intent clip(Activity profile) throws Exception {
        // TestApp.next takes the crop intent the profile started once the picture came back;
        // returning the crop's result after clip_ok is what leads to the upload checked by the
        // callers.
        Intent clipIntent = TestApp.next(profile, ClipImgActivity.class);
        Activity clip = TestApp.start(clipIntent);
        clip.findViewById(R.id.clip_ok).performClick();
        TestApp.returnResult(profile, clipIntent, clip);
        return clipIntent;
    }

    /**
     * After a logout and a new login for an account without personal details, the main screen
     * starts NewRemainActivity; its r_image opens the details screen and closes the prompt.
     */
    @Test
    public void loginWithIncompleteDetailsPromptsForThem() throws Exception {
        Activity main = TestApp.login("13800002002", "secret4");
        // log out from the me tab, then log in again from the login screen it opens
        main.findViewById(R.id.my_login_out).performClick();
        // The logout asks for confirmation; clickText finds the 确定 button among the dialog's views
        // by its text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Activity login = TestApp.start(TestApp.next(main, LoginActivity.class));
        ((TextView) login.findViewById(R.id.userid_input)).setText("13800002002");
        ((TextView) login.findViewById(R.id.pwd_input)).setText("secret4");
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen's btnLogin starts MainActivity, and that new main activity is the one
        // expected to start the prompt.
        Activity again = TestApp.start(TestApp.next(login, MainActivity.class));

        Activity prompt = TestApp.start(TestApp.next(again, NewRemainActivity.class));
        prompt.findViewById(R.id.r_image).performClick();
        Activity info = TestApp.start(TestApp.next(prompt, MyInfoMsgActivity.class));
        // isFinishing shows the prompt called finish when it opened MyInfoMsgActivity, so going
        // back does not return to it.
        assertTrue(prompt.isFinishing());
        assertTrue(TestApp.shows(info.getWindow().getDecorView(), "完善资料"));
    }

    /**
     * With CAMERA and storage both denied, each permission request is answered by hand and the
     * toast must name the permission refused; an empty answer closes the sheet.
     */
    @Test
    public void avatarSheetNamesThePermissionTheUserRefused() throws Exception {
        Activity main = TestApp.login("13800002003", "secret5");
        main.findViewById(R.id.my_config).performClick();
        Activity profile = TestApp.start(TestApp.next(main, MyProfileActivity.class));
        // denyPermissions makes checks on these two permissions fail, so tapping 拍 照 leads the
        // sheet to request them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Each case gives the CAMERA result, the storage result and the toast expected: the first
        // refuses only the camera, the second only storage.
        String[][] cases = {{"-1", "0", "未允许使用摄像头权限，请设置！"}, {"0", "-1", "未允许使用存储权限，请设置！"}};
        for (String[] c : cases) {
            profile.findViewById(R.id.profile_head).performClick();
            Intent sheetIntent = TestApp.next(profile, ActionSheetActivity.class);
            Activity sheet = TestApp.start(sheetIntent);
            clickText(sheet.getWindow().getDecorView(), "拍 照");
            // The request can be recorded after the click returns, so the test waits until
            // Robolectric has seen one.
            assertTrue(TestApp.waitFor(() -> shadowOf(sheet).getLastRequestedPermission() != null, 3000));
            ShadowActivity.PermissionsRequest asked = shadowOf(sheet).getLastRequestedPermission();
            // CAMERA is the first permission asked for, which is why the first grant result in
            // each case is the camera's.
            assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
            // the system answers: CAMERA and storage as in the case (0 granted, -1 denied)
            sheet.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{Integer.parseInt(c[0]), Integer.parseInt(c[1])});
            // The toast is read after the sheet's result reaches the profile, since that is when
            // the refusal is reported.
            TestApp.returnResult(profile, sheetIntent, sheet);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // the request cut short (empty answer): the sheet closes as if cancelled
        profile.findViewById(R.id.profile_head).performClick();
        Activity sheet = TestApp.start(TestApp.next(profile, ActionSheetActivity.class));
        clickText(sheet.getWindow().getDecorView(), "拍 照");
        assertTrue(TestApp.waitFor(() -> shadowOf(sheet).getLastRequestedPermission() != null, 3000));
        // The request code is taken from the recorded request so the answer matches the sheet's
        // own request; with no permissions and no results the sheet finishes.
        sheet.onRequestPermissionsResult(shadowOf(sheet).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertTrue(sheet.isFinishing());
    }
}
