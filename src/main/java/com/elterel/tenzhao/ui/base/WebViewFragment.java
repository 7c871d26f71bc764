/*
 * Hosts a full-screen WebView with a status-bar placeholder, a title bar, pull-to-refresh and a
 * retry button. Callers set the title and URL before the view is first created. onCreateView
 * builds and configures everything once, then reuses the cached root view on later creations and
 * rebinds the view fields each time. Links the page tries to follow are handed to ToolUtils
 * instead of loading in place, and page script can call ToTaobaoAndroidPage to open a web URL in
 * an external app. Refreshes go through GetDataTask, which waits briefly and then reloads on the
 * main thread.
 */
package com.elterel.tenzhao.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.ToolUtils;
import com.elterel.tenzhao.utils.UtilsStyle;
import com.elterel.tenzhao.view.CustomSwipeRefreshLayout;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class WebViewFragment extends Fragment {

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.swipe_container)
    CustomSwipeRefreshLayout swipeContainer;
    Unbinder unbinder;
    /**
     * Only this binding is cleared in onDestroyView, and each onCreateView replaces it.
     */
    Unbinder latestUnbinder;
    @BindView(R.id.error_view)
    LinearLayout errorView;
    private ViewGroup view;

    //控制重复点击
    private boolean isPageTB = false;
    /**
     * Request code that lets onActivityResult recognise the return from the external app launch.
     */
    private final int TBK_PAGE_CODE = 11;

    @BindView(R.id.title_status)
    TextView titletextView;
    @BindView(R.id.title)
    TextView title;
    String titletext;
    @BindView(R.id.online_error_btn_retry)
    RelativeLayout onlineErrorBtnRetry;
    @BindView(R.id.title_back_rtn)
    LinearLayout backbtn;
    /**
     * Set by setWebviewUrl, loaded once in initData and loaded again by updateView.
     */
    private String weburl = "";
    protected View rootView;
    /**
     * Static, so the last measured height is shared by every instance; it is 0 when the lookup
     * fails.
     */
    public static int barHeight;
    public static final String STATUS_BAR_HEIGHT = "status_bar_height=";
    boolean mIsErrorPage = false;
    /**
     * Set when a load fails; cleared by the retry button and by every GetDataTask reload.
     */
    boolean mIsErrorState = false;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hierarchy and WebView are built once per fragment instance, so the loaded page
        // survives the fragment's view being destroyed and recreated.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_web_view, container, false);
             unbinder = ButterKnife.bind(this, rootView);
            barHeight = getStatusBarHeight();
            LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight); //状态栏占位控件的布局参数
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                titletextView.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                titletextView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            titletextView.setLayoutParams(statusBarParams);
            titletextView.setVisibility(View.VISIBLE);
            initView();
            initData();
        }else {

            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned; adding it again while attached would throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {

                parent.removeView(rootView);
            }

        }
        // Binding on every call restores the fields that onDestroyView nulled; on first creation
        // this is a second binding alongside unbinder.
        latestUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }



    /**
     * Reads the status bar dimension id by reflection from the platform's internal resource class
     * and converts it to pixels. Any failure (class, field or resource missing) is caught and 0 is
     * returned, which gives the placeholder zero height.
     */
    public  int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int resId = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            resId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }




    public WebViewFragment() {
        // Required empty public constructor
    }
    /**
     * Only initView reads this value, so it takes effect only if called before the view is first
     * created.
     */
    public void setTitle(String title){
        this.titletext = title;

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void initView() {
        title.setText(titletext);
        backbtn.setVisibility(View.GONE);

        WebSettings mysettingsweb = webview.getSettings();
        mysettingsweb.setPluginState(WebSettings.PluginState.ON);
        mysettingsweb.setJavaScriptEnabled(true);
        mysettingsweb.setAllowFileAccess(true);
        mysettingsweb.setSupportZoom(false);
        mysettingsweb.setBuiltInZoomControls(false);
        mysettingsweb.setAllowFileAccessFromFileURLs(false);
        mysettingsweb.setLoadsImagesAutomatically(true);
        mysettingsweb.setAllowContentAccess(true);
        mysettingsweb.setAllowUniversalAccessFromFileURLs(false);
        mysettingsweb.setDefaultTextEncodingName("UTF-8");
        mysettingsweb.setBlockNetworkImage(false);
        //关闭地理定位
        mysettingsweb.setGeolocationEnabled(false);
        // 关闭DOM存储
        mysettingsweb.setDomStorageEnabled(false);
        mysettingsweb.setJavaScriptCanOpenWindowsAutomatically(true);
        mysettingsweb.setDatabaseEnabled(false);
        mysettingsweb.setLoadWithOverviewMode(true);
        mysettingsweb.setSaveFormData(false);
        mysettingsweb.setUseWideViewPort(true);
        mysettingsweb.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends a fixed suffix to the default user agent so loaded pages can recognise this
        // WebView.
        mysettingsweb.setUserAgentString(mysettingsweb.getUserAgentString()+"tgj-android-broswer");
        // 按屏幕密度设置默认缩放
        int densityDPI = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.FAR;
        // Densities other than the three listed, such as 320 dpi, keep the FAR default.
        switch (densityDPI) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
        }
        mysettingsweb.setDefaultZoom(zoomDensity);

        webview.setWebViewClient(new WebViewClient() {

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                Log.d("ss", "shouldOverrideUrlLoading: ");
                ToolUtils.toOpenForWebView(getActivity(), request.getUrl().toString(), 273);
                return true;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("ss", "shouldOverrideUrlLoading: ");
                ToolUtils.toOpenForWebView(getActivity(), url, 273);
                return true;
            }

            // 加载完成时要做的工作
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            /* 网页不可访问的时候就会走这个回调 */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only records the failure; no view is switched here.
                mIsErrorState=true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Cancelling aborts the load of any page whose certificate fails validation
                // instead of proceeding.
                handler.cancel();

            }

        });
        WebChromeClient chromeClient = new WebChromeClient() {
            /**获取网页标题*/
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        };

        webview.setWebChromeClient(chromeClient);
    }

    protected void initData() {
        // Loads the URL stored by setWebviewUrl and exposes this fragment's @JavascriptInterface
        // methods to page scripts under that object name.
        if (weburl != null) {
            webview.loadUrl(weburl);

            webview.addJavascriptInterface(this,"ZSTOpenTaobaoGoodsDetails");
        }

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts only when the page is scrolled to the top, as reported by the
                // callback below.
                if (!swipeContainer.canChildScrollUp()) {
                    new GetDataTask().execute("0");

                }
            }
        });

        swipeContainer.setCanChildScrollUpCallback(new CustomSwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canSwipeRefreshChildScrollUp() {
                // The WebView's own scroll offset decides whether a pull refreshes or scrolls the
                // page.
                return webview.getScrollY() > 0;
            }
        });
        onlineErrorBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads at once, without the delay that GetDataTask adds.
                webview.reload();
                mIsErrorState=false;
            }
        });
    }

    //跳转淘宝页面
    @JavascriptInterface
    public void ToTaobaoAndroidPage(String urlStr) {
        // Called from page script on the WebView's JavaScript thread; anything other than an http
        // or https URL is ignored.
        if (!isWebUrl(urlStr)) {
            return;
        }
        // If the app with the given package is installed, the URL is rewritten to that app's
        // scheme and launched for a result. Otherwise the original web URL goes to any ACTION_VIEW
        // handler, with no duplicate guard.
        if (UtilsStyle.checkPackage(getActivity(), "com.taobao.taobao")) {
            //检查是否重复点击
            if (isPageTB) {
                //防止重复
                return;
            }
            // The flag blocks further launches until onActivityResult clears it, so repeated taps
            // open the app only once.
            isPageTB = true;
            String taobaosdk = "";
            if(urlStr.startsWith("https:")) {
                taobaosdk = urlStr.replace("https:", "taobao:");
            } else {
                taobaosdk = urlStr.replace("http:", "taobao:");
            }
            LogUtils.d("淘宝客跳转方法====" + taobaosdk);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(taobaosdk));
            startActivityForResult(intent, TBK_PAGE_CODE);

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlStr));
            startActivity(intent);
        }
    }

    /**
     * Accepts only http and https, compared case-insensitively; null, relative and other-scheme
     * strings return false.
     */
    private static boolean isWebUrl(String urlStr) {
        if (urlStr == null) {
            return false;
        }
        String scheme = Uri.parse(urlStr).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    //从淘宝返回后网页回退
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the launched app clears the duplicate-tap guard and steps the WebView
        // back one page.
        if (requestCode == TBK_PAGE_CODE) {
            isPageTB = false;
            webview.goBack();
        }

    }

    public void setWebviewUrl(String formURl) {
        int statusheight = UtilsStyle.getStatusBarHeight(getActivity());
        if (statusheight != 0) {
            if (formURl.indexOf("?") != -1) {
                formURl += "&" + STATUS_BAR_HEIGHT + String.valueOf(statusheight);
            } else {
                formURl += "?" + STATUS_BAR_HEIGHT + String.valueOf(statusheight);
            }
        }
        this.weburl = formURl;

    }


    /**
     * Does nothing while the view is unbound; otherwise it reloads the stored starting URL rather
     * than the current page.
     */
    public void updateView() {
        if (webview != null) {
            new GetDataTask().execute("1");

        }

    }
    /**
     * Waits 500 ms off the main thread, then reloads on the main thread. It clears the error flag
     * and stops the refresh spinner while the view exists.
     */
    private class GetDataTask extends AsyncTask<String, Void, Void> {
        /**
         * "0" reloads the current page and "1" loads weburl again. The value is written in the
         * background and read in onPostExecute, which AsyncTask runs on the main thread after
         * doInBackground.
         */
        String reloadMode = "0";

        @Override
        protected Void doInBackground(String... params) {
            // Simulates a background job.
            reloadMode = params[0];
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The view may have been destroyed during the delay, in which case the bound fields
            // are null.
            if (webview != null) {
                mIsErrorState = false;
                if (reloadMode.equals("1")) {
                    webview.loadUrl(weburl);
                } else {
                    webview.reload();
                }
            }

            // Stops the spinner; once the view is destroyed (bound fields null) there is none.
            if (swipeContainer != null) {
                swipeContainer.setRefreshing(false);
            }

        }

    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // unbind sets every bound field to null; they are bound again in onCreateView. Only the
        // latest binding (latestUnbinder) may be cleared: a binding can be cleared once.
        latestUnbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

}
