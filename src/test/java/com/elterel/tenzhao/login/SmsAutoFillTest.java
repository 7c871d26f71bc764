package com.elterel.tenzhao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.dial.activity.BindPhoneActivity;
import com.elterel.tenzhao.login.activity.FindPwdActivity;
import com.elterel.tenzhao.login.activity.RegisterActivity;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.utils.MD5;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The SMS code fills itself in when the code SMS reaches the phone's inbox (READ_SMS granted). */
@RunWith(RobolectricTestRunner.class)
public class SmsAutoFillTest {

    /** The phone's SMS store (content://sms), newest message first, as the telephony provider keeps it. */
    public static class SmsStore extends ContentProvider {
        /**
         * Message bodies kept in arrival order; query walks the list backwards, so the newest body
         * becomes row 0.
         */
        private final List<String> bodies = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"body"});
            for (int i = bodies.size() - 1; i >= 0; i--) {
                c.addRow(new Object[]{bodies.get(i)});
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            bodies.add(values.getAsString("body"));
            Uri row = Uri.withAppendedPath(uri, String.valueOf(bodies.size()));
            // Without this change notification, nothing would tell observers of the store to read
            // it again, and no screen would see the new message.
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void codeSmsFillsTheCodeFieldOnFindPasswordAndOnRegisterOnceReadSmsIsGranted() throws Exception {
        TestApp.prepare();
        // Registered before any screen starts, so every query the app makes under the "sms"
        // authority reaches this SmsStore.
        Robolectric.setupContentProvider(SmsStore.class, "sms");
        StandInServer server = StandInServer.start();
        // The account's password is stored as MD5.Md5 applied twice.
        server.addUser("13400000001", MD5.Md5(MD5.Md5("smsfill1")));
        Application app = RuntimeEnvironment.getApplication();

        Activity find = TestApp.start(new Intent(app, FindPwdActivity.class));
        RegisterTest.field(find, R.id.userid_input, "13400000001");
        find.findViewById(R.id.tvVerify).performClick();
        // Waits up to 5 s for both an issued code and a sending or countdown label on the button,
        // so the SMS below always arrives after the request.
        assertTrue(TestApp.waitFor(() -> server.latestSmsCode("13400000001") != null && counting(find), 5000));
        String code = server.latestSmsCode("13400000001");
        receive("【验证码】您的验证码为" + code + "，10分钟内有效。");
        assertEquals(code, ((TextView) find.findViewById(R.id.verrify_input)).getText().toString());
        // Filling in the code does not re-enable the send button.
        assertFalse(find.findViewById(R.id.tvVerify).isEnabled());

        // Register asks for READ_SMS; once the user grants it the code fills in too.
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS);
        // READ_SMS starts denied, so the screen has to ask for it. Granting it and then calling
        // onRequestPermissionsResult by hand plays back the user's answer: request code 0x41 with
        // one granted result.
        Activity register = TestApp.start(new Intent(app, RegisterActivity.class));
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        register.onRequestPermissionsResult(0x41, new String[]{Manifest.permission.READ_SMS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        RegisterTest.field(register, R.id.userid_input, "13400000002");
        register.findViewById(R.id.tvVerify).performClick();
        assertTrue(TestApp.waitFor(() -> server.latestSmsCode("13400000002") != null && counting(register), 5000));
        String code2 = server.latestSmsCode("13400000002");
        receive("【验证码】您的验证码为" + code2 + "，10分钟内有效。");
        assertEquals(code2, ((TextView) register.findViewById(R.id.verrify_input)).getText().toString());
        // On Register the button text changes to "已验证" once the code is filled in.
        assertEquals("已验证", ((TextView) register.findViewById(R.id.tvVerify)).getText().toString());
    }

    @Test
    public void codeSmsFillsTheCodeFieldOnBindPhoneUntilTheScreenCloses() throws Exception {
        TestApp.prepare();
        Robolectric.setupContentProvider(SmsStore.class, "sms");
        StandInServer server = StandInServer.start();
        // setup() runs create, start and resume, which lets the controller later take the screen
        // through pause, stop and destroy.
        ActivityController<BindPhoneActivity> screen = Robolectric.buildActivity(BindPhoneActivity.class).setup();
        Activity bind = screen.get();
        bind.findViewById(R.id.login_click).performClick();
        RegisterTest.field(bind, R.id.userid_input, "13400000003");
        bind.findViewById(R.id.tvVerify).performClick();
        assertTrue(TestApp.waitFor(() -> server.latestSmsCode("13400000003") != null && counting(bind), 5000));
        String code = server.latestSmsCode("13400000003");
        receive("【验证码】您的验证码为" + code + "，10分钟内有效。");
        TextView input = bind.findViewById(R.id.verrify_input);
        assertEquals(code, input.getText().toString());
        assertEquals("已验证", ((TextView) bind.findViewById(R.id.tvVerify)).getText().toString());
        // once the screen is gone, a later code SMS no longer reaches it
        screen.pause().stop().destroy();
        receive("【验证码】您的验证码为135790，10分钟内有效。");
        assertEquals(code, input.getText().toString());
    }

    /** The app has the server's answer (the button says 发送中… or counts down): the SMS comes after that. */
    private static boolean counting(Activity activity) {
        String text = ((TextView) activity.findViewById(R.id.tvVerify)).getText().toString();
        // Matches "发送中…" exactly, or one or more digits followed by "秒后重发", such as "59秒后重发".
        return text.equals("发送中…") || text.matches("\\d+秒后重发");
    }

    private static void receive(String body) throws InterruptedException {
        ContentValues v = new ContentValues();
        v.put("body", body);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
        // The condition is always false, so waitFor just lets 300 ms pass. This gives the app time
        // to react to the notification before the caller asserts.
        TestApp.waitFor(() -> false, 300);
    }
}
