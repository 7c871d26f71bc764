/*
 * Robolectric tests of the pages built on web views. The SIM offer buttons each load an offer URL
 * with its own goods id. The "more" menu sends an empty link to BlackWebViewActivity and the order
 * link to a web page, whose share window either opens the browser or just closes. The web tab
 * loads the site after login and opens links from that page in a WebViewActivity. Most checks read
 * the last URL the shadow WebView loaded through loaded, and menu returns the next screen the home
 * screen started.
 */
package com.elterel.tenzhao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.view.BlackWebViewActivity;
import com.elterel.tenzhao.view.UmengShareWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SIM offer pages, a store page, the in-app web page with its share window, the web tab, and link routing. */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {

    private static String loaded(Activity page) {
        // Expects a WebView with id webview on the page; the result is null until a URL has been
        // loaded.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void simOffersAndStorePageOpenInTheWebView() throws Exception {
        Activity main = TestApp.launch();
        View root = main.getWindow().getDecorView();
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.my_get_phone_sim).performClick();
        Activity sim = TestApp.follow(main, 5000);
        assertTrue(TestApp.shows(sim.getWindow().getDecorView(), "免费领取流量卡"));
        int[] offers = {R.id.activity_buy_sim_1, R.id.activity_buy_sim_2, R.id.activity_buy_sim_3};
        // Goods ids pair with offers by index, so the third offer loads goodsid 7, not 3.
        String[] goods = {"1", "2", "7"};
        for (int i = 0; i < offers.length; i++) {
            sim.findViewById(offers[i]).performClick();
            // follow takes the page each offer opens before the next offer is tapped.
            assertEquals("https://10010.chipshare.net/goods/index/index?saler=SALER_ID_PLACEHOLDER&goodsid=" + goods[i]
                    + "&tdsourcetag=s_pctim_aiomsg", loaded(TestApp.follow(sim, 5000)));
        }
    }

    @Test
    public void webPageTitleShareWindowAndLinkRouting() throws Exception {
        Activity main = TestApp.launch();
        // without login the points-shop link is empty: not a web link, so it goes to BlackWebViewActivity and the caller closes
        Intent black = menu(main, R.id.pupup_item_tbk);
        assertEquals(BlackWebViewActivity.class.getName(), black.getComponent().getClassName());
        // The page receives the empty link as its "webinfo" extra.
        assertEquals("", black.getStringExtra("webinfo"));
        // After routing the empty link, the home screen finishes itself.
        assertTrue(main.isFinishing());

        // A new launch is needed because the first home screen is finishing.
        main = TestApp.launch();
        TestApp.logIn(main, "13500135000", "web123");
        Activity page = TestApp.start(menu(main, R.id.pupop_item_order));
        View root = page.getWindow().getDecorView();
        assertTrue(TestApp.shows(root, "我的订单"));
        String url = loaded(page);
        // Only the prefix is checked; the rest of the URL carries the login details.
        assertTrue(url, url.startsWith("http://test.shop-service.example:10087/api/web/mall?ctl=user&act=do_api_login"));

        page.findViewById(R.id.ivRightBtn).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof UmengShareWindow && share.isShowing());
        // ll_ie_open closes the window and starts an ACTION_VIEW intent for the page's own URL.
        share.getContentView().findViewById(R.id.ll_ie_open).performClick();
        assertFalse(share.isShowing());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());

        // Idles so the dismissal completes before the window is opened again.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.ivRightBtn).performClick();
        share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.ll_share_wx).performClick();
        // After the ll_share_wx tap, the window closes and no screen is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.isShowing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void webTabShowsTheWapSiteAndOpensItsLinksInAWebPage() throws Exception {
        Activity main = TestApp.launch();
        main.findViewById(R.id.tab_web).performClick();   // logged out: no site, login opens
        TestApp.next(main, LoginActivity.class);
        TestApp.login(main, "13500135001", "web123");
        main.findViewById(R.id.tab_web).performClick();
        WebView web = main.findViewById(R.id.webview);
        String site = "http://test.shop-service.example:10087/api/wap";
        // String.valueOf keeps the check from throwing while no URL has been loaded yet; the site
        // URL is expected to carry a status_bar_height query.
        assertTrue(TestApp.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(site + "?status_bar_height="), 5000));
        // Fetching the loaded URL confirms the server returns the site's page body.
        assertTrue(TestApp.fetch(shadowOf(web).getLastLoadedUrl()).contains("<h1>页面</h1>"));

        // a link on the page opens in the web page screen
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, site + "/news");
        Activity page = TestApp.follow(main, 5000);
        assertTrue(page instanceof WebViewActivity);
        assertEquals(site + "/news", loaded(page));

        // the tab's view goes while its reload waits, comes back and goes again (as in a pager)
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        Fragment tab = fm.findFragmentByTag("web");
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_web).performClick();
        fm.beginTransaction().detach(tab).commitNow();
        // Waits 1 s with the tab detached, so the pending reload comes due while the tab has no
        // view.
        TestApp.waitFor(() -> false, 1000);
        fm.beginTransaction().attach(tab).commitNow();
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        // After its view has been removed and rebuilt twice around the reload, the tab's webview
        // must still be shown.
        assertTrue(main.findViewById(R.id.webview).isShown());
    }

    /** Opens the home "more" menu, taps one entry and returns what it started. */
    private static Intent menu(Activity main, int entry) throws InterruptedException {
        // Idles first so earlier UI work is done before the menu opens; the result is null if
        // nothing starts within 5 s.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_more).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(entry).performClick();
        Intent[] next = new Intent[1];
        TestApp.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5000);
        return next[0];
    }
}
