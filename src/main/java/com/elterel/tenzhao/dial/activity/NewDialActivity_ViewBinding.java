/*
 * Binds NewDialActivity's five view fields to views found by id under a root view, and clears them
 * again on unbind. Creating the binding fills the fields, and unbind nulls them and detaches the
 * target.
 */
package com.elterel.tenzhao.dial.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.elterel.tenzhao.R;

public class NewDialActivity_ViewBinding implements Unbinder {
  private NewDialActivity target;

  @UiThread
  public NewDialActivity_ViewBinding(NewDialActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDialActivity_ViewBinding(NewDialActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has another view type,
    // so a layout change shows up at bind time.
    target.tl1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'tl1'", SegmentTabLayout.class);
    target.addNumber = Utils.findRequiredViewAsType(source, R.id.add_number, "field 'addNumber'", ImageView.class);
    target.contactTitleView = Utils.findRequiredViewAsType(source, R.id.contact_title_view, "field 'contactTitleView'", LinearLayout.class);
    target.flChange = Utils.findRequiredViewAsType(source, R.id.fl_change, "field 'flChange'", FrameLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDialActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl1 = null;
    target.addNumber = null;
    target.contactTitleView = null;
    target.flChange = null;
    target.backBtn = null;
  }
}
