/*
 * Gets one image, a camera photo or a gallery pick, and decodes a QR code from it with ZXing. On
 * success it posts qrResultEvent, opens QrCodeResultActivity with the text as "url", and closes.
 * On API 23 and up the camera path asks for the CAMERA permission first, and
 * onRequestPermissionsResult starts the capture once it is granted. Both paths end in
 * onActivityResult, which turns the returned Uri or thumbnail into a Bitmap for decodeQrCode.
 */
package com.elterel.tenzhao.account.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫一扫：用相机拍下二维码（或从相册选一张二维码图片），用 ZXing 识别后在
 * QrCodeResultActivity 中打开识别出的链接（extra "url"）。
 */
public class QrScanActivity extends BaseActivity {

    private static final int REQUEST_CODE_CAMERA = 601;
    private static final int REQUEST_TAKE_PICTURE = 602;
    private static final int REQUEST_PICK_IMAGE = 603;
    /**
     * 相册图片解码时长边不超过此像素数。
     */
    private static final int MAX_IMAGE_SIDE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        initView();
        // 进入即打开相机
        if (savedInstanceState == null) {
            openCamera();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("扫一扫");
        findViewById(R.id.qr_scan_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        findViewById(R.id.qr_scan_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
    }

    private void openCamera() {
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        } else {
            // Without EXTRA_OUTPUT the capture returns a small thumbnail in the "data" extra,
            // which onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PICTURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            // An empty grantResults, as from an interrupted request, is treated as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PICTURE);
            } else {
                Toast.makeText(this, "未允许相机权限，请设置！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or an empty result ends quietly, without the failure toast.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode != REQUEST_TAKE_PICTURE && requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        Bitmap bitmap = null;
        // 相机返回缩略图（extra "data"）；相册及部分相机返回图片 Uri
        if (data.getData() != null) {
            bitmap = loadBitmap(data.getData());
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        // A missing bitmap and an image with no readable code lead to the same toast.
        String result = bitmap == null ? null : decodeQrCode(bitmap);
        if (result == null) {
            Toast.makeText(this, "未识别到二维码，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        EventBus.getDefault().post(new Event.qrResultEvent(result));
        Intent intent = new Intent(this, QrCodeResultActivity.class);
        intent.putExtra("url", result);
        startActivity(intent);
        finish();
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass has used up the stream, so the Uri is opened a second time for the
            // real decode.
            closeQuietly(in);
            int sample = 1;
            // Example: 4000x3000 gives 4000, then 2000, then 1000, so sample is 4 and the result
            // is about 1000x750. If the bounds could not be read, outWidth is -1 and sample stays
            // 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 识别图片中的二维码，返回其文字内容；没有可识别的二维码时返回 null。
     */
    private static String decodeQrCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1000x750 image needs 750000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER spends more time searching, which suits a single still image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        try {
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
