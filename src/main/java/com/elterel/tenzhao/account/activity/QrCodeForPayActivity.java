/*
 * Shows a one-dimensional barcode and a QR code for paying at a merchant, and watches whether the
 * payment went through. getQrBarcode asks the server for a code for the pay type given in the
 * intent; on success the handler stores it in barCode and draws both images. While the screen is
 * in front, runnable fetches a new code every minute, and UPDATE_CODE_FOR_ACK messages check the
 * payment state of barCode every 2 s, rescheduling after each failed check. Both loops depend on
 * isSacanState, which onPause clears and onResume sets again. The back control posts two EventBus
 * events before leaving.
 */
package com.elterel.tenzhao.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.magicwindow.mlink.annotation.MLinkRouter;

import com.google.zxing.WriterException;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.bean.CardDetailBean;
import com.elterel.tenzhao.utils.QRCodeUtil;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.WaittingDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

@MLinkRouter(keys = {"zst_key_start0"})
public class QrCodeForPayActivity extends Activity implements View.OnClickListener {
    // Intent extra keys. Callers put the pay type (1 or 2) under PAY_TYPE_COUPON and, for type 2,
    // a CardDetailBean parcelable under PAY_COUPON_DETAILS.
    public static String PAY_TYPE_COUPON = "pay_type_coupon";
    public static String PAY_COUPON_DETAILS = "pay_coupon_details";
    private ImageView oneCodeImg, qr_code_img;
    private TextView oneCodeText;
    private RelativeLayout pay_back_view;
    // Latest code returned by the server. Each state check sends this value, so a refresh moves
    // the polling to the new code.
    private String barCode;
    private int scanType = 1;//支付类型 :1 话币扣费,2:代金券金额抵扣
    // True while the screen is resumed; runnable and the state check's onFailed read it to decide
    // whether to schedule their next round.
    private boolean isSacanState = true;
    private CardDetailBean cardDetailBean;
    private TextView order_explain;

    // Delay in milliseconds between automatic refreshes: 60 × 1000 = 60000.
    private int TIME = 60 * 1000; // 定时1分钟
    private final int UPDATE_CODE_FOR_CREAT = 81;
    private final int UPDATE_CODE_FOR_ACK = 82;
    private final int UPDATE_CODE_FOR_QR = 83;
    // Screen width in pixels (not dp), read once in onCreate.
    private int dpWidth;
    //亮屏
    PowerManager.WakeLock mWakeLock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible, in addition to the wake lock below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_qr_code_for_pay);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        dpWidth = dm.widthPixels;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // onResume acquires this lock and onPause releases it; wake locks are reference-counted by
        // default, so the two calls must stay paired.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        // A type-2 intent must carry PAY_COUPON_DETAILS, because getQrBarcode reads the coupon
        // number from cardDetailBean for type 2 and would fail on null.
        scanType = getIntent().getIntExtra(PAY_TYPE_COUPON, 1);
        if (scanType == 2) {
            cardDetailBean = getIntent().getParcelableExtra(PAY_COUPON_DETAILS);
        }
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWakeLock.acquire();
        // Back after a pause, the minute refresh and the payment-state check start again.
        if (!isSacanState) {
            isSacanState = true;
            handler.postDelayed(runnable, TIME);
            // Drops any check still queued from before the pause, so only one 2 s polling chain
            // runs.
            handler.removeMessages(UPDATE_CODE_FOR_ACK);
            handler.sendEmptyMessageDelayed(UPDATE_CODE_FOR_ACK, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing isSacanState stops both the runnable's reposting and the 2 s state polling in
        // onFailed until onResume.
        isSacanState = false;
        // Only the refresh runnable is removed. A state check already queued can still fire once,
        // but while the flag is false its failure does not schedule another.
        handler.removeCallbacks(runnable);
        mWakeLock.release();
    }

    @SuppressWarnings("deprecation")
    protected void initView() {
        oneCodeImg = (ImageView) findViewById(R.id.one_code_img);
        qr_code_img = (ImageView) findViewById(R.id.qr_code_img);
        oneCodeText = (TextView) findViewById(R.id.one_code_number);
        pay_back_view = (RelativeLayout) findViewById(R.id.pay_back_view);
        order_explain = (TextView) findViewById(R.id.order_explain);


        LinearLayout refresh_qr_btn = (LinearLayout) findViewById(R.id.refresh_qr_btn);
        refresh_qr_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual refresh restarts the minute timer, so the next automatic refresh comes
                // a full 60 s after this one rather than on the old schedule.
                getQrBarcode(scanType);
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, TIME);

            }
        });
        order_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QrCodeForPayActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(WebViewActivity.WEB_TITLE, "话币抵扣使用说明");
                bundle.putString(WebViewActivity.WEB_URL, "http://www.paysite.example/wap/qrcodeguide/use.html");
                bundle.putBoolean(WebViewActivity.WEB_TYPE, true);
                bundle.putBoolean(WebViewActivity.WEB_SHARE, true);
                intent.putExtra(WebViewActivity.WEB_ELEMENT, bundle);
                startActivity(intent);
            }
        });

        pay_back_view.setOnClickListener(this);
    }

    protected void initData() {
        getQrBarcode(scanType);
        // The first automatic refresh follows after 60 s and the first payment check after 2 s.
        handler.postDelayed(runnable, TIME);
        handler.sendEmptyMessageDelayed(UPDATE_CODE_FOR_ACK, 2000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_back_view:
                //通知使用和充值的页面刷新
                EventBus.getDefault().post(new Event.conpousInfoEvent());
                EventBus.getDefault().post(new Event.conpousUseredEvent());

                onBackPressed();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void diaplayForBarCode(String code) {


        try {
            // If QRCodeUtil throws WriterException, the trace is printed and any image not yet
            // replaced keeps showing its previous code.
            Bitmap barcodeBitmap = QRCodeUtil.CreateOneDCode(code);
            oneCodeImg.setImageBitmap(barcodeBitmap);
            oneCodeText.setText(intertToString(code));

            Bitmap qrcodeBitmap = QRCodeUtil.createQRImage(this, code, BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
            qr_code_img.setImageBitmap(qrcodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }


    }

    // 每4个字符插入一个空格
    private String intertToString(String value) {
        // Groups the characters in fours for reading. For example, "12345678" becomes "1234 5678 "
        // with a trailing space, and "123456" becomes "1234 56".
        char[] str = new char[value.length()];
        value.getChars(0, value.length(), str, 0);
        int count = 0;
        StringBuilder builder = new StringBuilder();
        for (char c : str) {
            builder.append(c);

            count++;
            if ((count % 4 == 0)) {
                builder.append(" ");
            }
        }

        return builder.toString();
    }

    // 定时刷新二维码
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself before fetching, so the chain continues while
            // isSacanState is true. It ends once the flag is false or once removeCallbacks drops
            // the pending run.
            if (isSacanState) {
                handler.postDelayed(this, TIME); // 每隔1分钟执行
                // 请求后台，获取二维码支付码
                getQrBarcode(scanType);
            }
        }
    };
    // Runs on the main thread; the server callbacks pass their results here as messages, and the
    // views are updated here.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_CODE_FOR_CREAT:

                    WaittingDialog.closeDialog();
                    // msg.obj is the raw response string from getQrBarcode's onSuccess, which is
                    // used as the code itself.
                    barCode = (String) msg.obj;
                    diaplayForBarCode(barCode);

                    break;
                case UPDATE_CODE_FOR_ACK:
                    // Picks the state check by pay type; a scanType other than 1 or 2 runs no
                    // check.
                    if (scanType == 1) {
                        GetPayForScanState(barCode);
                    } else if (scanType == 2) {
                        GetPayForScanCouponsState(barCode);
                    }
                    break;
                case UPDATE_CODE_FOR_QR:
                    getQrBarcode(scanType);
                    break;
            }
        }
    };

    private void GetPayForScanState(String payBarCode) {
        UrlHandle.getPayResultState(QrCodeForPayActivity.this, payBarCode, new StringMsgParser() {

            @Override
            public void onSuccess(String jsonString) throws JSONException {
                // The merchant has taken the payment (jsonString is its order number).
                Toast.makeText(QrCodeForPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String msg) {
                if (isSacanState) {
                    // Schedules the next check 2 s later. A success schedules nothing, so after a
                    // payment the polling stops until the screen is paused and resumed.
                    handler.sendEmptyMessageDelayed(UPDATE_CODE_FOR_ACK, 2000);
                }
            }
        });
    }

    private void GetPayForScanCouponsState(String payBarCode) {

    }

    private void getQrBarcode(int payType) {

        // The waiting dialog opens on every fetch, including the minute refresh, and is closed by
        // the CREAT handler or by onFailed.
        WaittingDialog.loadDialog(this, "生成二维码...");
        // Stays null for pay type 1, so only type 2 sends a coupon number.
        String couponNum = null;
        if (payType == 2) {
            couponNum = cardDetailBean.getCouponNum();
        }


        UrlHandle.getQrForBarcode(this, couponNum, payType, new StringMsgParser() {
            @Override
            public void onSuccess(String jsonString) throws JSONException {
                Message msg = new Message();
                msg.what = UPDATE_CODE_FOR_CREAT;
                msg.obj = jsonString;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String msg) {
                // On failure the previous code stays on screen, and the minute runnable tries
                // again on its next run.
                WaittingDialog.closeDialog();
                Toast.makeText(QrCodeForPayActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
