/*
 * Opens the page named by the "weburl" intent extra in a WebView, under a fixed title. onCreate
 * sets the layout before calling initView and then initData, since both look up views. initView
 * configures the WebView with JavaScript and DOM storage on, caching off and a marked user agent,
 * then loads the URL.
 */
package com.elterel.tenzhao.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;

/**
 * 网页账户查询。
 */
public class WebRomoteActivity extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_romote);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // JavaScript, popup windows, DOM storage and database storage are enabled here. File-URL
        // cross access stays off.
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // Zoom is off, and the wide viewport is used without overview mode, so the page sets its
        // own layout width.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowContentAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        // The suffix is added to the default user agent, so the server can tell requests from this
        // app apart.
        settings.setUserAgentString(settings.getUserAgentString() + " zst-android-broswer");
        settings.setDomStorageEnabled(true);
        String url = getIntent().getStringExtra("weburl");
        webView.loadUrl(url);
    }

    @Override
    protected void initData() {
        super.initData();
        // tvTitle and ivRight are inherited from BaseActivity. The right-hand icon is hidden for
        // this screen.
        tvTitle.setText("账户查询");
        ivRight.setVisibility(View.GONE);
    }
}
