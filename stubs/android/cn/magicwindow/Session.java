// Stand-in for MagicWindow's Session (cn.magicwindow), not served by Maven Central: the SDK's usage statistics, no-ops here.
package cn.magicwindow;

import android.app.Activity;

public class Session {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onKillProcess() {
    }
}
