package com.elterel.tenzhao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.main.model.ChannelEntity;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.utils.MD5;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app the way a user starts it: the stand-in server is up, the app's own setting
 * app_servers = 1 points it there, the permissions the manifest asks for are granted, and the
 * launcher activity is started and followed through the activities it starts.
 */
public final class TestApp {

    private TestApp() {}

    /** Starts the stand-in server and points the app at it. */
    public static void prepare() throws Exception {
        freshEventBus();
        CONTROLLERS.clear();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        CsipSharedPreferences.putInt("app_servers", 1);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /**
     * Drops the app's default EventBus: it is a static of the test JVM, so screens of earlier tests
     * would otherwise stay subscribed and answer this test's events too.
     */
    private static void freshEventBus() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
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

    /** Destroys the activities started through start() that have finished, as the system would. */
    public static void destroyFinished() {
        for (Map.Entry<Activity, ActivityController<? extends Activity>> e : new ArrayList<>(CONTROLLERS.entrySet())) {
            if (e.getKey().isFinishing() && !e.getKey().isDestroyed()) {
                e.getValue().pause().stop().destroy();
            }
        }
    }

    /**
     * Registers the user on the stand-in and logs in the way a user does: me tab, 登录/注册,
     * LoginActivity with phone and password. Leaves the main screen on the me tab.
     */
    public static void login(Activity main, String phone, String password) throws Exception {
        StandInServer.start().addUser(phone, MD5.Md5(MD5.Md5(password)));
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.user_login).performClick();
        Activity login = start(shadowOf(main).getNextStartedActivity());
        ((TextView) login.findViewById(R.id.userid_input)).setText(phone);
        ((TextView) login.findViewById(R.id.pwd_input)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        if (!waitFor(login::isFinishing, 5000)) throw new AssertionError("login did not finish");
    }

    /** Taps an entry of the home tab's channel grid (MainListFragment) and starts the screen it opens. */
    public static Activity homeChannel(Activity main, String title) throws Exception {
        main.findViewById(R.id.tab_home).performClick();
        GridView grid = main.findViewById(R.id.gv_channel);
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((ChannelEntity) grid.getItemAtPosition(i)).getTitle())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return next(main);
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

    /** The first visible TextView under root that shows exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row or button showing this text: the nearest clickable view at or above it. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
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

    /** The user comes back to an activity started through start(): it is paused and resumed. */
    public static void comeBack(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
    }

    /** Waits for the next activity that from starts, and starts it. */
    public static Activity next(Activity from) throws Exception {
        Activity next = follow(from, 3000);
        if (next == null) throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        return next;
    }

    /** GETs a URL (e.g. ProfileDo.getServer_URL() + path) and returns the body as text. */
    public static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * Registers a user with this phone and password on the stand-in, starts the app and logs in
     * through the me tab's login row and LoginActivity. Returns the main screen (me tab shown).
     */
    public static Activity login(String phone, String password) throws Exception {
        Activity main = launch();
        login(main, phone, password);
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

    /**
     * Registers the user on the stand-in (if new) and logs in through the app's LoginActivity the way
     * a user does (phone, password, the login button); returns once the app has stored its token.
     */
    public static void logIn(Activity from, String phone, String password) throws Exception {
        StandInServer.start().addUser(phone, MD5.Md5(MD5.Md5(password)));
        Activity login = start(new Intent(from, LoginActivity.class));
        ((EditText) login.findViewById(R.id.userid_input)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_input)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        if (!waitFor(() -> !CsipSharedPreferences.getString("token", "").isEmpty(), 5000)) {
            throw new AssertionError("login of " + phone + " did not store a token");
        }
        waitFor(login::isFinishing, 2000);
    }

    /** Waits for the next activity the given one starts and starts it; null if none came. */
    public static Activity follow(Activity from, long millis) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        return next[0] == null ? null : start(next[0]);
    }

    /** Text of the latest toast shown (null if none). */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The device's GPS is on and reports this fix; address fields go in the extras as key, value
     * pairs (province, city, district, street, streetNum, adCode...). Screens that listen get it now.
     */
    public static void locate(double lat, double lng, String... address) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        for (int i = 0; i + 1 < address.length; i += 2) extras.putString(address[i], address[i + 1]);
        fix.setExtras(extras);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger drags the view slowly (no fling) by dy pixels, negative up, and lets go. The window
     * first enters touch mode, as the system puts it on a touch-screen press.
     */
    public static void drag(View view, int dy) throws Exception {
        Object root = View.class.getMethod("getViewRootImpl").invoke(view);
        java.lang.reflect.Method touchMode = root.getClass().getDeclaredMethod("ensureTouchModeLocally", boolean.class);
        touchMode.setAccessible(true);
        touchMode.invoke(root, true);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy < 0 ? view.getHeight() - 10 : 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10500, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
