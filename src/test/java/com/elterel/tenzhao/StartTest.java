package com.elterel.tenzhao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainScreenWithHomeGoodsAndSwitchesTabs() throws Exception {
        Activity activity = TestApp.launch();
        assertTrue(activity instanceof MainActivity);
        View root = activity.getWindow().getDecorView();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "夏季碎花连衣裙"), 5000));
        // While the home tab is up, the me tab's login entry must not show. After the switch the
        // reverse must hold.
        assertFalse(TestApp.shows(root, "登录/注册"));

        activity.findViewById(R.id.tab_my).performClick();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "登录/注册"), 2000));
        assertFalse(TestApp.shows(root, "夏季碎花连衣裙"));
    }

    @Test
    public void startScreenGoesOnToMainScreenWhenTheVersionQueryFails() throws Exception {
        TestApp.prepare();
        // prepare sets app_servers to 1, so this overwrite must come after it and before
        // InitializeActivity starts.
        CsipSharedPreferences.putInt("app_servers", 0);   // the live server, unreachable here
        Activity start = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), InitializeActivity.class));
        // next throws AssertionError unless MainActivity is started within 3 s.
        TestApp.next(start, MainActivity.class);
    }
}
