/*
 * Drives the scan screen, opened from the main screen's scan button, under Robolectric. The first
 * test checks that the screen starts a camera capture intent. It then hands back a generated QR
 * bitmap of a server link and expects the scan screen to finish and a QrCodeResultActivity to load
 * that link in its WebView. The second test feeds a blank picture and then a cancelled capture,
 * expecting a retry toast and no new screen. It then takes the camera permission away and delivers
 * a refusal to the permission request.
 */
package com.elterel.tenzhao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.account.activity.QrCodeResultActivity;
import com.elterel.tenzhao.utils.QRCodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** SCAN: the camera hands QrScanActivity a picture of a QR code; its link opens. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void scannedLinkOpensInTheResultPage() throws Exception {
        Activity main = TestApp.launch();
        main.findViewById(R.id.iv_scan).performClick();
        Activity scan = TestApp.next(main);
        // The click must already have launched the capture intent. getNextStartedActivity consumes
        // it, and the same Intent is handed back to receiveResult so the result answers that
        // request.
        Intent camera = shadowOf(scan).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        String url = ProfileDo.getServer_URL() + "/web/store/101";
        // The bitmap encodes the full URL, so the URL later asserted on the WebView must match it
        // exactly.
        Bitmap picture = QRCodeUtil.createQRImage(scan, url, null);
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertTrue(scan.isFinishing());
        Activity result = TestApp.next(scan);
        assertTrue(result instanceof QrCodeResultActivity);
        assertEquals(url, shadowOf((WebView) result.findViewById(R.id.webview)).getLastLoadedUrl());
        // Checks the server as well: the fetched page for store 101 must contain the expected
        // store name.
        assertTrue(TestApp.fetch(url).contains("城西生活馆总店"));
    }

    @Test
    public void noCodeInThePictureOrNoCamera() throws Exception {
        Activity main = TestApp.launch();
        main.findViewById(R.id.iv_scan).performClick();
        Activity scan = TestApp.next(main);
        Intent camera = shadowOf(scan).getNextStartedActivity();
        // A plain white 200x200 ARGB bitmap holds no code, so decoding fails and the screen must
        // show the retry toast instead of finishing.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", blank));
        assertEquals("未识别到二维码，请重试", ShadowToast.getTextOfLatestToast());
        shadowOf(scan).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // After both the failed decode and the cancelled capture, the screen stays open and has
        // started nothing.
        assertTrue(!scan.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());

        // camera permission taken away: the scan screen asks, the user refuses
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        scan.findViewById(R.id.qr_scan_camera).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(scan).getNextStartedActivity().getAction());
        // The refusal is delivered by calling onRequestPermissionsResult directly with request
        // code 601, since no real permission dialog answers under Robolectric.
        scan.onRequestPermissionsResult(601, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未允许相机权限，请设置！", ShadowToast.getTextOfLatestToast());
    }
}
