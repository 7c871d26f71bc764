/*
 * Checks the order list screen against StandInServer, reading each visible row as text through
 * rows(). The first test takes one order through a failed payment and settlement on the server. It
 * then follows shipping, the logistics page and receipt, and finally a refund state set through
 * the server's update endpoint. After each step it reselects a state tab and compares every row.
 * The second test checks the login guard, cancels an unpaid order and switches to one platform's
 * orders through the type dialog. It then rebuilds the screen from saved state and counts its
 * content children.
 */
package com.elterel.tenzhao.account.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.account.activity.order.NewOrderActivity;
import com.elterel.tenzhao.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {


    /** The own-shop order rows on screen: "goods state red-button/gray-button" (hidden buttons left out). */
    private static String rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.order_list);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            // Rows are joined with "; " and fields with spaces and a slash. An empty list gives
            // "", and a row with both buttons hidden ends in " /".
            b.append(i == 0 ? "" : "; ").append(text(r, R.id.item_my_order_info)).append(' ').append(text(r, R.id.item_my_order_state))
                    .append(' ').append(text(r, R.id.item_my_order_red_btn)).append('/').append(text(r, R.id.item_my_order_gray_btn));
        }
        return b.toString();
    }

    private static String text(View row, int id) {
        TextView v = row.findViewById(id);
        // A hidden button contributes an empty string, so a row's text shows which buttons are
        // visible.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    private static void assertToast(String expected) throws InterruptedException {
        // The wait's own result is ignored; the assertEquals that follows reports the expected and
        // actual toast if the text never arrived.
        TestApp.waitFor(() -> expected.equals(TestApp.toast()), 20000);
        assertEquals(expected, TestApp.toast());
    }

    /**
     * Only the first row on screen is tapped, so callers must arrange that the intended order is
     * listed first.
     */
    private static void tapRow(Activity a, int button) {
        ((RecyclerView) a.findViewById(R.id.order_list)).getChildAt(0).findViewById(button).performClick();
    }

    private static void assertRows(Activity a, String expected) throws InterruptedException {
        TestApp.waitFor(() -> expected.equals(rows(a)), 20000);
        assertEquals(expected, rows(a));
    }

    /** Me tab -> 待付款: pay (the payment SDK answers unpaid), the gateway settles, shipping, confirm receipt, logistics page. */
    @Test
    public void ordersByStateAndRowActionsChangeTheOrderOnTheServer() throws Exception {
        Activity main = TestApp.launch();
        StandInServer server = StandInServer.start();
        TestApp.logIn(main, "13900139001", "pw1234");
        // createOrder returns the order number, used below to look up the pending payment, ship
        // the order and set the refund state.
        String order = server.createOrder("13900139001", 3, 2);

        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.frament_for_pay_layout).performClick();
        Activity orders = TestApp.follow(main, 5000);
        assertTrue(TestApp.shows(orders.getWindow().getDecorView(), "我的订单"));
        assertRows(orders, "手机壳防摔透明 待付款 立即付款/删除订单");

        tapRow(orders, R.id.item_my_order_red_btn);
        assertToast("支付未完成");
        // After the unpaid answer the server must still hold a pending payment for the order,
        // which the test then settles itself.
        String payment = server.pendingPayment(order);
        assertNotNull(payment);
        orders.findViewById(R.id.order_tab_pay).performClick();
        assertRows(orders, "手机壳防摔透明 待付款 立即付款/删除订单");

        // Payment and shipping happen only on the server, so the receive tab must reload before it
        // shows the new state.
        assertTrue(server.completePayment(payment));
        assertTrue(server.shipOrder(order));
        orders.findViewById(R.id.order_tab_receive).performClick();
        assertRows(orders, "手机壳防摔透明 待收货 确认收货/查看物流");

        tapRow(orders, R.id.item_my_order_gray_btn);
        Activity logistics = TestApp.follow(orders, 5000);
        String url = shadowOf((android.webkit.WebView) logistics.findViewById(R.id.webview)).getLastLoadedUrl();
        // The logistics page URL must carry the carrier type and a tracking number beginning with
        // YT.
        assertTrue(url, url.startsWith("https://m.kuaidi100.com/index_all.html?type=yuantong&postid=YT"));

        tapRow(orders, R.id.item_my_order_red_btn);
        assertToast("已确认收货");
        orders.findViewById(R.id.order_tab_all).performClick();
        assertRows(orders, "手机壳防摔透明 交易成功 立即评价/申请退款");

        // beside a cancelled order: 待评价 lists the received one alone, its row with both buttons again
        server.createOrder("13900139001", 1, 1);
        orders.findViewById(R.id.order_tab_pay).performClick();
        assertRows(orders, "夏季碎花连衣裙 待付款 立即付款/删除订单");
        tapRow(orders, R.id.item_my_order_gray_btn);
        assertToast("订单已取消");
        orders.findViewById(R.id.order_tab_all).performClick();
        // The newer, cancelled order is listed first; it shows no buttons, so its entry reads with
        // an empty slash pair.
        assertRows(orders, "夏季碎花连衣裙 已取消 /; 手机壳防摔透明 交易成功 立即评价/申请退款");
        orders.findViewById(R.id.order_tab_comment).performClick();
        assertRows(orders, "手机壳防摔透明 交易成功 立即评价/申请退款");

        // customer service takes the refund: 退款 lists it with 联系客服, also on the row the cancelled order had
        TestApp.fetch(ProfileDo.getServer_URL() + "/voip/zst/onlineorder/update/state?deliveryState=6&orderNum=" + order
                + "&token=" + CsipSharedPreferences.getString("token", ""));
        orders.findViewById(R.id.order_tab_all).performClick();
        // The refunding row shows only its red button, so nothing follows the slash.
        assertRows(orders, "夏季碎花连衣裙 已取消 /; 手机壳防摔透明 申请退货 联系客服/");
        orders.findViewById(R.id.order_tab_refund).performClick();
        assertRows(orders, "手机壳防摔透明 申请退货 联系客服/");
    }

    /** Cancel an unpaid order, a refused change, and the affiliate orders of one platform. */
    @Test
    public void cancelUnpaidOrderAndPlatformOrders() throws Exception {
        Activity main = TestApp.launch();
        StandInServer server = StandInServer.start();
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.frament_for_pay_layout).performClick();
        // Logged out, the orders entry only shows a toast and starts nothing.
        assertEquals("请先登录", TestApp.toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        TestApp.logIn(main, "13900139002", "pw1234");
        server.createOrder("13900139002", 1, 1);
        // addShoppingOrder returns text that must appear on screen once the matching platform is
        // chosen.
        String jd = server.addShoppingOrder("13900139002", "2", "京东订单", "京东自营");
        server.addShoppingOrder("13900139002", "1", "淘宝订单", "淘宝店");
        main.findViewById(R.id.frament_for_pay_layout).performClick();
        Activity orders = TestApp.follow(main, 5000);
        assertRows(orders, "夏季碎花连衣裙 待付款 立即付款/删除订单");
        tapRow(orders, R.id.item_my_order_gray_btn);
        assertToast("订单已取消");
        // Cancelling removes the order from the unpaid tab, leaving no rows at all.
        assertRows(orders, "");
        orders.findViewById(R.id.order_tab_all).performClick();
        assertRows(orders, "夏季碎花连衣裙 已取消 /");
        orders.findViewById(R.id.order_tab_comment).performClick();
        assertRows(orders, "");

        orders.findViewById(R.id.ivRight_switchview).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        // Position 2 of the type dialog is picked, and the switch button must then show that
        // platform's name.
        types.performItemClick(null, 2, 2);
        View root = orders.getWindow().getDecorView();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, jd), 20000));
        assertEquals("京东", ((TextView) orders.findViewById(R.id.ivRight_switchview)).getText().toString());

        // the screen turned (made again from its saved state): its two lists, not two more over them
        Activity turned = Robolectric.buildActivity(NewOrderActivity.class, orders.getIntent()).setup().recreate().get();
        assertEquals(2, ((ViewGroup) turned.findViewById(R.id.activity_new_order_content)).getChildCount());
    }
}
