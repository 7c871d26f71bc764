/*
 * Binds the gv_operation view from the inflated header into HeaderOperationView's field and clears
 * that field again on unbind.
 */
package com.elterel.tenzhao.main.Smooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.WrapRecyclerView;

public class HeaderOperationView_ViewBinding implements Unbinder {
  private HeaderOperationView target;

  @UiThread
  public HeaderOperationView_ViewBinding(HeaderOperationView target, View source) {
    this.target = target;

    // Throws if the layout lacks gv_operation or if that view is not a WrapRecyclerView.
    target.gvOperation = Utils.findRequiredViewAsType(source, R.id.gv_operation, "field 'gvOperation'", WrapRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderOperationView target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvOperation = null;
  }
}
