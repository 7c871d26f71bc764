/*
 * Covers top-ups of call money and data, and recharge cards, end to end against StandInServer.
 * PayTask.gateway is a static hook the tests set to settle an order on the server. noGateway
 * clears it after every test, so a test that sets none, such as the unpaid one, is not settled by
 * an earlier test's hook. Each test checks what the screens show and then the balance the server
 * reports. The cases are a paid top-up after most of the sign-up reward is spent, the unpaid path
 * and input checks, a data top-up for another number, and card redemption with its refusals.
 */
package com.elterel.tenzhao.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.MainActivity;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.account.activity.QrCodeForPayActivity;
import com.elterel.tenzhao.bean.CallpackageactiveBean;
import com.elterel.tenzhao.bean.PayInfoBean;
import com.elterel.tenzhao.charge.activity.ChargeActivity;
import com.elterel.tenzhao.charge.activity.ChargeCardActivity;
import com.elterel.tenzhao.charge.activity.PayFinishActivity;
import com.elterel.tenzhao.charge.activity.adapter.TelAdapter;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.utils.MD5;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** TOPUP: call money through the payment stand-in, recharge cards, the payment result page. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    @After
    public void noGateway() {
        PayTask.gateway = null;
    }

    @Test
    public void lowBalanceOnTheMultiCallTabLeadsToAPaidTopUp() throws Exception {
        Activity main = TestApp.launch();
        StandInServer server = StandInServer.start();
        TestApp.login(main, "13800000401", "abc123");
        // the user spends 4.50 of the 5.00 sign-up reward at a shop
        String code = TestApp.fetch(ProfileDo.getServer_URL() + "/voip/active/barcode?activeType=1&token="
                + CsipSharedPreferences.getString("token", "")).replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
        // Spending 4.5 of the 5.00 reward leaves 0.50 on the account.
        server.consumePayCode(code, "4.5");

        main.findViewById(R.id.tab_multi).performClick();
        main.findViewById(R.id.contactbtn).performClick();
        // The multi-call button must bring up a confirm dialog; confirming it opens the charge
        // screen.
        assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        Activity charge = TestApp.next(main);
        assertTrue(charge instanceof ChargeActivity);

        GridView grid = (GridView) charge.findViewById(R.id.charge_tel_grid);
        // The tel grid is filled from the server, so the test waits for its three packages before
        // choosing the second.
        assertTrue(TestApp.waitFor(() -> grid.getChildCount() == 3, 3000));
        assertTrue(TestApp.shows(grid, "50元话币"));
        grid.getChildAt(1).performClick();
        String[] paid = new String[1];
        // The hook records the order string it receives and settles that order on the server, so
        // the result page can be checked for the same order number.
        PayTask.gateway = order -> {
            paid[0] = order;
            return server.completePayment(order);
        };
        charge.findViewById(R.id.charge_pay_btn).performClick();
        assertTrue(TestApp.waitFor(charge::isFinishing, 5000));
        Activity result = TestApp.next(charge);
        assertTrue(result instanceof PayFinishActivity);
        View root = result.getWindow().getDecorView();
        assertTrue(TestApp.shows(root, "成功充值50元话币"));
        assertTrue(TestApp.shows(root, "支付宝支付"));
        assertTrue(TestApp.shows(root, "50元"));
        assertTrue(TestApp.shows(root, paid[0]));
        // 0.50 left plus the 50 credited gives 50.50.
        assertEquals(new BigDecimal("50.50"), server.balance("13800000401"));
    }

    @Test
    public void unpaidTopUpAndPackageChecks() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000402", "abc123");
        Activity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        GridView tel = (GridView) charge.findViewById(R.id.charge_tel_grid);
        GridView data = (GridView) charge.findViewById(R.id.charge_data_grid);
        assertTrue(TestApp.waitFor(() -> tel.getChildCount() == 3 && data.getChildCount() == 2, 3000));
        assertTrue(TestApp.shows(data, "100M"));
        assertTrue(TestApp.shows(data, "5.00元"));

        // the payment stand-in answers unpaid: nothing is credited
        charge.findViewById(R.id.charge_pay_btn).performClick();
        assertTrue(TestApp.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // Nothing was credited, so the balance is still the 5.00 reward.
        assertEquals(new BigDecimal("5.00"), StandInServer.start().balance("13800000402"));

        // A data package is chosen first, so the toast that follows comes from the seven-digit
        // number.
        data.getChildAt(0).performClick();
        EditText phone = (EditText) charge.findViewById(R.id.charge_phone_input);
        phone.setText("1380000");
        charge.findViewById(R.id.charge_pay_btn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // a new number reloads its data packages, none chosen
        phone.setText("13900000000");
        // A package drawn in bgBlue counts as not chosen; the test waits for the first row to
        // return to that colour after the number changes.
        int unchosen = charge.getResources().getColor(R.color.bgBlue);
        assertTrue(TestApp.waitFor(() -> ((TextView) data.getChildAt(0).findViewById(R.id.phone_memu_data)).getCurrentTextColor() == unchosen, 3000));
        charge.findViewById(R.id.charge_pay_btn).performClick();
        // With a valid number but no package, paying shows the choose-a-package toast and the
        // screen stays open.
        assertEquals("请选择充值套餐", ShadowToast.getTextOfLatestToast());
        assertTrue(!charge.isFinishing());

        // a package shown on the row of one without info shows its own info
        List<CallpackageactiveBean> packages = new Gson().fromJson("[{\"view_title\":\"10\"},{\"view_title\":\"20\",\"view_info\":\"20元话币\"}]",
                new TypeToken<List<CallpackageactiveBean>>() {}.getType());
        // The adapter is driven directly: row 0 has no view_info, and its view is passed as
        // convertView for row 1, which must show its own info.
        TelAdapter adapter = new TelAdapter(charge, packages, (position, bean) -> {});
        assertTrue(TestApp.shows(adapter.getView(1, adapter.getView(0, null, tel), tel), "20元话币"));
    }

    @Test
    public void paidDataTopUpShowsItsResultPage() throws Exception {
        Activity main = TestApp.launch();
        StandInServer server = StandInServer.start();
        TestApp.login(main, "13800000405", "abc123");
        // The receiving user is stored with the password hashed twice with MD5, the form the saved
        // password takes after login, so it can log in at the end.
        server.addUser("13800000406", MD5.Md5(MD5.Md5("abc123")));
        Activity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        GridView data = (GridView) charge.findViewById(R.id.charge_data_grid);
        assertTrue(TestApp.waitFor(() -> data.getChildCount() == 2, 3000));
        // the data goes to another number: its packages reload, none chosen, then one is chosen
        data.getChildAt(1).performClick();
        ((EditText) charge.findViewById(R.id.charge_phone_input)).setText("13800000406");
        int unchosen = charge.getResources().getColor(R.color.bgBlue);
        assertTrue(TestApp.waitFor(() -> ((TextView) data.getChildAt(1).findViewById(R.id.phone_memu_data)).getCurrentTextColor() == unchosen, 3000));
        data.getChildAt(1).performClick();
        // The method reference settles whatever order the gateway is handed.
        PayTask.gateway = server::completePayment;
        charge.findViewById(R.id.charge_pay_btn).performClick();
        assertTrue(TestApp.waitFor(charge::isFinishing, 5000));
        Activity result = TestApp.next(charge);
        View root = result.getWindow().getDecorView();
        for (String text : new String[]{"流量直充", "成功充值500M流量", "充值号码：13800000406", "20.00元", "支付宝支付"}) {
            assertTrue(text, TestApp.shows(root, text));
        }
        // This result page hides its find button.
        assertEquals(View.GONE, result.findViewById(R.id.pay_reslut_find_btn).getVisibility());
        String balance = ProfileDo.getServer_URL() + "/voip/user/balance?token=";
        // The payer's realTraffic stays at 0.00.
        assertTrue(TestApp.fetch(balance + CsipSharedPreferences.getString("token", "")).contains("\"realTraffic\":\"0.00\""));
        result.findViewById(R.id.pay_to_qr).performClick();
        assertEquals(QrCodeForPayActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // a data exchange's result page names the receiving number the same way
        PayInfoBean exchange = new PayInfoBean();
        exchange.setProductType("3");
        exchange.setData("100");
        exchange.setReceivePhone("13800000406");
        View exchanged = Robolectric.buildActivity(PayFinishActivity.class, new Intent(result, PayFinishActivity.class)
                .putExtra(PayFinishActivity.PAY_RESULT_INFO, exchange)).setup().get().getWindow().getDecorView();
        assertTrue(TestApp.shows(exchanged, "成功兑换100M流量") && TestApp.shows(exchanged, "充值号码：13800000406"));
        // Logging in as the receiving number replaces the stored token, so the balance query below
        // is for that user, who must now hold 500.00.
        TestApp.logIn(result, "13800000406", "abc123");
        assertTrue(TestApp.fetch(balance + CsipSharedPreferences.getString("token", "")).contains("\"realTraffic\":\"500.00\""));
    }

    @Test
    public void rechargeCardFromTheMeTabRaisesTheBalance() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000403", "abc123");
        // my_spread on the Me tab opens the recharge card screen.
        main.findViewById(R.id.my_spread).performClick();
        Activity card = TestApp.next(main);
        redeem(card, "880000000001", "123456");
        assertTrue(TestApp.waitFor(card::isFinishing, 3000));
        Activity result = TestApp.next(card);
        View root = result.getWindow().getDecorView();
        assertTrue(TestApp.shows(root, "成功充值50.00元话币"));
        assertTrue(TestApp.shows(root, "880000000001"));
        // The 5.00 reward plus the 50.00 card gives 55.00.
        assertEquals(new BigDecimal("55.00"), StandInServer.start().balance("13800000403"));

        result.findViewById(R.id.pay_close_btn).performClick();
        // Closing the result page starts MainActivity; comeBack then returns to the original main
        // screen, which must show the refreshed balance.
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        TestApp.comeBack(main);
        // The shown balance and the cached remain_money use one decimal place (55.0), while the
        // server reports 55.00.
        assertTrue(TestApp.waitFor(() -> "（￥55.0)".equals(((TextView) main.findViewById(R.id.my_yue)).getText().toString()), 3000));
        assertEquals("55.0", CsipSharedPreferences.getString("remain_money", ""));
    }

    @Test
    public void rechargeCardChecks() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000404", "abc123");
        Activity card = Robolectric.buildActivity(ChargeCardActivity.class).setup().get();
        // Each row holds card number, card password and expected toast; all rows run on one screen
        // in this order.
        String[][] cases = {
                {"", "345678", "请输入充值卡卡号"},
                {"880000000003", "", "请输入充值卡密码"},
                {"880000000003", "000000", "充值卡密码错误"},
                {"889999999999", "345678", "充值卡号不存在"},
        };
        for (String[] c : cases) {
            redeem(card, c[0], c[1]);
            assertTrue(c[2], TestApp.waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()), 3000));
        }
        redeem(card, "880000000003", "345678");
        assertTrue(TestApp.waitFor(card::isFinishing, 3000));
        // A second screen redeems the same card and must be refused. The balance shows it was
        // credited only once: 5.00 plus 20.00 gives 25.00.
        Activity again = Robolectric.buildActivity(ChargeCardActivity.class).setup().get();
        redeem(again, "880000000003", "345678");
        assertTrue(TestApp.waitFor(() -> "该充值卡已被使用".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals(new BigDecimal("25.00"), StandInServer.start().balance("13800000404"));
    }

    /**
     * Both fields are set every time, so each case starts from its own values.
     */
    private static void redeem(Activity card, String num, String pwd) {
        ((EditText) card.findViewById(R.id.charge_card_num)).setText(num);
        ((EditText) card.findViewById(R.id.charge_card_pwd)).setText(pwd);
        card.findViewById(R.id.charge_card_btn).performClick();
    }
}
