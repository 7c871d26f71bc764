/*
 * Drives the About screen, reached from the me tab, under Robolectric. It checks the version text,
 * the welcome pages and the three help pages, then the hidden environment picker behind repeated
 * taps on the version. Both tests start from TestApp.launch() and use TestApp.next to get the
 * screen that the previous one opened. Each help page is checked twice: the URL in the
 * WebViewActivity intent must be the server URL plus a fixed path, and fetching that URL must
 * return a heading with the page's title.
 */
package com.elterel.tenzhao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.GuideActivity;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** ABOUT and GUIDE: About us pages, the welcome pages, the hidden server switch. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutUsShowsVersionWelcomePagesAndHelpPages() throws Exception {
        Activity main = TestApp.launch();
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.my_about_us).performClick();
        Activity about = TestApp.next(main);
        // "1.0" is the version text the About screen is expected to show somewhere in its window.
        assertTrue(TestApp.shows(about.getWindow().getDecorView(), "1.0"));

        about.findViewById(R.id.about_welcome_viwe).performClick();
        Activity guide = TestApp.next(about);
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        // Jumps straight to the last page, index count - 1, with no scroll animation.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // The condition never holds, so this only gives the pager up to 300 ms to settle after the
        // jump.
        TestApp.waitFor(() -> false, 300);
        assertTrue(TestApp.shows(pager, "附近好店 优惠购物"));
        // The pager keeps neighbouring pages as children, so every child is searched and only the
        // start button that is visible gets clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(R.id.guide_start);
            if (start.getVisibility() == View.VISIBLE) {
                start.performClick();
            }
        }
        // Opened from About, the guide just closes; it must not start another screen such as the
        // main one.
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());

        // Ids are kept as strings so that each row fits a String[][]. A row holds the view id, the
        // path under the server URL and the heading the fetched page must contain.
        String[][] pages = {{"" + R.id.about_gnjs_view, "/functions.html", "功能介绍"},
                {"" + R.id.about_wenti_view, "/help.html", "帮助中心"},
                {"" + R.id.app_protocol, "/protocol.html", "用户协议"}};
        for (String[] page : pages) {
            about.findViewById(Integer.parseInt(page[0])).performClick();
            Activity web = TestApp.next(about);
            assertTrue(web instanceof WebViewActivity);
            Bundle element = web.getIntent().getBundleExtra(WebViewActivity.WEB_ELEMENT);
            String url = element.getString(WebViewActivity.WEB_URL);
            assertEquals(ProfileDo.getServer_URL() + page[1], url);
            assertTrue(TestApp.fetch(url).contains("<h1>" + page[2] + "</h1>"));
        }
    }

    @Test
    public void hiddenServerSwitchLogsOutAndKeepsTheChoice() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000301", "abc123");
        String token = CsipSharedPreferences.getString("token", "");
        main.findViewById(R.id.my_about_us).performClick();
        Activity about = TestApp.next(main);
        // Twelve taps on the version text are what open the environment picker.
        for (int i = 0; i < 12; i++) {
            about.findViewById(R.id.app_version).performClick();
        }
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("选择环境", dialog.getTitleView().getText().toString());
        RecyclerView items = dialog.getRecyclerView();
        // The dialog fills its RecyclerView after it is shown, so the test waits for all three
        // items to be laid out before clicking index 2, the third.
        TestApp.waitFor(() -> items.getChildCount() == 3, 2000);
        items.getChildAt(2).performClick();

        assertTrue(TestApp.waitFor(about::isFinishing, 3000));
        // The pick is kept in app_servers as 2, and the stored token is emptied.
        assertEquals(2, CsipSharedPreferences.getInt("app_servers", 0));
        assertEquals("", CsipSharedPreferences.getString("token", ""));
        // The main screen is finished and login is opened, so the user has to sign in again on the
        // chosen server.
        assertTrue(main.isFinishing());
        assertTrue(TestApp.next(about) instanceof LoginActivity);
        // The old token, sent to the balance endpoint of the newly chosen server, draws state
        // 10000, the same answer MeTabTest expects after a logout.
        assertTrue(TestApp.fetch(ProfileDo.getServer_URL() + "/voip/user/balance?token=" + token).contains("\"state\":10000"));
    }
}
