/*
 * Assigns the fake_tabView navigation bar from the inflated header to HeaderTabView and clears it
 * on unbind.
 */
package com.elterel.tenzhao.main.Smooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.view.tagBar.CommHorizontalNavigationBar;

public class HeaderTabView_ViewBinding implements Unbinder {
  private HeaderTabView target;

  @UiThread
  public HeaderTabView_ViewBinding(HeaderTabView target, View source) {
    this.target = target;

    // Throws if fake_tabView is missing or is not a CommHorizontalNavigationBar.
    target.fakeTabView = Utils.findRequiredViewAsType(source, R.id.fake_tabView, "field 'fakeTabView'", CommHorizontalNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderTabView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes a second unbind throw.
    this.target = null;

    target.fakeTabView = null;
  }
}
