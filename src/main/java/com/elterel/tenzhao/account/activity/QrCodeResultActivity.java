/*
 * Shows a web page for a scanned QR code. onCreate reads the "url" extra from the launching Intent
 * and loads it into the layout's WebView. It then installs a client so that links followed from
 * that page open in the same WebView rather than in another app.
 */
package com.elterel.tenzhao.account.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.LogUtils;

/**
 * 二维码扫描使用
 * 用于在WebView上打开对应的链接
 */
public class QrCodeResultActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcoderesult);
        String url = getIntent().getStringExtra("url");
        LogUtils.d("Rul: " + url);
        webview = (WebView) findViewById(R.id.webview);

        // 加载需要显示的网页
        webview.loadUrl(url);
        // 设置Web视图
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中继续打开链接
                view.loadUrl(url);
                // Returning true tells the WebView this navigation was handled, since loadUrl just
                // above has already restarted it in this view.
                return true;
            }
        });


    }

}
