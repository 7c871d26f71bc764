/*
 * Wires NewOrderActivity's views to its fields by layout id and routes clicks on the switch and
 * back views to its switchview and back methods; unbind undoes all of it once.
 */
package com.elterel.tenzhao.account.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;

public class NewOrderActivity_ViewBinding implements Unbinder {
  private NewOrderActivity target;

  private View ivRightSwitchviewView;

  private View ivLeftView;

  @UiThread
  public NewOrderActivity_ViewBinding(NewOrderActivity target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewOrderActivity_ViewBinding(final NewOrderActivity target, View source) {
    this.target = target;

    View view;
    // Unlike the plain field lookups, this view is kept in a field because unbind must later
    // remove its click listener.
    view = Utils.findRequiredView(source, R.id.ivRight_switchview, "field 'switchview' and method 'switchview'");
    target.switchview = Utils.castView(view, R.id.ivRight_switchview, "field 'switchview'", TextView.class);
    ivRightSwitchviewView = view;
    // The debouncing listener ignores repeat clicks in quick succession, so one tap opens a single
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.switchview(clickedView);
      }
    });
    target.righttext = Utils.findRequiredViewAsType(source, R.id.ivRight_text, "field 'righttext'", TextView.class);
    target.titileview = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titileview'", TextView.class);
    target.contentview = Utils.findRequiredViewAsType(source, R.id.activity_new_order_content, "field 'contentview'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivLeft, "method 'back'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewOrderActivity target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchview = null;
    target.righttext = null;
    target.titileview = null;
    target.contentview = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // listener classes.
    ivRightSwitchviewView.setOnClickListener(null);
    ivRightSwitchviewView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
