/*
 * Decides once, at launch, between handing the link to another app and showing it here. Only the
 * WebView branch inflates a layout; the hand-off branch finishes at once.
 */
package com.elterel.tenzhao.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;

/**
 * 打开非 http 链接（extra "webinfo"）：先交给能处理它的应用（如 App 的 scheme 链接），没有这样的应用时在本页的
 * WebView 中打开。
 */
public class BlackWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("webinfo");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity is null when no installed activity accepts this ACTION_VIEW intent.
        if (view.resolveActivity(getPackageManager()) != null) {
            startActivity(view);
            finish();
            return;
        }
        // The layout is set before initView so that view lookups, here and in initView, find this
        // screen's views.
        setContentView(R.layout.activity_black_web_view);
        initView();
        tvTitle.setText("");
        WebView webView = (WebView) findViewById(R.id.web_view);
        // JavaScript is on so that script-driven pages work in the fallback view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(link);
    }
}
