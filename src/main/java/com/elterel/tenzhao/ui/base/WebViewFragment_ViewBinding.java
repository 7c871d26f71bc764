/*
 * Binds the fragment's seven view fields to views found by id in a given root, and clears them
 * again on unbind. Each instance serves one binding: the constructor assigns the fields and keeps
 * the target, and unbind nulls both, so a second unbind on the same instance throws
 * IllegalStateException.
 */
package com.elterel.tenzhao.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.view.CustomSwipeRefreshLayout;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the stated type; the quoted field name
    // identifies it in the failure message.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", CustomSwipeRefreshLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", LinearLayout.class);
    target.titletextView = Utils.findRequiredViewAsType(source, R.id.title_status, "field 'titletextView'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.onlineErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.online_error_btn_retry, "field 'onlineErrorBtnRetry'", RelativeLayout.class);
    target.backbtn = Utils.findRequiredViewAsType(source, R.id.title_back_rtn, "field 'backbtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are nulled; the views themselves stay in the layout.
    target.webview = null;
    target.swipeContainer = null;
    target.errorView = null;
    target.titletextView = null;
    target.title = null;
    target.onlineErrorBtnRetry = null;
    target.backbtn = null;
  }
}
