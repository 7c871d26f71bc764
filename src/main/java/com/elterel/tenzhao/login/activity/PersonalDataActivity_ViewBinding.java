/*
 * Connects PersonalDataActivity's profile views to its fields by id, and releases them in unbind.
 * Most entries come in pairs: a TextView that shows a value (name, gender, area, birthday, real
 * name, signature) and the RelativeLayout row that holds it. The avatar is a CircleImageView
 * inside its own row, and three title-bar views are bound at the end.
 */
package com.elterel.tenzhao.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  private PersonalDataActivity target;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    // The single-argument form searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType checks both presence and class. The quoted description names the
    // field if either check fails.
    target.dataHealImg = Utils.findRequiredViewAsType(source, R.id.data_heal_img, "field 'dataHealImg'", CircleImageView.class);
    // Each value TextView has a matching RelativeLayout row bound next to it, for example
    // dataNameInfo with dataNameView.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", RelativeLayout.class);
    target.dataNameInfo = Utils.findRequiredViewAsType(source, R.id.data_name_info, "field 'dataNameInfo'", TextView.class);
    target.dataNameView = Utils.findRequiredViewAsType(source, R.id.data_name_view, "field 'dataNameView'", RelativeLayout.class);
    target.dataGenderInfo = Utils.findRequiredViewAsType(source, R.id.data_gender_info, "field 'dataGenderInfo'", TextView.class);
    target.dataGenderView = Utils.findRequiredViewAsType(source, R.id.data_gender_view, "field 'dataGenderView'", RelativeLayout.class);
    target.dataAreaInfo = Utils.findRequiredViewAsType(source, R.id.data_area_info, "field 'dataAreaInfo'", TextView.class);
    target.dataAreaView = Utils.findRequiredViewAsType(source, R.id.data_area_view, "field 'dataAreaView'", RelativeLayout.class);
    target.dataBirthdayInfo = Utils.findRequiredViewAsType(source, R.id.data_birthday_info, "field 'dataBirthdayInfo'", TextView.class);
    target.dataBirthdayView = Utils.findRequiredViewAsType(source, R.id.data_birthday_view, "field 'dataBirthdayView'", RelativeLayout.class);
    target.dataRealNameInfo = Utils.findRequiredViewAsType(source, R.id.data_real_name_info, "field 'dataRealNameInfo'", TextView.class);
    target.dataRealnameView = Utils.findRequiredViewAsType(source, R.id.data_realname_view, "field 'dataRealnameView'", RelativeLayout.class);
    target.dataSignatureInfo = Utils.findRequiredViewAsType(source, R.id.data_signature_info, "field 'dataSignatureInfo'", TextView.class);
    target.dataSignView = Utils.findRequiredViewAsType(source, R.id.data_sign_view, "field 'dataSignView'", RelativeLayout.class);
    // Title-bar views. ivRightBtn is looked up as a TextView, so the matching field in
    // PersonalDataActivity has to accept a TextView.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_Title, "field 'tvTitle'", TextView.class);
    target.ivRightBtn = Utils.findRequiredViewAsType(source, R.id.ivRightBtn, "field 'ivRightBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer refers to its views after unbinding.
    target.dataHealImg = null;
    target.avatarView = null;
    target.dataNameInfo = null;
    target.dataNameView = null;
    target.dataGenderInfo = null;
    target.dataGenderView = null;
    target.dataAreaInfo = null;
    target.dataAreaView = null;
    target.dataBirthdayInfo = null;
    target.dataBirthdayView = null;
    target.dataRealNameInfo = null;
    target.dataRealnameView = null;
    target.dataSignatureInfo = null;
    target.dataSignView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivRightBtn = null;
  }
}
