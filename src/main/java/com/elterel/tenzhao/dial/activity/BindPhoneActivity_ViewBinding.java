/*
 * Fills each bound view field of BindPhoneActivity by looking up its id in a view tree, and clears
 * the fields again on unbind. The one-argument constructor takes the window's decor view as that
 * tree. Utils.findRequiredViewAsType fails when an id is missing or its view has another type.
 * Because target is nulled on unbind, a second unbind is rejected.
 */
package com.elterel.tenzhao.dial.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.view.ClearEditText;
import com.elterel.tenzhao.view.VerificationButton;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are set; null after unbind, which is how a repeated unbind is
     * detected.
     */
    private BindPhoneActivity target;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        // The whole window is searched, so setContentView must have run before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
        this.target = target;

        // Each description names the field, so a missing or mistyped view is reported against it.
        target.loginClick = Utils.findRequiredViewAsType(source, R.id.login_click, "field 'loginClick'", TextView.class);
        target.loginMark = Utils.findRequiredViewAsType(source, R.id.login_mark, "field 'loginMark'", TextView.class);
        target.loginBack = Utils.findRequiredViewAsType(source, R.id.login_back, "field 'loginBack'", ImageView.class);
        target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", TextView.class);
        target.useridInput = Utils.findRequiredViewAsType(source, R.id.userid_input, "field 'useridInput'", ClearEditText.class);
        target.tvVerify = Utils.findRequiredViewAsType(source, R.id.tvVerify, "field 'tvVerify'", VerificationButton.class);
        target.verrifyInput = Utils.findRequiredViewAsType(source, R.id.verrify_input, "field 'verrifyInput'", ClearEditText.class);
        target.pwdInput = Utils.findRequiredViewAsType(source, R.id.pwd_input, "field 'pwdInput'", ClearEditText.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
        target.bindPhoneView = Utils.findRequiredViewAsType(source, R.id.bind_phone_view, "field 'bindPhoneView'", LinearLayout.class);
        target.loginAlertView = Utils.findRequiredViewAsType(source, R.id.login_alert_view, "field 'loginAlertView'", RelativeLayout.class);
        target.bindPhoneAlertView = Utils.findRequiredViewAsType(source, R.id.bind_phone_alert_view, "field 'bindPhoneAlertView'", FrameLayout.class);
        target.voiceSmsNotice = Utils.findRequiredViewAsType(source, R.id.voice_sms_notice, "field 'voiceSmsNotice'", TextView.class);
        target.pwdState = Utils.findRequiredViewAsType(source, R.id.pwd_state, "field 'pwdState'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPhoneActivity target = this.target;
        // A second unbind throws IllegalStateException, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the activity.
        this.target = null;

        // Every field set in the constructor is reset to null, so the activity no longer holds its
        // views.
        target.loginClick = null;
        target.loginMark = null;
        target.loginBack = null;
        target.loginTitle = null;
        target.useridInput = null;
        target.tvVerify = null;
        target.verrifyInput = null;
        target.pwdInput = null;
        target.btnLogin = null;
        target.bindPhoneView = null;
        target.loginAlertView = null;
        target.bindPhoneAlertView = null;
        target.voiceSmsNotice = null;
        target.pwdState = null;
    }
}
