/*
 * Tests the payment code screen, QrCodeForPayActivity: the code it shows both as a QR image and as
 * grouped digits, refreshing that code, and the success toast when StandInServer reports a
 * merchant charge against it. qrText decodes the QR image back to text with ZXing so the two forms
 * can be compared. Payments are made through StandInServer.consumePayCode, and the screen is
 * expected to notice them by itself. The second test checks this still happens after leaving for
 * the help page and coming back.
 */
package com.elterel.tenzhao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.account.activity.QrCodeForPayActivity;
import com.elterel.tenzhao.server.StandInServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PAYCODE: the payment code from the home menu, refreshed, paid by a merchant. */
@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {

    @Test
    public void payCodeIsShownRefreshedAndReportsThePayment() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000601", "abc123");
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_item_qr).performClick();
        Activity pay = TestApp.next(main);
        assertTrue(pay instanceof QrCodeForPayActivity);

        TextView number = (TextView) pay.findViewById(R.id.one_code_number);
        assertTrue(TestApp.waitFor(() -> number.getText().length() > 0, 3000));
        String first = qrText(pay);
        // The decoded code is 18 characters long.
        assertEquals(18, first.length());
        // A space goes after every full group of 4, so a code abcdefghijklmnopqr reads "abcd efgh
        // ijkl mnop qr".
        assertEquals(first.replaceAll("(.{4})", "$1 "), number.getText().toString());

        pay.findViewById(R.id.refresh_qr_btn).performClick();
        // The wait ends once the first two groups, as in "abcd efgh", differ from the old code's.
        assertTrue(TestApp.waitFor(() -> !number.getText().toString().startsWith(first.substring(0, 4) + " " + first.substring(4, 8)), 3000));
        String code = qrText(pay);
        assertNotEquals(first, code);
        StandInServer server = StandInServer.start();
        // The code the refresh replaced is no longer accepted, so no order comes back for it.
        assertNull(server.consumePayCode(first, "1"));

        // A 2.5 s pause with no toast shows that nothing was reported for the rejected code.
        TestApp.waitFor(() -> false, 2500);
        assertNull(ShadowToast.getTextOfLatestToast());
        String order = server.consumePayCode(code, "2.5");
        assertTrue(TestApp.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // BigDecimal.equals also compares scale, so the balance must come back as 2.50 exactly,
        // not 2.5.
        assertEquals(new BigDecimal("2.50"), server.balance("13800000601"));
        // Orders from pay-code charges are expected to carry an "M" prefix.
        assertTrue(order.startsWith("M"));

        // a refresh that fails (the live server, out of reach here) closes its loading box
        CsipSharedPreferences.putInt("app_servers", 0);
        pay.findViewById(R.id.refresh_qr_btn).performClick();
        // The loading box must be up as soon as the refresh is clicked, and gone within 5 s once
        // the request fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void paymentIsStillReportedAfterReadingTheHelpPage() throws Exception {
        Activity main = TestApp.launch();
        TestApp.login(main, "13800000602", "abc123");
        Activity pay = TestApp.start(new android.content.Intent(main, QrCodeForPayActivity.class)
                .putExtra(QrCodeForPayActivity.PAY_TYPE_COUPON, 1));
        TextView number = (TextView) pay.findViewById(R.id.one_code_number);
        assertTrue(TestApp.waitFor(() -> number.getText().length() > 0, 3000));
        pay.findViewById(R.id.order_explain).performClick();
        // The help link opens a web screen carrying a WEB_ELEMENT bundle.
        assertTrue(shadowOf(pay).getNextStartedActivity().getBundleExtra(WebViewActivity.WEB_ELEMENT) != null);
        // The pay screen is brought back to the front. The pause lets it settle before the charge,
        // so the payment arrives only after the return.
        TestApp.comeBack(pay);
        TestApp.waitFor(() -> false, 2500);
        StandInServer.start().consumePayCode(qrText(pay), "1");
        assertTrue(TestApp.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** Reads the QR image on screen back to its text. */
    private static String qrText(Activity pay) throws Exception {
        // getPixels with a stride of w fills the array row by row with ARGB ints, the layout
        // RGBLuminanceSource takes.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) pay.findViewById(R.id.qr_code_img)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // read as the pure image it is: the finder search can miss a few codes under the centre logo
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
