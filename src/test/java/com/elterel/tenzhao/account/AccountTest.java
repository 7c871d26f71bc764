/*
 * Exercises the account overview and the screens behind it against StandInServer: the overview's
 * figures and row links, the call-fee web page, the data-recharge records, and the balance history
 * with its filter popup. Each test logs in a fresh phone number and seeds the server, either
 * through StandInServer calls or through plain TestApp.fetch requests that carry the stored token.
 * It then opens screens and waits on list counts, visible text or the latest toast. Paged lists
 * are pulled up with pullUp, which fakes a slow drag past the end so that the list asks for its
 * next page.
 */
package com.elterel.tenzhao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.account.activity.MyAccountActivity;
import com.elterel.tenzhao.account.activity.PhoneDataActivity;
import com.elterel.tenzhao.account.activity.QrCodeForPayActivity;
import com.elterel.tenzhao.account.activity.RechargeActivity;
import com.elterel.tenzhao.charge.activity.ChargeActivity;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.view.WebRomoteActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ACCOUNT, WEB (call-fee page), DATAREC and HISTORY. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void accountOverviewShowsTheStoredAccountAndOpensItsScreens() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000501", "abc123");
        // Crediting 20 on top of the 5.00 sign-up reward gives the 25.0 balance checked below; the
        // web page later lists that reward as "注册奖励 +5.00".
        StandInServer.start().credit("13800000501", "20");
        Activity account = TestApp.homeChannel(main, "我的账户");
        assertTrue(account instanceof MyAccountActivity);
        View root = account.getWindow().getDecorView();
        assertTrue(TestApp.shows(root, "25.0"));
        assertTrue(TestApp.shows(root, "无套餐"));
        assertTrue(TestApp.shows(root, "---"));
        assertTrue(TestApp.shows(root, "0.00"));
        assertTrue(TestApp.shows(root, "69000002505"));

        // Each row id is paired with the class its click must start. getNextStartedActivity takes
        // each intent off the queue, so the rows are checked one at a time.
        Object[][] rows = {{R.id.account_view_data, PhoneDataActivity.class},
                {R.id.account_view_recharge_query, ChargeActivity.class},
                {R.id.account_view_pay_query, QrCodeForPayActivity.class},
                {R.id.account_view_redpacket, RechargeActivity.class}};
        for (Object[] row : rows) {
            account.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        }

        // the call-fee page: wap site and token from the login, served by the stand-in
        account.findViewById(R.id.account_view_total).performClick();
        Activity web = TestApp.next(account);
        assertTrue(web instanceof WebRomoteActivity);
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL is built from the server URL, the wap call-fee path, the stored login token and
        // a first page of 20 entries.
        assertEquals(ProfileDo.getServer_URL() + "/wap/callfee/?token=" + CsipSharedPreferences.getString("token", "")
                + "&pageNum=1&limit=20", url);
        // Fetching the same URL checks that the page itself reflects the 25.00 balance and the
        // sign-up reward.
        String page = TestApp.fetch(url);
        assertTrue(page.contains("账户余额：25.00元"));
        assertTrue(page.contains("注册奖励 +5.00"));
    }

    @Test
    public void dataRecordsPageOnPullUpAndShowAnEmptyState() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000502", "abc123");
        Activity empty = openRow(main, R.id.account_view_data);
        // A new user has no data records, so the screen must switch to its empty view and text.
        assertTrue(TestApp.waitFor(() -> empty.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE, 3000));
        assertTrue(TestApp.shows(empty.getWindow().getDecorView(), "暂无流量记录"));

        String token = CsipSharedPreferences.getString("token", "");
        for (int i = 0; i < 23; i++) {
            // Each pass places a 100 data order paid with 5 and completes it. The regex keeps only
            // the JSON "data" field, which is the order number.
            String order = TestApp.fetch(ProfileDo.getServer_URL() + "/voip/recharge/ordernum?actualpayment=5&actuallyReceived=100"
                    + "&productType=0&receivePhone=13800000502&token=" + token).replaceAll(".*\"data\":\"([^\"]+)\".*", "$1");
            StandInServer.start().completePayment(order);
        }
        // The data screen is opened afresh so that its first load sees all 23 records.
        Activity data = TestApp.start(new android.content.Intent(main, PhoneDataActivity.class));
        PullToRefreshListView list = (PullToRefreshListView) data.findViewById(R.id.pull_refresh_list);
        // The first page holds 20 rows; the header total is 23 × 100 = 2300.00, and a pull-up
        // fetches the last 3 rows for 23.
        assertTrue(TestApp.waitFor(() -> list.getRefreshableView().getCount() == 20, 3000));
        assertTrue(TestApp.shows(data.getWindow().getDecorView(), "2300.00"));
        assertTrue(TestApp.shows(list, "流量直充"));
        assertTrue(TestApp.shows(list, "+100.00M"));
        pullUp(list);
        assertTrue(TestApp.waitFor(() -> list.getRefreshableView().getCount() == 23, 3000));
    }

    @Test
    public void historyPagesThroughEveryFilter() throws Exception {
        Activity main = TestApp.launch();
        StandInServer server = StandInServer.start();
        TestApp.login(main, "13800000503", "abc123");
        // Credits of 1 through 22 yuan give 22 recharge entries, so the recharge filter later
        // fills a full page of 10 and shows +22.00.
        for (int i = 1; i <= 22; i++) {
            server.credit("13800000503", String.valueOf(i));
        }
        server.giveRedPacket("13800000503", "1.5");
        // Inviting 13800000599 and then registering that number is meant to produce a reward row
        // that names it.
        TestApp.fetch(ProfileDo.getServer_URL() + "/voip/sms/invite?phones=13800000599&token=" + CsipSharedPreferences.getString("token", ""));
        server.addUser("13800000599", "x");

        Activity history = openRow(main, R.id.account_view_redpacket);
        PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.prtSigned);
        ListView rows = list.getRefreshableView();
        // The first page is 10 rows and one pull brings 20. The extra second of waiting then
        // confirms that a single pull loads only one page.
        assertTrue(TestApp.waitFor(() -> rows.getCount() == 10, 3000));
        assertTrue(TestApp.shows(list, "收到话费红包"));
        pullUp(list);
        assertTrue(TestApp.waitFor(() -> rows.getCount() == 20, 3000));
        TestApp.waitFor(() -> false, 1000);
        assertEquals(20, rows.getCount());
        assertTrue(TestApp.shows(list, "话币充值"));

        // Each filter gives the popup item id, the title shown afterwards, the row count expected
        // and one text the rows must show.
        Object[][] filters = {{R.id.msg_recharge, "充值明细", 10, "+22.00"}, {R.id.msg_reward, "奖励明细", 2, "推广奖励（13800000599注册）"},
                {R.id.msg_extension, "推广明细", 1, "+0.50"}, {R.id.msg_redpacket, "红包明细", 1, "+1.50"},
                {R.id.msg_all, "余额明细", 10, "话币充值"}};
        for (Object[] f : filters) {
            // Every filter choice goes through ivRightBtn, which opens the popup, taken here as
            // the application's latest popup window.
            history.findViewById(R.id.ivRightBtn).performClick();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            popup.findViewById((Integer) f[0]).performClick();
            // The filter title is the failure message, so a failed wait names the filter that
            // broke.
            assertTrue(f[1] + "", TestApp.waitFor(() -> rows.getCount() == (Integer) f[2] && TestApp.shows(list, (String) f[3]), 3000));
            assertTrue(TestApp.shows(history.getWindow().getDecorView(), (String) f[1]));
        }
        history.findViewById(R.id.ivRightBtn).performClick();
        // The red packet filter holds one row, so pulling up past it must bring the
        // no-more-records toast.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.msg_redpacket).performClick();
        TestApp.waitFor(() -> rows.getCount() == 1, 3000);
        pullUp(list);
        assertTrue(TestApp.waitFor(() -> "已无新记录".equals(ShadowToast.getTextOfLatestToast()), 3000));

        // a filter whose page can't be had (the live server, out of reach here) keeps no row of the one before
        CsipSharedPreferences.putInt("app_servers", 0);
        history.findViewById(R.id.ivRightBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.msg_all).performClick();
        assertTrue(TestApp.waitFor(() -> rows.getChildCount() == 0, 3000));
    }

    @Test
    public void emptyHistoryPagesSayNoRecords() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000504", "abc123");
        Activity history = TestApp.start(new android.content.Intent(main, RechargeActivity.class));
        PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.prtSigned);
        ListView rows = list.getRefreshableView();
        // A fresh account's default list is expected to show exactly one row before any filter is
        // picked.
        assertTrue(TestApp.waitFor(() -> rows.getChildCount() == 1, 3000));
        pullUp(list);
        assertTrue(TestApp.waitFor(() -> "已无新记录".equals(ShadowToast.getTextOfLatestToast()), 3000));
        for (int filter : new int[]{R.id.msg_extension, R.id.msg_all, R.id.msg_redpacket}) {
            // Clearing the last toast keeps the earlier pull-up toast from satisfying this pass,
            // and lets the msg_all pass expect no toast at all.
            ShadowToast.reset();
            history.findViewById(R.id.ivRightBtn).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(filter).performClick();
            int expected = filter == R.id.msg_all ? 1 : 0;
            String toast = expected == 0 ? "无记录" : null;   // the list empties at the pick; the answer brings the toast
            assertTrue(TestApp.waitFor(() -> rows.getChildCount() == expected && java.util.Objects.equals(toast, ShadowToast.getTextOfLatestToast()), 3000));
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    /** A row of the account overview and the screen it opens. */
    private static Activity openRow(Activity main, int row) throws Exception {
        // The account screen is reached through the home channel labelled "我的账户", and the row's
        // screen is the next one it opens.
        Activity account = TestApp.homeChannel(main, "我的账户");
        account.findViewById(row).performClick();
        return TestApp.next(account);
    }

    /** A finger drags the list up past its end, slowly, and lets go. */
    static void pullUp(PullToRefreshListView list) throws InterruptedException {
        ListView rows = list.getRefreshableView();
        // Selecting the last row, then waiting until the list can scroll no further down, puts the
        // drag at the real end of the list.
        rows.setSelection(rows.getCount() - 1);
        TestApp.waitFor(() -> !rows.canScrollVertically(1), 2000);
        long t = SystemClock.uptimeMillis();
        // The drag starts at 90% of the list height so the finger begins inside the list.
        float y = rows.getHeight() * 0.9f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Twenty moves of 20 px, 30 ms apart, carry the finger 400 px up over about 600 ms; a fast
        // fling could be read as a scroll rather than a pull.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, 100, y - 20 * i, 0));
            TestApp.waitFor(() -> false, 30);
        }
        // The finger lifts at t + 700 ms, 400 px above where it went down, matching the last move.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, y - 400, 0));
    }
}
