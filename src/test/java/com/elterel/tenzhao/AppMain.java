package com.elterel.tenzhao;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the app outside mvn test (a forked JVM with the test class path):
 *   mvn -q test-compile exec:exec@start [-Dscreenshot=target/screen.png]
 * With a screenshot path it uses native graphics and writes a PNG of the window.
 */
public final class AppMain {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        String shot = System.getProperty("tenzhao.screenshot", "");
        if (shot.isEmpty()) System.clearProperty("tenzhao.screenshot");
        Class<?> runner = shot.isEmpty() ? LaunchScreen.class : LaunchScreenNative.class;
        Result r = new JUnitCore().run(runner);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println("start: " + (r.wasSuccessful() ? "ok" : "FAILED") + " (" + r.getRunTime() + " ms)");
        System.out.flush();
        // Robolectric and library thread pools leave non-daemon threads behind; exec:java would wait
        // for them forever, so end the JVM here.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private AppMain() {}
}
