/*
 * Looks up the fragment's six view fields by id in the given root view; the lookup throws naming
 * the field if a view is missing or has another type. unbind sets the same fields back to null.
 */
package com.elterel.tenzhao.nearby.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.main.Smooth.FilterView;
import com.elterel.tenzhao.main.Smooth.SmoothListView.SmoothListView;

public class NearByFragment_ViewBinding implements Unbinder {
  private NearByFragment target;

  @UiThread
  public NearByFragment_ViewBinding(NearByFragment target, View source) {
    // The target is kept only so unbind can clear its fields later.
    this.target = target;

    target.search_back = Utils.findRequiredViewAsType(source, R.id.search_back, "field 'search_back'", ImageView.class);
    target.search_share = Utils.findRequiredViewAsType(source, R.id.search_share, "field 'search_share'", ImageView.class);
    target.search_txt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'search_txt'", TextView.class);
    target.nearlistview = Utils.findRequiredViewAsType(source, R.id.near_listview, "field 'nearlistview'", SmoothListView.class);
    target.nearfilterview = Utils.findRequiredViewAsType(source, R.id.near_filterView, "field 'nearfilterview'", FilterView.class);
    target.fabButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fabButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByFragment target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_back = null;
    target.search_share = null;
    target.search_txt = null;
    target.nearlistview = null;
    target.nearfilterview = null;
    target.fabButton = null;
  }
}
