/*
 * Shows one web page with a title bar and an optional share button, set up from keys in the Bundle
 * stored under WEB_ELEMENT. initView reads the Bundle, decides whether to offer sharing, and loads
 * WEB_URL. The share button builds a ShareBean in which each field falls back to another key or to
 * what the page shows.
 */
package com.elterel.tenzhao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elterel.tenzhao.bean.ShareBean;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.view.UmengShareWindow;

/**
 * 应用内网页：标题、网页和分享。参数放在 WEB_ELEMENT 这个 Bundle 里。
 */
public class WebViewActivity extends BaseActivity {

    public static final String WEB_ELEMENT = "web_element";
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_URL = "web_url";
    /** true: 标题固定为 WEB_TITLE；false: 标题取网页标题 */
    public static final String WEB_TYPE = "web_type";
    public static final String WEB_SHARE = "web_share";
    public static final String WEB_SHRE_TYPE = "web_share_type";
    public static final String WEB_SHARE_URL = "web_share_url";
    public static final String WEB_SHARE_TITLE = "web_share_title";
    public static final String WEB_ICO_URL = "web_ico_url";
    public static final String WEB_REMARK = "web_remark";
    public static final String FOR_SHARE_URL = "for_share_url";

    private WebView webView;
    /**
     * An empty Bundle replaces a missing extra, so later reads return defaults instead of failing
     * on null.
     */
    private Bundle element;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        element = getIntent().getBundleExtra(WEB_ELEMENT);
        if (element == null) {
            element = new Bundle();
        }
        tvTitle.setText(element.getString(WEB_TITLE, ""));
        // The share button appears if any one of three holds: WEB_SHARE true, WEB_SHRE_TYPE equal
        // to 1, or a non-empty share title.
        boolean share = element.getBoolean(WEB_SHARE) || element.getInt(WEB_SHRE_TYPE) == 1
                || !TextUtils.isEmpty(element.getString(WEB_SHARE_TITLE));
        if (share) {
            ivRightBtn.setText("分享");
            ivRightBtn.setVisibility(View.VISIBLE);
        }
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A missing WEB_TYPE reads as false, so by default the page's own title replaces
                // the one set from WEB_TITLE.
                if (!element.getBoolean(WEB_TYPE)) {
                    tvTitle.setText(title);
                }
            }
        });
        // With no WEB_URL the view loads an empty string.
        webView.loadUrl(element.getString(WEB_URL, ""));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivRightBtn) {
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(firstOf(element.getString(WEB_SHARE_TITLE), tvTitle.getText().toString()));
            // The content falls back to the title chosen on the line above.
            shareBean.setContent(firstOf(element.getString(WEB_REMARK), shareBean.getTitle()));
            // URL order: FOR_SHARE_URL, then WEB_SHARE_URL, then the page currently shown.
            // Example: with only WEB_SHARE_URL set, that value is shared even after the user has
            // navigated elsewhere.
            shareBean.setUrl(firstOf(element.getString(FOR_SHARE_URL), firstOf(element.getString(WEB_SHARE_URL), webView.getUrl())));
            shareBean.setShareImage(element.getString(WEB_ICO_URL, ""));
            UmengShareWindow shareWindow = new UmengShareWindow(this);
            shareWindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
            shareWindow.setShareDataInfo(webView, shareBean);
        }
    }

    /**
     * Treats null and an empty string alike.
     */
    private static String firstOf(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history before leaving the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
