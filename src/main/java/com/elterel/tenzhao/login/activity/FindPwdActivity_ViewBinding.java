/*
 * Connects FindPwdActivity's annotated fields to their views and later clears them. The
 * constructor looks up each view by id under a root view, casts it to the field's type, and
 * assigns it to the target; unbind sets every field back to null and drops the target. Calling
 * unbind a second time throws, because the target has already been cleared.
 */
package com.elterel.tenzhao.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.view.ClearEditText;
import com.elterel.tenzhao.view.VerificationButton;

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    // Uses the window's decor view as the root, so ids are looked up in the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class; the quoted text names the
    // field in any error raised for a missing or mistyped view.
    target.flHead = Utils.findRequiredViewAsType(source, R.id.fl_head, "field 'flHead'", FrameLayout.class);
    target.useridInput = Utils.findRequiredViewAsType(source, R.id.userid_input, "field 'useridInput'", ClearEditText.class);
    target.tvVerify = Utils.findRequiredViewAsType(source, R.id.tvVerify, "field 'tvVerify'", VerificationButton.class);
    target.verrifyInput = Utils.findRequiredViewAsType(source, R.id.verrify_input, "field 'verrifyInput'", ClearEditText.class);
    target.voiceSmsNotice = Utils.findRequiredViewAsType(source, R.id.voice_sms_notice, "field 'voiceSmsNotice'", TextView.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.etNewPwd, "field 'etNewPwd'", EditText.class);
    target.etconfirmPass = Utils.findRequiredViewAsType(source, R.id.etconfirmPass, "field 'etconfirmPass'", EditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdActivity target = this.target;
    // The target is cleared before the fields, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.flHead = null;
    target.useridInput = null;
    target.tvVerify = null;
    target.verrifyInput = null;
    target.voiceSmsNotice = null;
    target.etNewPwd = null;
    target.etconfirmPass = null;
    target.btnConfirm = null;
  }
}
