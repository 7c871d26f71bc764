/*
 * Binds singleFragment's contact_top_search field to the required FrameLayout with that id in the
 * source view, and clears it again on unbind.
 */
package com.elterel.tenzhao.contact.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;

public class singleFragment_ViewBinding implements Unbinder {
  private singleFragment target;

  @UiThread
  public singleFragment_ViewBinding(singleFragment target, View source) {
    this.target = target;

    target.contact_top_search = Utils.findRequiredViewAsType(source, R.id.contact_top_search, "field 'contact_top_search'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    singleFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contact_top_search = null;
  }
}
