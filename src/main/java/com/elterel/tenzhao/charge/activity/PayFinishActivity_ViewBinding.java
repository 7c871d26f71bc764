/*
 * Assigns PayFinishActivity's view fields from its layout and later releases them. The
 * one-argument constructor delegates to the two-argument one with the window's decor view as the
 * root. That constructor looks up each id under the root and stores the typed view in the matching
 * field. unbind nulls every field and the stored target, so it can succeed only once.
 */
package com.elterel.tenzhao.charge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;

public class PayFinishActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect a repeated call.
   */
  private PayFinishActivity target;

  @UiThread
  public PayFinishActivity_ViewBinding(PayFinishActivity target) {
    // The decor view is the root of the whole window, so setContentView must already have run;
    // onCreate calls it before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayFinishActivity_ViewBinding(PayFinishActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // field name is used in that error message. The fields are assigned directly, so they cannot
    // be private.
    target.pay_to_near = Utils.findRequiredViewAsType(source, R.id.pay_to_near, "field 'pay_to_near'", RelativeLayout.class);
    target.pay_to_qr = Utils.findRequiredViewAsType(source, R.id.pay_to_qr, "field 'pay_to_qr'", RelativeLayout.class);
    target.pay_result_info = Utils.findRequiredViewAsType(source, R.id.pay_result_info, "field 'pay_result_info'", TextView.class);
    target.pay_result_remark = Utils.findRequiredViewAsType(source, R.id.pay_result_remark, "field 'pay_result_remark'", TextView.class);
    target.pay_order_id = Utils.findRequiredViewAsType(source, R.id.pay_order_id, "field 'pay_order_id'", TextView.class);
    target.pay_order_time = Utils.findRequiredViewAsType(source, R.id.pay_order_time, "field 'pay_order_time'", TextView.class);
    target.pay_order_type = Utils.findRequiredViewAsType(source, R.id.pay_order_type, "field 'pay_order_type'", TextView.class);
    target.pay_account = Utils.findRequiredViewAsType(source, R.id.pay_account, "field 'pay_account'", TextView.class);
    target.pay_order_info = Utils.findRequiredViewAsType(source, R.id.pay_order_info, "field 'pay_order_info'", TextView.class);
    target.pay_order_ammount = Utils.findRequiredViewAsType(source, R.id.pay_order_ammount, "field 'pay_order_ammount'", TextView.class);
    target.pay_order_give = Utils.findRequiredViewAsType(source, R.id.pay_order_give, "field 'pay_order_give'", TextView.class);
    target.pay_reslut_find_btn = Utils.findRequiredViewAsType(source, R.id.pay_reslut_find_btn, "field 'pay_reslut_find_btn'", ImageView.class);
    target.pay_close_btn = Utils.findRequiredViewAsType(source, R.id.pay_close_btn, "field 'pay_close_btn'", ImageView.class);
    target.pay_type_view = Utils.findRequiredViewAsType(source, R.id.pay_type_view, "field 'pay_type_view'",LinearLayout.class);
    target.pay_ammount_view = Utils.findRequiredViewAsType(source,R.id.pay_ammount_view,"field 'pay_ammount_view'",LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayFinishActivity target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views.
    target.pay_to_near = null;
    target.pay_to_qr = null;
    target.pay_result_info = null;
    target.pay_result_remark = null;
    target.pay_order_id = null;
    target.pay_order_time = null;
    target.pay_order_type = null;
    target.pay_account = null;
    target.pay_order_info = null;
    target.pay_order_ammount = null;
    target.pay_order_give = null;
    target.pay_reslut_find_btn = null;
    target.pay_close_btn = null;
    target.pay_type_view = null;
    target.pay_ammount_view = null;
  }
}
