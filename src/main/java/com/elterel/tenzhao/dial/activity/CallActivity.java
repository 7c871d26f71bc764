/*
 * Runs the screen of a server dial-back call: on start it asks the server to call the user back on
 * the given number, then follows the phone line to see that call ring and end. The server request
 * in initData and the TelephonyManager listener both drive the screen through mHandler, so every
 * visibility change, timeout and close happens on the main thread. The code waits up to two
 * 15-second timeouts for a ring. Once a ring is followed by idle, it bills the call, copies the
 * newest incoming call-log row as a call record, and counts ten seconds down before closing. Key
 * presses and Back are swallowed, so the screen closes only through its own buttons, dialogs or
 * timers.
 */
package com.elterel.tenzhao.dial.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.bean.ADInfo;
import com.elterel.tenzhao.charge.activity.ChargeActivity;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.db.Entity.external.PhoneInfoBean;
import com.elterel.tenzhao.dial.ContactGenerator;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.PhoneUtile;
import com.elterel.tenzhao.utils.RecordEntity;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.StringMsgorIdParser;
import com.elterel.tenzhao.utils.http.TeleconferenceHttp;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.DialogFactory;
import com.elterel.tenzhao.view.WaittingDialog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CallActivity extends BaseActivity{

	/**
	 * What codes for mHandler; each case in handleMessage matches one of these five.
	 */
	private final int PLAY_MUSIC = 1;
	private final int FINISH_VIEW = 2;
	private final int RECORD_CASE = 3;
	private final int UPDATE_VIEW = 4;
	private final int TIMER_CLICK = 5;

	/**
	 * Request code of the sponsor web page opened from the info button; any return with it closes
	 * this screen.
	 */
	private final int REQUEST_CALL_BG_RETURN_CODE = 16;

	/**
	 * Request code of the READ_CONTACTS prompt; its answer decides whether tvName shows a contact
	 * name or the bare number.
	 */
	private final int REQUEST_CODE_CONTACT = 17;
	
	ImageView ivAvatar;
	TextView tvName;
	TextView tvStatus;
	LinearLayout mHandUpView;
	LinearLayout mInviteView;
	LinearLayout mInfoView;
	TextView tvOneView;
	TextView tvTwoView;
	TextView tvThreeView;
	TextView tvCloseView;
	RelativeLayout call_bottom_view;
	LinearLayout layout_waiting_view;
	LinearLayout layout_sucess_view;
	GifImageView call_phone_states;

	ImageView iv_background;
	/**
	 * Target link of the first "background" ad, set in initView; at call end the info button is
	 * shown only when this is non-empty.
	 */
	private String imgHerfUrl;
	ChatNumberBean mContact;

	String mPhoneNum;
	AudioManager audioManager;
	Timer mTimeCount;

	/**
	 * Unix times in seconds (milliseconds divided by 1000), sent to the billing call as the call's
	 * start and end.
	 */
	long startCallTime=0;
	long endCallTime=0;
	private boolean isCalling=false;

	SoundPool soundPool;
	private static String strCallTel;
	/**
	 * seconds is shared by the end-of-call countdown and by checkCount; mCount is the
	 * elapsed-seconds count that setTime formats.
	 */
	int seconds, minutes, mCount;
	private long mCurrentTime;
	public static final String B_PHONE_STATE = "android.intent.action.PHONE_STATE";

	private Context mContext;

	/**
	 * True between the first and second TIMER_CLICK, marking that the first 15-second wait has
	 * already run out.
	 */
	boolean isFialed = false;
	/**
	 * Only RINGING is ever stored here besides IDLE; OFFHOOK is not handled, so the value stays
	 * RINGING through an answered call, and the IDLE that ends it still counts.
	 */
	private int oldState = TelephonyManager.CALL_STATE_IDLE;
	private PhoneStateListener listener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					// An IDLE with no ring before it, such as the first report right after
					// listen(), does nothing.
					if(oldState == TelephonyManager.CALL_STATE_RINGING){
						oldState = TelephonyManager.CALL_STATE_IDLE;
						Message msg = new Message();
						msg.what = RECORD_CASE;
						endCallTime = System.currentTimeMillis()/1000;
						LogUtils.d("通话结束时间="+endCallTime);
						mHandler.sendMessageDelayed(msg, 1000);
						// Bills the span from the ring to the hang-up; with a ring at 1000 and
						// idle at 1065 the server gets 1000 and 1065.
						PostCountFee(startCallTime,endCallTime);
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING://有电话进来
					oldState = TelephonyManager.CALL_STATE_RINGING;
					// A ring means the dial-back arrived, so the pending timeout is cancelled
					// before it can report a failure.
					mHandler.removeMessages(TIMER_CLICK);
					layout_waiting_view.setVisibility(View.GONE);
					layout_sucess_view.setVisibility(View.VISIBLE);
					call_bottom_view.setVisibility(View.VISIBLE);
					tvStatus.setVisibility(View.GONE);
					// Timing starts at the ring, not at pick-up, as OFFHOOK is ignored.
					startCallTime = System.currentTimeMillis()/1000;
					LogUtils.d("开始计时时间="+ startCallTime);
					break;
			}
		}
	};

	/**
	 * Created on the main thread, so the Timer thread and the HTTP callbacks reach the views only
	 * through messages sent here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TIMER_CLICK:
					// First timeout, 15 s after the server accepted: the waiting view gives way,
					// the button reads close, and a second 15 s wait begins.
					if (!isFialed) { // 第一页超时，显示失败第二页
						isFialed = true;
						layout_sucess_view.setVisibility(View.VISIBLE);
						layout_waiting_view.setVisibility(View.GONE);
						tvCloseView.setText("关闭");
						mHandler.removeMessages(TIMER_CLICK);
						mHandler.sendEmptyMessageDelayed(TIMER_CLICK, 15 * 1000);
					} else {
						mHandler.removeMessages(TIMER_CLICK);
						isFialed = false;
						showFailedCallDialog("呼叫超时，请稍后重试!");
					}
					break;
				case PLAY_MUSIC:
					PlaySounds();
					break;
				case FINISH_VIEW:
					finish();
					break;
				// Call ended: files the call record, swaps the texts to the end-of-call and
				// sponsor text, and shows the invite button.
				case RECORD_CASE:
					MarkByDialRecorder();
					tvOneView.setText("通话结束");
					tvTwoView.setText("此次通话由以下品牌赞助");
					tvThreeView.setVisibility(View.VISIBLE);
					tvCloseView.setText("关闭");
					mInviteView.setVisibility(View.VISIBLE);
					if(imgHerfUrl != null && !TextUtils.isEmpty(imgHerfUrl)){
						mInfoView.setVisibility(View.VISIBLE);
					}
					// End-of-call countdown: 10 ticks one second apart, the first after 1 ms. The
					// tick that finds seconds at 0 sends FINISH_VIEW. A screen already closed
					// starts none, as its onDestroy could no longer cancel it.
					if (isFinishing()) break;
					mTimeCount = new Timer();
					seconds = 10;
					mTimeCount.scheduleAtFixedRate(new MyTask(), 1, 1000);
					break;
				case UPDATE_VIEW:
					// Reads the shared seconds field rather than msg.arg1; both hold the same
					// count when the message is sent.
					tvThreeView.setText("("+String.valueOf(seconds)+"秒)");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Runs on the Timer's own thread. From seconds = 10 the ticks show 9, 8 … 0, one second apart.
	 * The next tick, about 10 s after the start, sends FINISH_VIEW and keeps sending it each
	 * second until the timer is cancelled.
	 */
	private class MyTask extends TimerTask {
		@Override
		public void run() {
			if (seconds == 0) {
				mHandler.sendEmptyMessage(FINISH_VIEW);
			} else {
				seconds--;
				Message msg = new Message();
				msg.what = UPDATE_VIEW;
				msg.arg1 = seconds;
				mHandler.sendMessage(msg);
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set after super.onCreate but before setContentView, so the inflated layout uses this
		// theme.
		setTheme(R.style.Trans05lucentTheme);
		setContentView(R.layout.activity_call);
		this.mContext = this;
		try {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// initView must run first: initData writes to the views it looks up and starts the
		// dial-back request.
		initView();
		initData();
		// Listening starts after the request is sent. Its RINGING and IDLE reports then drive the
		// rest of the call.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		Message msg = new Message();
		// The call sound starts one second after creation, through PLAY_MUSIC.
		msg.what = PLAY_MUSIC;
		mHandler.sendMessageDelayed(msg, 1000);

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops MyTask from posting UPDATE_VIEW or FINISH_VIEW after the screen is
		// gone.
		try {
			if (mTimeCount != null) {
				mTimeCount.cancel();
				mTimeCount = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Unloads sample id 1, the same id PlaySoundsForSoundPool plays.
		if (soundPool != null){
			soundPool.unload(1);
			soundPool.release();
		}
		mCount = 0;
		// Stops following the phone line, so later calls are not billed or filed as call-backs.
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);

		super.onDestroy();
	}
	
	
	@Override
	public void onLowMemory() {
		handUpCall();
		super.onLowMemory();
	}

	/**
	 * Returning true consumes Menu, Home, Back and Power presses, so their default handling, such
	 * as Back closing the screen, does not run here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				return true;
			case KeyEvent.KEYCODE_HOME:
				return true;
			case KeyEvent.KEYCODE_BACK:
				return true;
			case KeyEvent.KEYCODE_POWER:
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				return true;
			case KeyEvent.KEYCODE_HOME:
				return true;
			case KeyEvent.KEYCODE_BACK:
				return true;
			case KeyEvent.KEYCODE_POWER:
				return true;
			default:
				return super.onKeyLongPress(keyCode, event);

		}
	}
	
	@Override
	protected void initView() {
		super.initView();
		tvName = (TextView) findViewById(R.id.tvName);
		tvStatus = (TextView) findViewById(R.id.tvTimeCount);
		ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
		tvOneView = (TextView) findViewById(R.id.title_info_one);
		tvTwoView = (TextView) findViewById(R.id.title_info_two);
		tvThreeView = (TextView) findViewById(R.id.title_info_three);
		tvCloseView = (TextView) findViewById(R.id.call_phone_colse_txt);
		layout_waiting_view = (LinearLayout) findViewById(R.id.layout_waiting_view);
		layout_sucess_view = (LinearLayout) findViewById(R.id.layout_sucess_view);
		layout_sucess_view.setVisibility(View.GONE);
		layout_waiting_view.setVisibility(View.VISIBLE);
		call_phone_states = (GifImageView) findViewById(R.id.call_phone_states);
		// If the GIF resource fails to decode, drawable stays null and the view is left with no
		// image.
		GifDrawable drawable = null;
		try {
			drawable = new GifDrawable(getResources(), R.raw.call_progress);
			call_phone_states.setImageDrawable(drawable);
		} catch (IOException e) {
		}
		call_phone_states.setImageDrawable(drawable);
		mHandUpView = (LinearLayout) findViewById(R.id.call_phone_colse_btn);
		mHandUpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The phone call is ended only once a ring has been seen; a dial-back the server
                // accepted that has not rung yet (its timeout still pending) is stopped there.
                // Either way the timeout is cancelled and the screen closes after 100 ms.
                if (oldState == TelephonyManager.CALL_STATE_RINGING) {
                    PhoneUtile.endCall(CallActivity.this);
                } else if (mHandler.hasMessages(TIMER_CLICK)) {
                    handUpCall();
                }
                mHandler.removeMessages(TIMER_CLICK);
				Message msg = new Message();
				msg.what = FINISH_VIEW;
				mHandler.sendMessageDelayed(msg, 100);
			}
		});
		mInviteView = (LinearLayout) findViewById(R.id.callphone_invite_view);
		call_bottom_view = (RelativeLayout) findViewById(R.id.call_bottom_view);
		
		mInviteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The invite button loads the user's promotion data, then opens it in
				// WebViewActivity with sharing turned on.
				WaittingDialog.loadDialog(CallActivity.this, "正在加载");
				UrlHandle.getMyExtendsInfo(CallActivity.this, new StringMsgParser() {
					@Override
					public void onSuccess(String jsonString) {
						try {
						JSONObject jsonObject = new JSONObject(jsonString);
						// getString throws JSONException when a key is absent; it is caught below
						// and no page opens.
						String playbillUrl = jsonObject.getString("playbillUrl");
						String expQrUrl = jsonObject.getString("expQrUrl");
						Intent intent = new Intent(CallActivity.this, WebViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(WebViewActivity.WEB_URL,playbillUrl);
						bundle.putBoolean(WebViewActivity.WEB_TYPE,true);
						bundle.putString(WebViewActivity.WEB_TITLE,"我的推广");
						bundle.putString(WebViewActivity.WEB_ICO_URL,expQrUrl);
                        // The share title is the user's nickname followed by fixed invite text.
                        String shareTitle = ProfileDo.getInstance().getNickname();
						shareTitle = shareTitle + "邀请您下载助商通，免费领取最高14元话币";
						bundle.putString(WebViewActivity.WEB_SHARE_TITLE,shareTitle);
						bundle.putString(WebViewActivity.WEB_REMARK,getResources().getString(R.string.share_description));
						intent.putExtra(WebViewActivity.WEB_ELEMENT,bundle);

						startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(String result) {
						WaittingDialog.closeDialog();
						Toast.makeText(CallActivity.this, result, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		mInfoView = (LinearLayout) findViewById(R.id.call_phone_info_btn);
		mInfoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The info button opens the URL stored under "start_ad_web_url", not imgHerfUrl.
				// With no URL stored, the tap does nothing.
				String url = CsipSharedPreferences.getString("start_ad_web_url", "");
				if(!TextUtils.isEmpty(url)){
					// Stops the close countdown so the screen waits while the page is open; its
					// return then closes it through onActivityResult.
					mTimeCount.cancel();
					bundle.putString(WebViewActivity.WEB_URL, url);
					Intent intent = new Intent(CallActivity.this, WebViewActivity.class);
					intent.putExtra(WebViewActivity.WEB_ELEMENT, bundle);
					startActivityForResult(intent, REQUEST_CALL_BG_RETURN_CODE);
				}
			}
		});
		
		iv_background = (ImageView) findViewById(R.id.iv_background);
		iv_background.setScaleType(ImageView.ScaleType.FIT_XY);

		// Uses the first ad under the "background" key when that list is non-empty; otherwise it
		// shows the built-in call background.
		if(ProfileDo.getInstance().adInfos.get("background") != null && ProfileDo.getInstance().adInfos.get("background").size() > 0){
			ADInfo adInfo = ProfileDo.getInstance().adInfos.get("background").get(0);
			// SOURCE keeps the original downloaded image in Glide's disk cache.
			Glide.with(this).load(adInfo.getImghref()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_background);
			imgHerfUrl = adInfo.getTargethref();
		}else{
			iv_background.setImageResource(R.drawable.call_bg);
		}


	}

	


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Left empty so Back never closes the screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			// Any return from the sponsor page closes the screen, whatever its result code.
			case REQUEST_CALL_BG_RETURN_CODE:
				finish();
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode){

			case REQUEST_CODE_CONTACT:
				// An empty result array counts as a refusal, as when the prompt is interrupted.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					updateContactView();
				}else{
					//  没有读取联系人权限
					tvName.setText(strCallTel);
				}
				break;
		}
	}

	private void handUpCall(){
		// Asks the server to stop the dial-back for the user's own number, with spaces removed. On
		// success the screen closes after 100 ms.
		TeleconferenceHttp.stopDialBack(this, ProfileDo.getInstance().getPhone().replaceAll(" ", ""), new StringMsgParser() {
			@Override
			public void onSuccess(String jsonString) {
				Message msg = new Message();
				msg.what = FINISH_VIEW;
				mHandler.sendMessageDelayed(msg, 100);
			}

			@Override
			public void onFailed(String result) {
				Toast.makeText(CallActivity.this, result, Toast.LENGTH_LONG).show();
			}
		});
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/*
		计费模块	*/
	private void PostCountFee(long mStartCallTime,long mEndCallTime)
	{
		// Sends the start and end seconds with the called number. Both outcomes are only logged
		// and nothing is retried.
		UrlHandle.getCountfee(this,mStartCallTime,mEndCallTime,strCallTel,new StringMsgParser() {
			@Override
			public void onSuccess(String jsonString) throws JSONException {
				LogUtils.d("计费返回结果成功");
			}

			@Override
			public void onFailed(String result) {
				LogUtils.d("计费结果返回失败="+result);
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// The number to call comes only from the "phone_num" extra, and is stored in a static
		// field.
		strCallTel = getIntent().getStringExtra("phone_num");

//		保存电话对应的联系人头像缓存
		ChatNumberBean bean = ProfileDo.getInstance().zstUserMap.get(strCallTel);
		// The avatar loads only for a known user with a non-empty icon URL; otherwise the layout's
		// default image stays.
		if(bean != null && bean.getIco() != null && !TextUtils.isEmpty(bean.getIco()))
			Glide.with(this).load(bean.getIco()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivAvatar);

		tvOneView.setText(strCallTel);
		PhoneInfoBean phoneInfoBean = PhoneUtile.getPhoneInfo(this, strCallTel);
		if (phoneInfoBean != null) {
			// When province and city are equal, the name is shown once. With "A" and "A" the text
			// is "A" followed by getBuiness(); with "A" and "B" it is "AB" followed by
			// getBuiness().
			if (phoneInfoBean.getProvince().equals(phoneInfoBean.getCity())) {
				tvTwoView.setText(phoneInfoBean.getProvince() + phoneInfoBean.getBuiness());
			} else {
				tvTwoView.setText(phoneInfoBean.getProvince() + phoneInfoBean.getCity() + phoneInfoBean.getBuiness());
			}
		}

		// Starting state of the close button and invite/info views. INVISIBLE keeps their layout
		// space, so the layout does not shift when RECORD_CASE shows them.
		tvThreeView.setVisibility(View.GONE);
		call_bottom_view.setVisibility(View.VISIBLE);
		tvCloseView.setText("挂断");
		mInviteView.setVisibility(View.INVISIBLE);
		mInfoView.setVisibility(View.INVISIBLE);
		// The dial-back request goes out before the contact permission is settled, so a pending
		// prompt does not hold up the call.
		readyCallPhoneToSever(strCallTel);

		// From Android 6.0 READ_CONTACTS is a runtime permission. The name is then filled in by
		// onRequestPermissionsResult, and below 6.0 it is filled in at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){

				//					申请读取联系人权限
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},REQUEST_CODE_CONTACT);
			}else{
//					有读取联系人权限
				updateContactView();
			}
		}else{
			updateContactView();
		}
	}

	/**
	 * Shows the contact's name when ContactGenerator finds one for the number, else the number
	 * itself.
	 */
	private void updateContactView(){
		mContact = ContactGenerator.checkContact(strCallTel);
		if(mContact == null){
			tvName.setText(strCallTel);
		}else{
			tvName.setText(mContact.getContactsName());
		}
	}

	/**
	 * Formats mCount as minutes:seconds; mCount = 125 gives 2 and 5, shown as "2:05". It
	 * overwrites the seconds field the countdown also uses.
	 */
	protected void setTime() {
		checkCount();
		// Posting to the view runs the text update on the main thread.
		tvStatus.post(new Runnable() {
			public void run() {
				StringBuffer sb = new StringBuffer();
				sb.append(minutes).append(":").append(String.format("%02d", seconds));
				tvStatus.setText(getString(R.string.memberOnLineTime, sb.toString()));
			}
		});

	}

	private void checkCount() {
		minutes = mCount / 60;
		seconds = mCount % 60;
	}
	
	private void readyCallPhoneToSever(String strCallNum) {
		doCallNumber(strCallNum);
	}
	
	private void doCallNumber(String strCallNum) {
		// PhoneNumberule returns null for a number it rejects, which goes to the wrong-number
		// branch below.
		String strReanyCallPhone = PhoneUtile.PhoneNumberule(strCallNum);
		if (strReanyCallPhone != null) {
			TeleconferenceHttp.startDialBack(CallActivity.this, strReanyCallPhone, new StringMsgorIdParser() {
				@Override
				public void onSuccess(String jsonString) throws JSONException {
					// The server accepted the request, so the first 15-second wait for a ring
					// begins.
					mHandler.sendEmptyMessageDelayed(TIMER_CLICK, 15 * 1000);
				}

				@Override
				public void onFailed(int retId,  String msg) {
					Toast.makeText(CallActivity.this, msg, Toast.LENGTH_SHORT).show();
					layout_sucess_view.setVisibility(View.VISIBLE);
					layout_waiting_view.setVisibility(View.GONE);
					// A retId of 902405 leads to the top-up dialog; any other code leads to the
					// failure dialog with the server's message.
					if (retId == 902405) {
						showAccountDialog();
					} else {
						showFailedCallDialog(msg);
					}
					tvCloseView.setText("关闭");
				}
			});
		}else{
			// No request is sent. The failure dialog shows at once and the close button reads
			// close.
			showFailedCallDialog("您输入的号码有误，请稍后重试!");
			mHandler.removeMessages(TIMER_CLICK);
			layout_sucess_view.setVisibility(View.VISIBLE);
			layout_waiting_view.setVisibility(View.GONE);
			tvCloseView.setText("关闭");
		}
	}


	/*
	拨打电话结束时，记录通话记录 */
	private void MarkByDialRecorder()
	{
		// Needs READ_CONTACTS, READ_CALL_LOG and WRITE_CALL_LOG on 6.0 and later. If any is
		// missing, nothing is recorded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		ContentResolver resolver = getContentResolver();

		Cursor cursor = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED
						|| ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
			// Appending " limit 1" to the default sort order (newest date first) fetches only the
			// newest incoming call.
			cursor = resolver.query(CallLog.Calls.CONTENT_URI,
					null,
					CallLog.Calls.TYPE + "=" + CallLog.Calls.INCOMING_TYPE,
					null,
					CallLog.Calls.DEFAULT_SORT_ORDER+" limit 1");

			if (cursor != null) {
				while (cursor.moveToNext()) {
					RecordEntity info = new RecordEntity();
					info.setname(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
					info.setnumber(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
					info.settype(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)));
					info.setlDate(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
					info.setduration(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)));
					info.setnew(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.NEW)));
					// With limit 1 there is only one row, so a row with no cached name means
					// nothing is recorded.
					if(info.getname()== null)
					{
						continue;
					}
					// The incoming row is re-typed as outgoing and filed under the dialled number
					// strCallTel. The incoming row's number is then passed to deleteDialRecorder.
					info.settype(CallLog.Calls.OUTGOING_TYPE);
					PhoneUtile.addDialRecorder(mContext, info,strCallTel);
					PhoneUtile.deleteDialRecorder(mContext,info.getnumber());
					break;
				}
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Plays the call sound once in call audio mode, and restores normal mode when it finishes.
	 */
	private void PlaySounds() {
		if (audioManager==null) return;
		// Routes the sound to the earpiece: communication mode on 5.1 and later, in-call mode
		// below.
		audioManager.setSpeakerphoneOn(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}

		// Volume keys then change the voice-call stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        MediaPlayer mediaPlayer = MediaPlayer.create(CallActivity.this, R.raw.callcoming);

        // MediaPlayer.create returns an already prepared player. stop() puts it in the stopped
        // state, from which prepare() and then start() are valid.
        mediaPlayer.stop();
        // On completion the player is released and the audio mode goes back to normal.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
               mp.release();
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        });
        try {
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Shown when the balance is too low. It cannot be cancelled: one button closes the screen, the
	 * other opens ChargeActivity and then closes it.
	 */
	private void showAccountDialog() {
		Dialog dialog = DialogFactory.getConfirmDialog2(this, "呼叫提醒",
				"账户余额不足，" +"每天签到话币送不停!", "稍后再说", "马上充值",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(CallActivity.this, ChargeActivity.class);
						startActivity(intent);
						finish();
					}
				});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Failure dialog whose only action that does anything closes the screen. It cannot be
	 * cancelled, and Back is swallowed as well.
	 */
	private void showFailedCallDialog(String msg) {
		// Nothing is shown once the screen is already closing.
		if (isFinishing()) return;
		Dialog dialog = DialogFactory.getConfirmDialog2(this, "呼叫提醒",
				msg, null, "确定关闭",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Plays the call sound through a SoundPool of up to 10 streams: notification usage on 5.0 and
	 * later, the ring stream below.
	 */
	private void PlaySoundsForSoundPool(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
			soundPool = new SoundPool.Builder()
					.setAudioAttributes(audioAttributes).setMaxStreams(10)
					.build();
		}else{
			soundPool = new SoundPool(10, AudioManager.STREAM_RING, 100);
		}
		soundPool.load(this, R.raw.callcoming, 1);
		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool sp, int sampleId,
											   int status) {
						audioManager.setMode(AudioManager.MODE_IN_CALL);
						// Plays sample 1 at full left and right volume, priority 0, no loop,
						// normal rate, once loading completes, after setting in-call mode.
						sp.play(1, 1, 1, 0, 0, 1);
					}
				});
	}

}
