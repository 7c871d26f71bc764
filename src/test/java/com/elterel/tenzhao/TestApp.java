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
import android.widget.EditText;
import android.widget.TextView;

import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.utils.MD5;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();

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
     * Registers phone/password with the stand-in (as the app sends it, MD5(MD5)) and logs in the way a
     * user does: me tab, "登录/注册", the real LoginActivity. Returns once the login screen has closed.
     */
    public static void loginFromMeTab(Activity main, String phone, String password) throws Exception {
        StandInServer.start().addUser(phone, MD5.Md5(MD5.Md5(password)));
        main.findViewById(R.id.tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.user_login).performClick();
        Activity login = start(shadowOf(main).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.userid_input)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_input)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        if (!waitFor(login::isFinishing, 5000)) throw new AssertionError("login did not finish");
    }

    /** The user comes back to an activity started through start(): it is paused and resumed. */
    public static void comeBack(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
    }

    /** Waits for the next activity that from starts, and starts it. */
    public static Activity next(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        if (!waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 3000)) {
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        }
        return start(next[0]);
    }

    /** GETs a URL (e.g. ProfileDo.getServer_URL() + path) and returns the body as text. */
    public static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
