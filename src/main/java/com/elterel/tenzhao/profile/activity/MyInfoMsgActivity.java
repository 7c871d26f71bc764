/*
 * Shows and edits the user's profile fields (real name, sex, birthday, address), loading them from
 * CsipSharedPreferences when the view is built. Tapping a row either opens another activity for a
 * result or shows a dialog. Dialog choices are posted as Messages to handler, while a returned
 * name goes straight to UrlHandle.EditProfile. Each edit sends the current name, sex and birthday
 * together, so a_name, a_sex and a_day must hold the latest saved values. Preferences, the cached
 * field and the on-screen text change only after the server call succeeds.
 */
package com.elterel.tenzhao.profile.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.DateUtil;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;

import java.util.Calendar;

public class MyInfoMsgActivity extends BaseActivity {

	private RelativeLayout mNameLayout, mXinBLayout, mDateLayout,
			mAdressLayout;
	private TextView mRealNameText;
	
	private TextView mXinBieText;
	private TextView mDateText;
	private TextView mAreaText;
	/**
	 * a_name, a_sex and a_day mirror the last saved values and are resent with every EditProfile
	 * call; a_sex uses "0" for 女 and anything else for 男.
	 */
	private String a_name, a_sex, a_day, a_address;

	private Context mContext;
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult.
	 */
	public final int NAME_CODE = 33;
	public final int AREA_CODE = 34;
	/**
	 * Message.what codes dispatched by handler.
	 */
	public final int DIALOG_RESULT = 1;
	public final int DAILOG_DATE_RESULT = 2;
	public final int UPDATE_VIEW = 3;

	public final boolean isMinLocalView = false;

	DatePickerDialog mDialog;
	private int year, month, day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_my);
		mContext = this;
		// initView must run before initData, because initData attaches listeners to the layouts
		// that initView looks up.
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		mNameLayout = (RelativeLayout) findViewById(R.id.real_profile_name_layout);
		mXinBLayout = (RelativeLayout) findViewById(R.id.real_profile_sex_layout);
		mDateLayout = (RelativeLayout) findViewById(R.id.real_profile_date_layout);
		mAdressLayout = (RelativeLayout) findViewById(R.id.real_profile_adress_layout);
		
		mRealNameText = (TextView) findViewById(R.id.real_name_text);
		mXinBieText = (TextView) findViewById(R.id.real_sex_text);
		mDateText = (TextView) findViewById(R.id.real_date_text);
		mAreaText = (TextView) findViewById(R.id.real_area_text);
		
		tvTitle.setText(R.string.myInfo);
		ivRight.setVisibility(View.GONE);
		a_name = CsipSharedPreferences.getString("user_name", "");
		a_sex = CsipSharedPreferences.getString("user_SEX", "");
		a_day = CsipSharedPreferences.getString("user_date", "");
		a_address = CsipSharedPreferences.getString("user_address", "");
		mAreaText.setText(a_address);
		if (a_sex == null) {
			a_sex = "0";
		}
		if (!TextUtils.isEmpty(a_name)) {
			mRealNameText.setText(a_name);
		}

		// An empty stored sex leaves the sex label as the layout set it.
		if (!TextUtils.isEmpty(a_sex)) {
			UpdateSexView(a_sex);
		}

		if (!TextUtils.isEmpty(a_day)) {
			mDateText.setText(a_day);
		}
		
	}

	@Override
	protected void initData() {
		super.initData();
		// The activity itself is the listener, and onClick dispatches by view id.
		mNameLayout.setOnClickListener(this);
		mXinBLayout.setOnClickListener(this);
		mDateLayout.setOnClickListener(this);
		mAdressLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.real_profile_name_layout:
			Intent in = new Intent();
			// PersonalActivity receives the current name plus a title, a hint and type 0, and is
			// expected to return the edited name in the "name" extra.
			in.putExtra("name", mRealNameText.getText());
			in.putExtra("title", "编辑真实姓名");
			in.putExtra("text", "写入您的真实姓名");
			in.putExtra("type", 0);
			in.setClass(this, PersonalActivity.class);
			startActivityForResult(in, NAME_CODE);
			break;
		case R.id.real_profile_sex_layout:
			// Preselects the stored sex: "0" highlights item 1 (女), and any other value highlights
			// item 0 (男).
			if (a_sex.equals("0")) {
				showSelectDialog(1);
			} else {
				showSelectDialog(0);
			}
			break;
		case R.id.real_profile_date_layout:
			showDatePicker();
			break;
		case R.id.real_profile_adress_layout:
			Intent adressIn = new Intent();
			adressIn.setClass(this, MyAddressActivity.class);
			startActivityForResult(adressIn, AREA_CODE);
			break;
		}
	}

	/**
	 * Runs on the thread that created the activity, so dialog callbacks hand their work here as
	 * Messages; each case sends one changed field with the other current values.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DIALOG_RESULT:

				// arg1 is set to 1 or 0 by showSelectDialog, so strSex becomes "1" or "0".
				final String strSex = String.valueOf(msg.arg1);
				UrlHandle.EditProfile(MyInfoMsgActivity.this, strSex, a_day,
						null, a_name, null, new StringMsgParser() {

							@Override
							public void onSuccess(String t) {
								Toast.makeText(MyInfoMsgActivity.this,
										"性别设置成功!", Toast.LENGTH_SHORT).show();
								// Preferences, a_sex and the label change only on success, so a
								// failed call leaves the old sex shown.
								CsipSharedPreferences.putString("user_SEX",
										strSex);
								a_sex = strSex;
								UpdateSexView(strSex);
							}

							@Override
							public void onFailed(String error) {
								Toast.makeText(MyInfoMsgActivity.this, error,
										Toast.LENGTH_SHORT).show();
							}
						});
				break;
			case DAILOG_DATE_RESULT:
				// The date arrives as the "date" string in the Bundle built by showDatePicker.
				final String strDate = msg.getData().getString("date");
				UrlHandle.EditProfile(mContext, a_sex, strDate, null, a_name,
						null, new StringMsgParser() {

							@Override
							public void onSuccess(String t) {
								CsipSharedPreferences.putString("user_date",
										strDate);
								a_day = strDate;
								mDateText.setText(strDate);
							}

							@Override
							public void onFailed(String error) {
								Toast.makeText(mContext,
										"生日更新失败，" + error, Toast.LENGTH_SHORT)
										.show();
							}
						});
				break;
			case UPDATE_VIEW:
				// Refreshes the three labels from preferences and skips any empty value, so the
				// current text stays.
				String name = CsipSharedPreferences.getString("user_name", "");
				String sex = CsipSharedPreferences.getString("user_SEX", "");
				String date = CsipSharedPreferences.getString("user_date", "");
				if (!TextUtils.isEmpty(name))
					mRealNameText.setText(name);
				if (!TextUtils.isEmpty(sex)) {
					UpdateSexView(sex);
				}

				if (!TextUtils.isEmpty(date)) {
					mDateText.setText(date);
				}
				break;

			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only a missing Intent aborts; resultCode is not checked.
		case NAME_CODE:
			if (data == null) {
				return;
			}
			// The new name is sent with the current sex and birthday; a_name and the preference
			// are replaced only after success.
			final String realName = data.getStringExtra("name");
			UrlHandle.EditProfile(this, a_sex, a_day, null, realName,
					null, new StringMsgParser() {

						@Override
						public void onSuccess(String t) {
							Toast.makeText(MyInfoMsgActivity.this,
									"真实姓名修改成功!", Toast.LENGTH_SHORT).show();
							mRealNameText.setText(realName);
							a_name = realName;
							CsipSharedPreferences.putString("user_name",
									realName);
						}

						@Override
						public void onFailed(String error) {
							Toast.makeText(MyInfoMsgActivity.this, error,
									Toast.LENGTH_SHORT).show();
						}
					});
			break;
		case AREA_CODE:
			// The address is read back from preferences rather than from data; an empty value
			// falls back to the placeholder text.
			a_address = CsipSharedPreferences.getString("user_address", "");
			if(TextUtils.isEmpty(a_address)){
				a_address = "待完善";
			}
			mAreaText.setText(a_address);
			break;

		}
	}

	// 显示dialog
	public void showSelectDialog(int index) {
		String strSex[] = new String[] { "男", "女" };
		new AlertDialog.Builder(this).setTitle("您的性别")
				.setSingleChoiceItems(strSex, index, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Message mesg = new Message();
						mesg.what = DIALOG_RESULT;
						// item 0 (男) is stored as "1", item 1 (女) as "0"
						if (which == 0)
							mesg.arg1 = 1;
						else
							mesg.arg1 = 0;

						// The choice is handled later in handler, and the dialog closes right
						// after the message is posted.
						handler.sendMessage(mesg);
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Any value other than "0", including "1" or an unexpected string, shows 男.
	 */
	public void UpdateSexView(String sex) {
		if (sex.equals("0")) {
			mXinBieText.setText("女");
		} else {
			mXinBieText.setText("男");
		}
	}

	private void showDatePicker() {
		// The dialog is built once and reused, so today's date is its starting date only on the
		// first opening.
		if (mDialog == null) {
			Calendar calendar = Calendar.getInstance();
			mDialog = new DatePickerDialog(MyInfoMsgActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int day) {
							Time mTime = new Time("GMT+8");
							mTime.setToNow();
							// Only the year is compared with the current time in GMT+8; a later
							// year shows a toast and sends nothing.
							if(year > mTime.year){
								Toast.makeText(mContext, "输入信息错误，请输入正确时间！", Toast.LENGTH_SHORT).show();
								return;
							}
							Calendar c = Calendar.getInstance();
							// DatePicker months are zero-based like Calendar's, so they pass
							// straight through, and the time of day stays the current one. For 12
							// May 1990 the call is set(1990, 4, 12).
							c.set(year, month, day);
							// The millisecond time is divided by 1000, so DateUtil receives
							// seconds along with the yyyy-MM-dd pattern.
							String strDay = DateUtil
									.getTimeString(
											c.getTimeInMillis() / 1000,
											"yyyy-MM-dd");

							Message msg = new Message();
							msg.what = DAILOG_DATE_RESULT;
							Bundle b = new Bundle();
							b.putString("date", strDay);
							msg.setData(b);

							handler.sendMessage(msg);
						}
					}, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));

		}
		mDialog.show();
	}

}
