/*
 * Attaches RegisterActivity's @BindView fields to views in its layout and detaches them again. The
 * one-argument constructor uses the window's decor view as the root and hands off to the
 * two-argument one. That constructor looks up each id under the root and casts the view to the
 * field's type. Utils.findRequiredViewAsType throws when a view is absent or of the wrong type.
 * unbind sets every bound field back to null.
 */
package com.elterel.tenzhao.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.view.ClearEditText;
import com.elterel.tenzhao.view.VerificationButton;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view holds the whole content view, so every id set by setContentView is reachable
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception message if the lookup fails.
    target.useridInput = Utils.findRequiredViewAsType(source, R.id.userid_input, "field 'useridInput'", ClearEditText.class);
    target.pwdInput = Utils.findRequiredViewAsType(source, R.id.pwd_input, "field 'pwdInput'", ClearEditText.class);
    target.verrifyInput = Utils.findRequiredViewAsType(source, R.id.verrify_input, "field 'verrifyInput'", ClearEditText.class);
    target.tvVerify = Utils.findRequiredViewAsType(source, R.id.tvVerify, "field 'tvVerify'", VerificationButton.class);
    target.voiceSms = Utils.findRequiredViewAsType(source, R.id.voice_sms, "field 'voiceSms'", TextView.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
    target.rsAgree = Utils.findRequiredViewAsType(source, R.id.rs_agree, "field 'rsAgree'", TextView.class);
    target.fl_head = Utils.findRequiredViewAsType(source, R.id.fl_head, "field 'fl_head'", FrameLayout.class);
    target.pwdState = Utils.findRequiredViewAsType(source, R.id.pwd_state, "field 'pwdState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding. Any later use of
    // them will hit null.
    target.useridInput = null;
    target.pwdInput = null;
    target.verrifyInput = null;
    target.tvVerify = null;
    target.voiceSms = null;
    target.btnRegister = null;
    target.rsAgree = null;
    target.fl_head = null;
    target.pwdState = null;
  }
}
