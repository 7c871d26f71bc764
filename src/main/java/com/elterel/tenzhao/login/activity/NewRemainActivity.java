/*
 * Shows a translucent, title-less prompt with two actions. Tapping r_image opens MyInfoMsgActivity
 * and closes the prompt; tapping r_canel just closes it.
 */
package com.elterel.tenzhao.login.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.profile.activity.MyInfoMsgActivity;
import com.elterel.tenzhao.ui.base.BaseActivity;

public class NewRemainActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_new_remain);
		
		this.findViewById(R.id.r_image).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The prompt finishes right after starting the profile screen, so pressing
						// back there does not return to it.
						NewRemainActivity.this.startActivity(new Intent(NewRemainActivity.this,MyInfoMsgActivity.class));
						NewRemainActivity.this.finish();
					}
				});
		this.findViewById(R.id.r_canel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NewRemainActivity.this.finish();
					}
				});
	}

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {

		super.onApplyThemeResource(theme, resid, first);
		// Passing true forces the translucent no-title style over the attributes of whatever theme
		// is being applied, each time a theme resource is applied.
		theme.applyStyle(android.R.style.Theme_Translucent_NoTitleBar, true);
	}
}
