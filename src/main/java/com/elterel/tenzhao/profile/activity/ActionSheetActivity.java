/*
 * Shows a bottom sheet of buttons built from an ActionItem list and returns the tapped item's Id
 * and the passed phone number through setResult. A tap or Cancel first plays an ExpandAnimation on
 * pushLayout. When that ends, gotoHandler posts type 200 or 201, which the handler turns into
 * closing the sheet or into a permission check chosen by selectType. finshView then reports each
 * permission outcome as RESULT_OK or as one of the negative error codes below.
 */
package com.elterel.tenzhao.profile.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.ActionItem;
import com.elterel.tenzhao.victory.expand.ExpandAnimation;
import com.elterel.tenzhao.victory.util.MyUtil;

import java.util.ArrayList;

public class ActionSheetActivity extends BaseActivity implements View.OnClickListener
{	
	/**
	 * These are the result codes finshView sends when a runtime permission is refused. They are
	 * -401 and below, so they cannot clash with RESULT_OK (-1) or RESULT_CANCELED (0).
	 */
	public static int PERMISSION_ERROR_CAMERA = -401;
	public static int PERMISSION_ERROR_PHONE = -402;
	public static int PERMISSION_ERROR_RECORD_AUDIO = -403;

	public static int PERMISSION_ERROR_AUDIO_PHONE = -404; 
	public static int PERMISSION_ERROR_STORE = -405;
	public static int PERMISSION_ERROR_CAMERA_STORE = -406;

	/**
	 * Runs the step that hidePane chose, once the closing animation has ended. Type 200 finishes
	 * without setResult, so the caller sees RESULT_CANCELED. Type 201 continues with the item
	 * stored in selected.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			switch (b.getInt("type")) {
			case 200:
				finish();
				break;
			case 201:
				// selectType 0 asks for camera and storage, and 1 asks for audio and call log. Any
				// other value returns RESULT_OK with no check.
				if(selectType == 0){
					getCameraPerssion();
				}else if(selectType == 1){
					getCallPhonePerssion();
				}else{
					finshView(RESULT_OK);
				}
                break;

			default:
				break;
			}
		}
	};
	ArrayList<ActionItem> actionList;
    private String phoneNumber;

	LinearLayout pushLayout=null;
	boolean bFlag=false;
	/**
	 * Holds the Id of the tapped ActionItem, parsed back from the button's tag. Only finshView
	 * sends it back, so a cancelled sheet never returns it.
	 */
	int selected=0;
	private int selectType = 0;

	private final int REQUEST_CODE_CALL_BACK_PHONE = 403;
	private final int REQUEST_CODE_CAMERA = 404;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionsheet_layout);
		// The caller must pass an actionList extra, because the loop reads its size with no null
		// check. A missing selectType defaults to 0, which is the camera flow.
		Intent intent=getIntent();
		actionList=intent.getParcelableArrayListExtra("actionList");
		phoneNumber = intent.getStringExtra("phonenumber");
		selectType= intent.getIntExtra("selectType",0);
		Button btnCancel = (Button)findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		LayoutInflater mInflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout contentLayout=(LinearLayout)findViewById(R.id.contentLayout);
		LinearLayout tmpButtonLayout;
		contentLayout.removeAllViews();
		for(int iLoop=0;iLoop<actionList.size();iLoop++)
		{
			if(actionList.get(iLoop).color==0)
				tmpButtonLayout=(LinearLayout)mInflater.inflate(R.layout.actionsheet_green_button, null);
			else if(actionList.get(iLoop).color==1)
				tmpButtonLayout=(LinearLayout)mInflater.inflate(R.layout.actionsheet_green_button,null);	
			else
				tmpButtonLayout=(LinearLayout)mInflater.inflate(R.layout.actionsheet_green_button, null);	
			Button btnItem=(Button)tmpButtonLayout.findViewById(R.id.btnSelect);
			btnItem.setText(actionList.get(iLoop).title);
			// The Id travels as a string tag, so Id 3 becomes "3", and the click handler reads it
			// back as an int.
			btnItem.setTag(Integer.toString(actionList.get(iLoop).Id));
			btnItem.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selected = MyUtil.getIntFromString((String)v.getTag());
					hidePane(201);
				}
			});
			contentLayout.addView(tmpButtonLayout);
		}
		pushLayout=(LinearLayout) findViewById(R.id.pushLayout);
	}
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// bFlag makes this run on the first focus change only, so later focus changes do not
		// replay the entrance. It runs here, not in onCreate, because getHeight returns 0 until
		// layout has run.
		if(bFlag)
		{
			return;
		}
		else
		{
			bFlag=true;
		}
		RelativeLayout.LayoutParams para=(RelativeLayout.LayoutParams) pushLayout.getLayoutParams();
		para.bottomMargin=0-pushLayout.getHeight();
		pushLayout.setVisibility(View.GONE);
		ExpandAnimation mAnimation1 = new ExpandAnimation(pushLayout, 300);
		pushLayout.startAnimation(mAnimation1);	
	}

	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		// force set to true lets the translucent, title-less style override the same attributes of
		// the activity's own theme.
		theme.applyStyle(android.R.style.Theme_Translucent_NoTitleBar, true);
	}
	@Override
	public void onClick(View paramView)
	{
		if(paramView.getId()==R.id.btnCancel)
		{
			hidePane(200);
		}

	}
	@Override 
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
		// An interrupted request answers with empty arrays: the sheet closes as if cancelled.
		if((requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_CALL_BACK_PHONE) && grantResults.length == 0){
			finish();
		}else if(requestCode == REQUEST_CODE_CAMERA){
			// The indexes follow the request order in getCameraPerssion: 0 is CAMERA and 1 is
			// WRITE_EXTERNAL_STORAGE. Camera granted with storage denied gives -405, storage alone
			// gives -401, and neither gives -406.
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
				finshView(RESULT_OK);
			}else if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
				finshView(PERMISSION_ERROR_STORE);
			}else if(grantResults[1] == PackageManager.PERMISSION_GRANTED){
				finshView(PERMISSION_ERROR_CAMERA);
			}else {
				finshView(PERMISSION_ERROR_CAMERA_STORE);
			}
		}else if(requestCode == REQUEST_CODE_CALL_BACK_PHONE){
			// Index 0 is RECORD_AUDIO and index 1 is READ_CALL_LOG. A denied audio permission is
			// checked first, so both denied gives -403, and -402 comes only when audio was granted
			// and call log was denied.
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
				finshView(RESULT_OK);
			}else if(grantResults[0] == PackageManager.PERMISSION_DENIED){
				finshView(PERMISSION_ERROR_RECORD_AUDIO);
			}else if(grantResults[1] == PackageManager.PERMISSION_DENIED){
				finshView(PERMISSION_ERROR_PHONE);
			}else {
				finshView(PERMISSION_ERROR_AUDIO_PHONE);
			}
		}else{
			super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		}
	}

	private void getCallPhonePerssion(){
		// Before API 23, permissions are granted at install, so the sheet returns RESULT_OK at
		// once. It does the same when both permissions are already held.
		if(Build.VERSION.SDK_INT >= 23){
			int audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
			int callLogPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);
			if(audioPermission != PackageManager.PERMISSION_GRANTED
					|| callLogPermission != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(this, //上下文
						new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CALL_LOG},  //权限
						REQUEST_CODE_CALL_BACK_PHONE);

			}else{
				finshView(RESULT_OK);
			}
		}else{
			finshView(RESULT_OK);
		}
	}

	private void getCameraPerssion(){
		// This follows the same pattern as getCallPhonePerssion, and its answer arrives in
		// onRequestPermissionsResult under REQUEST_CODE_CAMERA.
		if(Build.VERSION.SDK_INT >= 23){
			int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if(cameraPermission != PackageManager.PERMISSION_GRANTED
					|| storagePermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, //上下文
						new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},  //权限
						REQUEST_CODE_CAMERA);
			}else{
				finshView(RESULT_OK);
			}
		}else{
			finshView(RESULT_OK);
		}
	}

	private void finshView(int type){
		// This reuses the launching intent, so the result still carries the extras the sheet
		// started with, plus "selected" and "pumbernumber".
		Intent intent = getIntent();
		intent.putExtra("selected",selected);
		intent.putExtra("pumbernumber", phoneNumber);
		setResult(type, intent);//返回的type就是activity的resultCode
		finish();
	}
	private void gotoHandler(int type)
    {

    	// Posting the message, instead of acting inside onAnimationEnd, lets the animation
    	// callback return before finish or a permission request runs.
    	Message msg =handler.obtainMessage();
    	Bundle b=new Bundle();
    	b.putInt("type", type);
    	msg.setData(b);
    	handler.sendMessage(msg);
    }
    protected void hidePane(final int type){

		ExpandAnimation mAnimation1 = new ExpandAnimation(pushLayout, 300);
		mAnimation1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				gotoHandler(type);
			}
		});
		pushLayout.startAnimation(mAnimation1);
	}
}
