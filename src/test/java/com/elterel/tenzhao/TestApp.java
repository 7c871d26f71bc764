package com.elterel.tenzhao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.utils.MD5;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app the way a user starts it: the stand-in server is up, the app's own setting
 * app_servers = 1 points it there, the permissions the manifest asks for are granted, and the
 * launcher activity is started and followed through the activities it starts.
 */
public final class TestApp {

    private TestApp() {}

    /** Starts the stand-in server and points the app at it. */
    public static void prepare() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        CsipSharedPreferences.putInt("app_servers", 1);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Launches the launcher activity and follows the activities it starts; returns the last one. */
    public static Activity launch() throws Exception {
        prepare();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new AssertionError("no launcher activity in the manifest");
        Activity current = null;
        for (int hop = 0; intent != null && hop < 10; hop++) {
            current = start(intent);
            Activity from = current;
            final Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 3000);
            intent = next[0];
        }
        return current;
    }

    /** Starts the activity an intent names, as the system would. */
    public static Activity start(Intent intent) throws Exception {
        System.out.println("start: launching " + intent.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Whether a visible TextView under root shows exactly this text. */
    public static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Runs the main looper (and lets the network threads work) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Registers a user with this phone and password on the stand-in, starts the app and logs in
     * through the me tab's login row and LoginActivity. Returns the main screen (me tab shown).
     */
    public static Activity login(String phone, String password) throws Exception {
        prepare();
        StandInServer.start().addUser(phone, MD5.Md5(MD5.Md5(password)));
        Activity main = launch();
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.user_login).performClick();
        Activity login = start(shadowOf(main).getNextStartedActivity());
        ((TextView) login.findViewById(R.id.userid_input)).setText(phone);
        ((TextView) login.findViewById(R.id.pwd_input)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue("login did not finish", waitFor(login::isFinishing, 5000));
        assertTrue(waitFor(() -> main.findViewById(R.id.userinfoview).getVisibility() == View.VISIBLE, 2000));
        return main;
    }

    /**
     * Waits until an activity started for a result finishes, then hands its result to the
     * activity that started it (the intent it started), as the system would.
     */
    public static void returnResult(Activity from, Intent started, Activity child) throws Exception {
        assertTrue(child.getClass().getSimpleName() + " did not finish", waitFor(child::isFinishing, 3000));
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, asserting it is of the expected class. */
    public static Intent next(Activity from, Class<? extends Activity> expected) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 3000);
        if (next[0] == null || next[0].getComponent() == null
                || !expected.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next[0]);
        }
        return next[0];
    }
}
