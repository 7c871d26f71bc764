/*
 * Looks up LoginActivity's nine annotated views by id in a source view, assigns them to its
 * fields, and clears them all again in unbind.
 */
package com.elterel.tenzhao.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.view.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With only the activity given, the search root is the window's decor view, so every id in the
    // content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup checks both the id and the expected class. The quoted field description names
    // the field in the error raised when the view is missing or of the wrong type.
    target.loginBack = Utils.findRequiredViewAsType(source, R.id.login_back, "field 'loginBack'", ImageView.class);
    target.reginsterBtn = Utils.findRequiredViewAsType(source, R.id.reginster_btn, "field 'reginsterBtn'", TextView.class);
    target.loginWx = Utils.findRequiredViewAsType(source, R.id.login_wx, "field 'loginWx'", ImageView.class);
    target.loginQq = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'loginQq'", ImageView.class);
    target.useridInput = Utils.findRequiredViewAsType(source, R.id.userid_input, "field 'useridInput'", ClearEditText.class);
    target.pwdInput = Utils.findRequiredViewAsType(source, R.id.pwd_input, "field 'pwdInput'", ClearEditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.forgetPwd = Utils.findRequiredViewAsType(source, R.id.forget_pwd, "field 'forgetPwd'", TextView.class);
    target.pwdState = Utils.findRequiredViewAsType(source, R.id.pwd_state, "field 'pwdState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.loginBack = null;
    target.reginsterBtn = null;
    target.loginWx = null;
    target.loginQq = null;
    target.useridInput = null;
    target.pwdInput = null;
    target.btnLogin = null;
    target.forgetPwd = null;
    target.pwdState = null;
  }
}
