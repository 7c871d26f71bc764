/*
 * Robolectric tests of the home screen. They cover the goods feed per platform tab and category,
 * paging and pull-to-refresh, daily sign-in with its balance change on the StandInServer, and the
 * screens that banners, goods and the "more" menu open. Most steps tap a view and then poll
 * TestApp.waitFor until the feed or a toast shows the expected text. nextStarted reads started
 * screens from the shadow's started-activity queue, and webUrl checks web pages through the URL
 * inside the WEB_ELEMENT bundle.
 */
package com.elterel.tenzhao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.account.activity.QrCodeForPayActivity;
import com.elterel.tenzhao.bean.TbkShopItemBean;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.main.Adapter.HeaderGoodViewAdapter;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.utils.MD5;
import com.elterel.tenzhao.view.Activity.SignForUserActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Toast text the feed shows when a page comes back empty; the tests use it to detect the end
     * of the list.
     */
    private static final String END = "已经没有可加载的数据了！";

    /** A finger pulling the view down by dy pixels. */
    private static void pullDown(View v, int dy) {
        // All events share one down time. Each move advances 10 ms and dy/5 pixels, so for dy=400
        // the finger passes y=180, 260, 340, 420 and 500 and lifts at y=500 after 60 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + dy * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }

    private static Intent nextStarted(Activity a) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled, because a lambda cannot
        // assign a captured local. The result is null if nothing starts within 5 s.
        Intent[] next = new Intent[1];
        TestApp.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    private static String webUrl(Intent intent) {
        // Expects the WEB_ELEMENT bundle; an intent without it fails here with a
        // NullPointerException.
        Bundle element = intent.getBundleExtra(WebViewActivity.WEB_ELEMENT);
        return element.getString(WebViewActivity.WEB_URL);
    }

    @Test
    public void homeFeedSwitchesCategoriesAndPlatformsAndPages() throws Exception {
        Activity main = TestApp.launch();
        View root = main.getWindow().getDecorView();
        // The 20 s limits leave room for the round trip to the server before the feed and tabs
        // appear.
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "夏季碎花连衣裙") && TestApp.shows(root, "数码"), 20000));

        category(main, "女装", "夏季碎花连衣裙", "纯棉短袖T恤女");
        category(main, "数码", "手机壳防摔透明");

        main.findViewById(R.id.brand_jingdong_tab).performClick();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "智能手机 64G") && TestApp.shows(root, "家电"), 20000));

        // 拼多多 "日用" has no goods with a coupon: the list empties instead of keeping 水果 goods
        main.findViewById(R.id.brand_pinduoduo_tab).performClick();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "新鲜苹果5斤装") && TestApp.shows(root, "日用"), 20000));
        category(main, "水果", "新鲜苹果5斤装", "零食小面包整箱");
        TestApp.tap(root, "日用");
        // The end-of-list toast must appear and the "水果" goods must be gone, proving the list was
        // emptied rather than left as it was.
        assertTrue(TestApp.waitFor(() -> END.equals(TestApp.toast()) && !TestApp.shows(root, "新鲜苹果5斤装"), 20000));

        // paging: the end of the list answers the empty page; refresh and paging still work after it
        main.findViewById(R.id.brand_taobao_tab).performClick();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "夏季碎花连衣裙"), 20000));
        RecyclerView list = main.findViewById(R.id.main_listview);
        // Reset, so an earlier end-of-list toast cannot satisfy the wait below.
        ShadowToast.reset();
        list.scrollBy(0, 5000);
        assertTrue(TestApp.waitFor(() -> END.equals(TestApp.toast()), 20000));
        // Scrolls back to the top first, so the pull below starts where the list cannot scroll
        // further up.
        list.scrollBy(0, -5000);
        ShadowToast.reset();
        pullDown(main.findViewById(R.id.fragment_main_list_refreshlayout), 400);
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "夏季碎花连衣裙"), 20000));
        list.scrollBy(0, 5000);
        // A second end-of-list toast shows that paging still works after the refresh.
        assertTrue(TestApp.waitFor(() -> END.equals(TestApp.toast()), 20000));
    }

    /** Taps a category tab as the user sees it; the feed then lists exactly these goods, once each. */
    private static void category(Activity main, String tab, String... titles) throws InterruptedException {
        TestApp.tap(main.getWindow().getDecorView(), tab);
        ((RecyclerView) main.findViewById(R.id.main_listview)).scrollBy(0, 5000); // at its end before the server answers
        List<String> expected = Arrays.asList(titles);
        // The poll result is ignored; the strict assert after the extra 2 s reports the actual
        // list and also catches late pages that add duplicates.
        TestApp.waitFor(() -> expected.equals(goods(main)), 20000);
        TestApp.waitFor(() -> false, 2000);
        assertEquals(expected, goods(main));
    }

    private static List<String> goods(Activity main) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data rather than visible rows, so goods scrolled off screen are
        // counted too.
        for (TbkShopItemBean item : ((HeaderGoodViewAdapter) ((RecyclerView) main.findViewById(R.id.main_listview)).getAdapter()).getData()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void dailySignInNeedsLoginAndAnswersAlreadySigned() throws Exception {
        Activity main = TestApp.launch();
        View root = main.getWindow().getDecorView();
        assertTrue(TestApp.waitFor(() -> main.findViewById(R.id.opertion_img1) != null, 20000));
        main.findViewById(R.id.opertion_img1).performClick();
        // Without a login, the sign-in entry opens LoginActivity instead of signing in.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        TestApp.logIn(main, "13600136000", "sign123");
        // The balance is read after login, so the check is relative: a balance of 1.00 here must
        // become 1.10 after signing.
        BigDecimal before = StandInServer.start().balance("13600136000");
        main.findViewById(R.id.opertion_img1).performClick();
        Intent first = nextStarted(main);
        assertEquals(SignForUserActivity.class.getName(), first.getComponent().getClassName());
        View signed = TestApp.start(first).getWindow().getDecorView();
        assertTrue(TestApp.shows(signed, "签到成功"));
        assertTrue(TestApp.shows(signed, "签到奖励：0.10元"));
        assertEquals(before.add(new BigDecimal("0.10")), StandInServer.start().balance("13600136000"));

        main.findViewById(R.id.opertion_img1).performClick();
        // A second tap on the same day opens the sign page again with "今日已签到", and the balance
        // stays at before plus 0.10.
        View again = TestApp.start(nextStarted(main)).getWindow().getDecorView();
        assertTrue(TestApp.shows(again, "今日已签到"));
        assertEquals(before.add(new BigDecimal("0.10")), StandInServer.start().balance("13600136000"));
    }

    @Test
    public void goodsAndMenuEntriesOpenTheirPages() throws Exception {
        Activity main = TestApp.launch();
        View root = main.getWindow().getDecorView();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "夏季碎花连衣裙"), 20000));
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.top_banner_view)).getChildAt(0);
        // Waits until the banner pager holds two children before tapping the first one.
        assertTrue(TestApp.waitFor(() -> banner.getChildCount() == 2, 20000));
        banner.getChildAt(0).performClick();
        assertEquals("http://test.shop-service.example:10087/api/web/banner1", webUrl(nextStarted(main)));
        TestApp.tap(root, "夏季碎花连衣裙");
        assertEquals("http://test.shop-service.example:10087/api/web/goods/1", webUrl(nextStarted(main)));

        main.findViewById(R.id.brand_jingdong_tab).performClick();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "智能手机 64G"), 20000));
        TestApp.tap(root, "智能手机 64G");
        assertEquals("http://mall.example/wap/jdkItemDetail/jdkItemDetail.html?skuid=100005&positionId=0&userName=&isLogin=0",
                webUrl(nextStarted(main)));

        assertEquals(QrCodeForPayActivity.class.getName(), menu(main, R.id.popup_item_qr).getComponent().getClassName());
        Intent coupons = menu(main, R.id.popup_item_coupons);
        assertEquals(QrCodeForPayActivity.class.getName(), coupons.getComponent().getClassName());
        // The coupon entry also opens QrCodeForPayActivity, with the PAY_TYPE_COUPON extra set to
        // 1.
        assertEquals(1, coupons.getIntExtra(QrCodeForPayActivity.PAY_TYPE_COUPON, 0));
        // The shop and order entries open LoginActivity until a user is logged in.
        assertEquals(LoginActivity.class.getName(), menu(main, R.id.popup_item_shop).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), menu(main, R.id.pupop_item_order).getComponent().getClassName());

        TestApp.logIn(main, "13600136001", "menu123");
        // After login the same entries open web pages instead.
        assertEquals("http://test.shop-service.example:10087/api/web/thirdshop", webUrl(menu(main, R.id.popup_item_shop)));
        Intent orders = menu(main, R.id.pupop_item_order);
        assertEquals("我的订单", orders.getBundleExtra(WebViewActivity.WEB_ELEMENT).getString(WebViewActivity.WEB_TITLE));
        // The order URL carries the phone number and the password as MD5.Md5 applied twice.
        assertEquals("http://test.shop-service.example:10087/api/web/mall?ctl=user&act=do_api_login&user_mobile=13600136001&user_pwd="
                + MD5.Md5(MD5.Md5("menu123")), webUrl(orders));
        assertEquals("http://test.shop-service.example:10087/api/web/integral", webUrl(menu(main, R.id.pupup_item_tbk)));
    }

    /** Opens the "more" menu, taps one entry and returns what it started. */
    private static Intent menu(Activity main, int entry) throws InterruptedException {
        // Idling the main looper first lets pending UI work finish before the menu opens.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_more).performClick();
        // Takes the most recently shown popup, which is the menu just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(entry).performClick();
        return nextStarted(main);
    }
}
