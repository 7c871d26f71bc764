/*
 * Finds the banner and the network notice views in the inflated header, assigns them to
 * HeaderRecyclerBannerView's fields, and nulls both on unbind.
 */
package com.elterel.tenzhao.main.Smooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.view.TopBannerView;

public class HeaderRecyclerBannerView_ViewBinding implements Unbinder {
  private HeaderRecyclerBannerView target;

  @UiThread
  public HeaderRecyclerBannerView_ViewBinding(HeaderRecyclerBannerView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // hold both views.
    target.topBannerView = Utils.findRequiredViewAsType(source, R.id.top_banner_view, "field 'topBannerView'", TopBannerView.class);
    target.network_notification = Utils.findRequiredViewAsType(source, R.id.network_notification, "field 'network_notification'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderRecyclerBannerView target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBannerView = null;
    target.network_notification = null;
  }
}
