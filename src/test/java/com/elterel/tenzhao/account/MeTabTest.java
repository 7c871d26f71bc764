/*
 * Checks the me tab of MainActivity before and after login: what it shows for a seeded user, where
 * each row leads, what logged-out taps do, and how logout ends the session. The first test builds
 * its user directly on StandInServer and sets an avatar through the HTTP API with a separately
 * obtained token. It then logs in through the UI and follows the balance as the server credits and
 * debits it. Switching to the home tab and back is how the tests make the me tab load again. The
 * session is read from CsipSharedPreferences under "token" and "phone".
 */
package com.elterel.tenzhao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.Find.activity.TraceDetailActivity;
import com.elterel.tenzhao.MainActivity;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.account.activity.SystemConfigActivity;
import com.elterel.tenzhao.account.activity.UpdatePwdActivity;
import com.elterel.tenzhao.account.activity.order.MyFavoriteActivity;
import com.elterel.tenzhao.account.activity.order.NewOrderActivity;
import com.elterel.tenzhao.charge.activity.ChargeCardActivity;
import com.elterel.tenzhao.dial.activity.AboutUsActivity;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.login.activity.PersonalDataActivity;
import com.elterel.tenzhao.main.BuySimActivity;
import com.elterel.tenzhao.profile.activity.MyProfileActivity;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.utils.MD5;
import com.elterel.tenzhao.view.WebRomoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ME: the me tab logged out and logged in, and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private static final String PHONE = "13800000101";

    @Test
    public void meTabShowsTheUserBalanceBadgesAndProfileBanner() throws Exception {
        Activity main = TestApp.launch();
        StandInServer server = StandInServer.start();
        // The server keeps the password as MD5 applied twice, the same form the login URL below
        // sends.
        server.addUser(PHONE, MD5.Md5(MD5.Md5("abc123")));
        // 12.5 plus the 5.00 sign-up reward gives the 17.50 balance the tab must show.
        server.credit(PHONE, "12.5");
        server.createOrder(PHONE, 1, 1);
        // the user's avatar, set on another device
        String base = ProfileDo.getServer_URL();
        // The token is cut from the login JSON by regex and used only to set the avatar, as
        // another device would.
        String token = TestApp.fetch(base + "/tgj/login?phone=" + PHONE + "&password=" + MD5.Md5(MD5.Md5("abc123")))
                .replaceAll(".*\"token\":\"(\\w+)\".*", "$1");
        TestApp.fetch(base + "/voip/user/updateprofile?token=" + token + "&userIco=" + base + "/img/me.png");
        TestApp.login(main, PHONE, "abc123");
        View root = main.getWindow().getDecorView();

        // Waits for the tab to load; "1" is the count expected from the single order created
        // above.
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "1"), 3000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.frament_for_pay_hint).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_login).getVisibility());
        assertTrue(TestApp.shows(root, PHONE));
        assertTrue(TestApp.shows(root, "69000000505"));
        // the balance and the profile banner come with their own answers
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "(￥17.50)") && TestApp.shows(root, "您的个人资料还有100%未完善"), 3000));

        // The avatar URL set remotely is stored locally after login. Tapping the avatar opens a
        // preview dialog whose image must be 120 px wide.
        assertEquals(base + "/img/me.png", CsipSharedPreferences.getString("avatar_url", ""));
        main.findViewById(R.id.my_avatar).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        BitmapDrawable preview = (BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable();
        assertEquals(120, preview.getBitmap().getWidth());
        ShadowDialog.getLatestDialog().dismiss();

        // money credited on the server shows when the me tab is shown again
        server.credit(PHONE, "2.5");
        // Leaving the tab and coming back makes it ask again, so 17.50 + 2.5 shows as 20.0.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_my).performClick();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "（￥20.0)"), 3000));

        // and so does money spent, down to a balance of 1 yuan or less
        String code = TestApp.fetch(base + "/voip/active/barcode?activeType=1&token=" + CsipSharedPreferences.getString("token", ""))
                .replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
        // Spending 19.5 through a pay code leaves 20.0 - 19.5 = 0.5.
        server.consumePayCode(code, "19.5");
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_my).performClick();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "（￥0.5)"), 3000));

        // the tab's view made again while the tab itself stays: it still shows the user and follows the balance
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        // commitNow runs the detach and the attach at once, rebuilding the fragment's view while
        // the same tagged fragment stays. The next credit, 0.5 + 1 = 1.5, must still reach the new
        // view.
        fm.beginTransaction().detach(fm.findFragmentByTag("my")).commitNow();
        fm.beginTransaction().attach(fm.findFragmentByTag("my")).commitNow();
        server.credit(PHONE, "1");
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_my).performClick();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "（￥1.5)"), 3000));
    }

    @Test
    public void everyRowOpensItsScreen() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000102", "abc123");
        // Each row id is paired with the class its click must start once logged in.
        Object[][] rows = {
                {R.id.frament_for_pay_layout, NewOrderActivity.class},
                {R.id.frament_for_back_layout, NewOrderActivity.class},
                {R.id.my_pay, ChargeCardActivity.class},
                {R.id.my_tuiguang, ChargeCardActivity.class},
                {R.id.my_spread, ChargeCardActivity.class},
                {R.id.my_account, WebRomoteActivity.class},
                {R.id.my_track, TraceDetailActivity.class},
                {R.id.my_service_draw_my_favorite, MyFavoriteActivity.class},
                {R.id.my_get_phone_sim, BuySimActivity.class},
                {R.id.my_join_shop, WebViewActivity.class},
                {R.id.my_about_us, AboutUsActivity.class},
                {R.id.my_change_pwd, UpdatePwdActivity.class},
                {R.id.my_advace_config, SystemConfigActivity.class},
                {R.id.perfact_btn, PersonalDataActivity.class},
                {R.id.my_config, MyProfileActivity.class},
        };
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            // A one-element array lets the lambda store the intent it finds, since a lambda can
            // only capture effectively final locals.
            Intent[] next = new Intent[1];
            assertTrue(row[1] + " not opened",
                    TestApp.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 3000));
            assertEquals(((Class<?>) row[1]).getName(), next[0].getComponent().getClassName());
        }
    }

    @Test
    public void loggedOutRowsAskToLogIn() throws Exception {
        Activity main = TestApp.launch();
        main.findViewById(R.id.tab_my).performClick();
        // Logged out, this row answers with the login prompt toast.
        main.findViewById(R.id.frament_for_received_layout).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Neither of these taps may start a screen while logged out.
        main.findViewById(R.id.my_pay).performClick();
        main.findViewById(R.id.my_account).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.user_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With nobody logged in, the id field stays empty.
        assertEquals("", ((TextView) main.findViewById(R.id.my_id)).getText().toString());
    }

    @Test
    public void logoutFromMeTabClearsTheSessionAndOpensLogin() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000103", "abc123");
        String token = CsipSharedPreferences.getString("token", "");
        main.findViewById(R.id.my_login_out).performClick();
        // Cancelling the confirm dialog must leave the session untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_cancel).performClick();
        assertEquals(token, CsipSharedPreferences.getString("token", ""));

        main.findViewById(R.id.my_login_out).performClick();
        // Confirming opens login with the "logout" extra, finishes main, clears
        // MainActivity.instance and empties token and phone. The server then answers the old token
        // with state 10000.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        Intent[] next = new Intent[1];
        assertTrue(TestApp.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 3000));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("logout", false));
        assertTrue(main.isFinishing());
        assertNull(MainActivity.instance);
        assertEquals("", CsipSharedPreferences.getString("token", ""));
        assertEquals("", CsipSharedPreferences.getString("phone", ""));
        assertTrue(TestApp.fetch(ProfileDo.getServer_URL() + "/voip/user/balance?token=" + token).contains("\"state\":10000"));
    }
}
