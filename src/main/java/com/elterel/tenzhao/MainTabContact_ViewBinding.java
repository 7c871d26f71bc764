/*
 * Binding for MainTabContact: the constructor finds title_bar_view as a TextView under source and
 * assigns it to the target, and unbind clears that field and the held target.
 */
package com.elterel.tenzhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainTabContact_ViewBinding implements Unbinder {
  private MainTabContact target;

  @UiThread
  public MainTabContact_ViewBinding(MainTabContact target, View source) {
    this.target = target;

    target.title_bar_view = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'title_bar_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabContact target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar_view = null;
  }
}
