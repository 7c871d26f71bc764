/*
 * Drives the account tab. It inflates one root view once, binds its widgets with ButterKnife, and
 * fills them from the ProfileDo singleton and CsipSharedPreferences, depending on whether a token
 * is stored. Clicks arrive either through the ButterKnife @OnClick methods or through onClick,
 * which the listeners set in initData and updateIdInfo route to. EventBus events are received on
 * the main thread from registration in onCreate until onDestroy, and they refresh the order
 * badges, balance, id, nickname and profile-completion banner. Screens opened for a result report
 * back through onActivityResult, matched by the request-code fields. Logout calls the server and
 * then clears the stored session.
 */
package com.elterel.tenzhao;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.magicwindow.Session;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.flyco.tablayout.widget.MsgView;
import com.gd.location.service.GpsService;
import com.gd.location.untils.PollintUtils;
import com.igexin.sdk.PushManager;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.Find.activity.TraceDetailActivity;
import com.elterel.tenzhao.account.activity.SystemConfigActivity;
import com.elterel.tenzhao.account.activity.UpdatePwdActivity;
import com.elterel.tenzhao.account.activity.order.MyFavoriteActivity;
import com.elterel.tenzhao.account.activity.order.NewOrderActivity;
import com.elterel.tenzhao.bean.OrdercountBean;
import com.elterel.tenzhao.charge.activity.ChargeCardActivity;
import com.elterel.tenzhao.dial.activity.AboutUsActivity;
import com.elterel.tenzhao.dial.activity.BindPhoneActivity;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.login.activity.PersonalDataActivity;
import com.elterel.tenzhao.main.BuySimActivity;
import com.elterel.tenzhao.main.util.ToastUtil;
import com.elterel.tenzhao.profile.activity.MyProfileActivity;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.StatusBarUtil;
import com.elterel.tenzhao.utils.ToolUtils;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.StringMsgorIdParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.victory.crop.ImageUtil;
import com.elterel.tenzhao.view.DialogFactory;
import com.elterel.tenzhao.view.WaittingDialog;
import com.elterel.tenzhao.view.WebRomoteActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class MyFragment extends Fragment implements View.OnClickListener {

	@BindView(R.id.my_avatar)
	CircleImageView myAvatar;
	@BindView(R.id.my_nick)
	TextView myNick;
	@BindView(R.id.my_id_view)
	LinearLayout myIdView;
	@BindView(R.id.my_qr)
	ImageView myQr;
	@BindView(R.id.userinfoview)
	LinearLayout userInfoView;
	@BindView(R.id.my_config)
	RelativeLayout myConfig;
	@BindView(R.id.my_advace_config)
	RelativeLayout myAdvaceConfig;
	@BindView(R.id.my_join_shop)
	RelativeLayout myJoinShop;
	@BindView(R.id.my_join_zst)
	RelativeLayout myJoinZst;
	@BindView(R.id.my_change_pwd)
	RelativeLayout myChangePwd;
	@BindView(R.id.my_about_us)
	RelativeLayout myAboutUs;
	@BindView(R.id.my_login_out)
	RelativeLayout myLoginOut;
	@BindView(R.id.my_spread)
	LinearLayout mySpread;
	@BindView(R.id.my_phone)
	TextView myPhone;
	@BindView(R.id.my_phone_view)
	LinearLayout myPhoneView;

	@BindView(R.id.user_login)
	TextView userLogin;
	@BindView(R.id.my_account)
	LinearLayout myAccount;
	@BindView(R.id.my_track)
	LinearLayout myTrack;
	@BindView(R.id.my_id)
	TextView myId;


	/**
	 * Avatar URL copied from the "avatar_url" preference; every Glide load first re-reads the
	 * preference into it rather than relying on an earlier value.
	 */
	private String IcoUrl = null;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 * USER_INFO_CODE goes out through ToolUtils.goToRemoteDetails, USER_BIND_PHONE_CODE with
	 * BindPhoneActivity.
	 */
	private final int USER_INFO_CODE = 501;
	/**
	 * Sent with PersonalDataActivity; onActivityResult has no branch for it, so only the shared
	 * CheckPersonalInfo call runs on its return.
	 */
	private final int USER_PERFECT_CODE = 502;
	private final int USER_BIND_PHONE_CODE = 503;
	/**
	 * Inflated on the first onCreateView and reused afterwards, so the bindings and listeners set
	 * on it persist when the fragment's view is recreated.
	 */
	View mRootView;
	@BindView(R.id.frament_for_pay_hint)
	MsgView forpayhint;
	@BindView(R.id.frament_for_send_hint)
	MsgView forsendhint;
	@BindView(R.id.frament_for_received_hint)
	MsgView receivedhint;
	@BindView(R.id.my_yue)
	TextView myyue;
	@BindView(R.id.perfect_view)
	RelativeLayout perfectView;
	@BindView(R.id.perfact_text)
	TextView perfactText;
	@BindView(R.id.perfact_btn)
	TextView perfactBtn;


	/**
	 * Latest order counts from OrderCountEvent. It stays null until the first such event and is
	 * passed as the "msg" extra to NewOrderActivity as it stands.
	 */
	private OrdercountBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here, not in onCreateView, so the subscription is in place before the view
		// exists. It is unregistered in onDestroy, as the cached root keeps its bound views.
		EventBus.getDefault().register(this);
	}

	/**
	 * Needs a non-empty token before any navigation. The five order tiles open NewOrderActivity
	 * with a tab label in "type"; my_pay and my_tuiguang both open ChargeCardActivity.
	 */
	@OnClick({R.id.frament_for_pay_layout,R.id.frament_for_send_layout,R.id.frament_for_received_layout,R.id.frament_for_say_layout,R.id.frament_for_back_layout,R.id.my_pay,R.id.my_tuiguang})
	public void tomydingdan(View view){
		if (TextUtils.isEmpty(ProfileDo.getInstance().getToken())){
			ToastUtil.show(getActivity(),"请先登录");
			return;
		}
		switch (view.getId()){
			case R.id.frament_for_pay_layout:
				startActivity(new Intent(getActivity(), NewOrderActivity.class).putExtra("type",
						"待付款").putExtra("msg",bean));
				break;
			case R.id.frament_for_send_layout:
				startActivity(new Intent(getActivity(), NewOrderActivity.class).putExtra("type",
						"待发货").putExtra("msg",bean));
				break;
			case R.id.frament_for_received_layout:
				startActivity(new Intent(getActivity(), NewOrderActivity.class).putExtra("type",
						"待收货").putExtra("msg",bean));
				break;
			case R.id.frament_for_say_layout:
				startActivity(new Intent(getActivity(), NewOrderActivity.class).putExtra("type",
						"待评价").putExtra("msg",bean));
				break;
			case R.id.frament_for_back_layout:
				startActivity(new Intent(getActivity(), NewOrderActivity.class).putExtra("type",
						"退款").putExtra("msg",bean));
				break;
			case R.id.my_pay:
				startActivity(new Intent(getActivity(), ChargeCardActivity.class));
				break;
			case R.id.my_tuiguang:
				startActivity(new Intent(getActivity(), ChargeCardActivity.class));
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshmoney(com.elterel.tenzhao.Event.Event.RefreshMonoey monoey){
		updateAccount();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getOrderState(com.elterel.tenzhao.Event.Event.OrderCountEvent myEvent){
		Log.d("ss", "getOrderState: "+myEvent);
		bean = myEvent.getItem();
		forpayhint.setVisibility(bean.getData().getWaitpayOrderCount()>0?View.VISIBLE:View.GONE);
		forsendhint.setVisibility(bean.getData().getWaitdeliveryCount()>0?View.VISIBLE:View.GONE);
		receivedhint.setVisibility(bean.getData().getWaitreceivedCount()>0?View.VISIBLE:View.GONE);

		// Text is written even for hidden badges; appending "" turns the int count into its
		// decimal string.
		forpayhint.setText(bean.getData().getWaitpayOrderCount()+"");
		forsendhint.setText(bean.getData().getWaitdeliveryCount()+"");
		receivedhint.setText(bean.getData().getWaitreceivedCount()+"");
	}

	@OnClick(R.id.my_yue)
	public void tomyfavorite(){
		if (TextUtils.isEmpty(ProfileDo.getInstance().getToken())){
			ToastUtil.show(getActivity(),"请先登录");
			return;
		}

		startActivity(new Intent(getActivity(),MyFavoriteActivity.class));
	}

	@OnClick(R.id.my_get_sim)
	public void getsim(){
		startActivity(new Intent(getActivity(),BuySimActivity.class));
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The first call inflates, binds and fills the views. Later calls detach the cached tree
		// from its old parent, because a View can have only one parent and the new container could
		// not otherwise add it.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_my, null);
			unbinder = ButterKnife.bind(this, mRootView);
			initView();
			initData();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}

	private void initView() {
		// The password change row is shown only when a phone number is stored.
		if (!TextUtils.isEmpty(ProfileDo.getInstance().getPhone())) {
			myChangePwd.setVisibility(View.VISIBLE);
		} else {
			myChangePwd.setVisibility(View.GONE);
		}
		updateIdInfo();
	}


	private void updateIdInfo() {
		// Handles three cases. With no phone, the row shows a bind prompt and becomes clickable,
		// leading to BindPhoneActivity through onClick. A phone equal to the IM account id hides
		// the separate id row. Otherwise both id and phone are shown. Whenever a phone exists, the
		// row's click listener is removed.
		if (TextUtils.isEmpty(ProfileDo.getInstance().getPhone())) {
			myPhoneView.setVisibility(View.VISIBLE);
			myPhone.setText("点击绑定手机号码");
			myPhoneView.setOnClickListener(this);
		} else {
			// getImAccountId() is dereferenced, so it has to be non-null whenever a phone is set.
			if (ProfileDo.getInstance().getImAccountId()
					.equals(ProfileDo.getInstance().getPhone())) {
				myIdView.setVisibility(View.GONE);
				myPhone.setText(ProfileDo.getInstance().getPhone());
			} else {
				myIdView.setVisibility(View.VISIBLE);
				myPhoneView.setVisibility(View.VISIBLE);
				myId.setText(ProfileDo.getInstance().getImAccountId());
				myPhone.setText(ProfileDo.getInstance().getPhone());
			}
			myPhoneView.setOnClickListener(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {
			IcoUrl = CsipSharedPreferences.getString("avatar_url", "");
			if (!TextUtils.isEmpty(IcoUrl)) {
				// DiskCacheStrategy.SOURCE keeps the downloaded original on disk rather than
				// resized copies.
				Glide.with(this)
					 .load(IcoUrl)
					 .diskCacheStrategy(DiskCacheStrategy.SOURCE)
					 .into(myAvatar);
			}
			myNick.setText(ProfileDo.getInstance().getNickname());
		}
	}

	/**
	 * Runs on the first inflation and again on loginReloadEvent. Without a token it shows only the
	 * login entry. With one it fills the user block and makes this fragment the click listener for
	 * the signed-in rows that onClick handles.
	 */
	private void initData() {
		myJoinShop.setOnClickListener(this);
		myJoinZst.setOnClickListener(this);
		myAboutUs.setOnClickListener(this);
		if (TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {
			userInfoView.setVisibility(View.GONE);
			userLogin.setVisibility(View.VISIBLE);
			userLogin.setOnClickListener(this);
			myQr.setVisibility(View.GONE);
		} else {
			userLogin.setVisibility(View.GONE);
			userInfoView.setVisibility(View.VISIBLE);

			myQr.setVisibility(View.GONE);
			IcoUrl = CsipSharedPreferences.getString("avatar_url", "");
			if (!TextUtils.isEmpty(IcoUrl)) {
				Glide.with(this)
					 .load(IcoUrl)
					 .diskCacheStrategy(DiskCacheStrategy.SOURCE)
					 .into(myAvatar);
			}
			myNick.setText(ProfileDo.getInstance().getNickname());
			LogUtils.d("IM账号====" + ProfileDo.getInstance().getImAccountId());
			myId.setText(ProfileDo.getInstance().getImAccountId());
			myAvatar.setOnClickListener(this);
			myConfig.setOnClickListener(this);
			myQr.setOnClickListener(this);

			myAdvaceConfig.setOnClickListener(this);
			myChangePwd.setOnClickListener(this);
			myJoinShop.setOnClickListener(this);
			myJoinZst.setOnClickListener(this);
			myLoginOut.setOnClickListener(this);
			myTrack.setOnClickListener(this);
			myAccount.setOnClickListener(this);
			mySpread.setOnClickListener(this);
			perfactBtn.setOnClickListener(this);
			// getRemainMoney() must be non-null; an empty value leaves the balance label as it is.
			if (!ProfileDo.getInstance().getRemainMoney().isEmpty()){
				myyue.setText("(￥" + ToolUtils.MoneyFormat(ProfileDo.getInstance().getRemainMoney()) + ")");
			}
		}
		// The profile fetch starts after the views are filled. On success it runs
		// ToolUtils.CheckPersonalInfo, and the failure callback does nothing.
		if (!TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {
			UrlHandle.GetUserProfile(getActivity(), new StringMsgParser() {
                @Override
                public void onSuccess(String msg) throws JSONException {
                    ToolUtils.CheckPersonalInfo();
                }

                @Override
                public void onFailed(String failedMsg) {

                }
            });
		}
	}

	/**
	 * Both callbacks read the label from the "remain_money" preference, not from msg, and fall
	 * back to "0.00" when the key is absent.
	 */
	private void updateAccount() {
		UrlHandle.getAccountAggregateAmount(getActivity(), new StringMsgorIdParser() {
			@Override
			public void onSuccess(String msg) throws JSONException {
				myyue.setText("（￥" + CsipSharedPreferences.getString("remain_money", "0.00") + ")");
			}

			@Override
			public void onFailed(int errno, String failedMsg) {
				// -1: the balance was fetched and stored, but it is 1 yuan or less.
				if (errno == -1) {
					myyue.setText("（￥" + CsipSharedPreferences.getString("remain_money", "0.00") + ")");
				}
			}
		});
	}

	/**
	 * Assigned in the first onCreateView and released in onDestroy. Because the root view is
	 * cached, the bindings last as long as the fragment, not as long as its view.
	 */
	Unbinder unbinder;

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		ToolUtils.CheckPersonalInfo();

		if (requestCode == USER_INFO_CODE) {
			myNick.setText(ProfileDo.getInstance().getNickname());
			IcoUrl = CsipSharedPreferences.getString("avatar_url", "");
			if (!TextUtils.isEmpty(IcoUrl)) {
				Glide.with(this).load(IcoUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(myAvatar);
			}
		} else if (requestCode == USER_BIND_PHONE_CODE) {
			updateIdInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.perfact_btn:
				startActivityForResult(new Intent(getActivity(), PersonalDataActivity.class), USER_PERFECT_CODE);
				break;
			case R.id.my_config:
				// Opens the profile screen for the current IM account with USER_INFO_CODE, so
				// onActivityResult then refreshes nickname and avatar.
				ToolUtils.goToRemoteDetails(getActivity(),ProfileDo.getInstance().getImAccountId(),MyProfileActivity.class,USER_INFO_CODE);
				break;
			case R.id.my_avatar://预览图片
				String avatarUrl = CsipSharedPreferences.getString("avatar_url", "");
				if (!TextUtils.isEmpty(avatarUrl)) {
					// Glide's downloadOnly(...).get() blocks, so it runs in doInBackground. The
					// cached file path reaches ImageUtil on the main thread in onPostExecute, and
					// any exception yields null and a retry toast.
					new AsyncTask<String, Void, File>() {
						@Override
						protected File doInBackground(String... params) {
							try {
								return Glide.with(MyFragment.this).load(params[0])
											.downloadOnly(Target.SIZE_ORIGINAL,
														  Target.SIZE_ORIGINAL)
											.get();
							} catch (Exception ex) {
								return null;
							}
						}

						@Override
						protected void onPostExecute(File result) {
							super.onPostExecute(result);
							if (result != null)
								ImageUtil.showImage(getActivity(), result.getPath());
							else
								Toast.makeText(getActivity(), "预览图片失败,请重试！", Toast.LENGTH_SHORT)
									 .show();
						}
					}.execute(avatarUrl);
				}
				break;
			case R.id.user_login:
				startActivity(new Intent(getActivity(), LoginActivity.class));
				break;
			case R.id.my_phone_view:
				startActivityForResult(new Intent(getActivity(),
												  BindPhoneActivity.class),
									   USER_BIND_PHONE_CODE);
				break;
			case R.id.my_account:
				Intent intent = new Intent(getActivity(), WebRomoteActivity.class);
				// Builds the page URL from the "wapslit" base and the stored token, asking for
				// page 1 with a limit of 20.
				intent.putExtra("weburl",CsipSharedPreferences.getString("wapslit","")+"/callfee/?token="+ CsipSharedPreferences.getString("token","")+"&pageNum=1&limit=20");
				startActivity(intent);
				break;
			case R.id.my_spread:
				startActivity(new Intent(getActivity(),ChargeCardActivity.class));
				break;
			case R.id.my_track:
				getActivity().startActivity(new Intent(getActivity(), TraceDetailActivity.class));
				break;
			case R.id.my_join_shop:
				ToolUtils.toOpenForWebView(getActivity(),
										   "http://www.appsite.example/zst-wap/JoinUs/JoinUs.html",0);
				break;
			case R.id.my_join_zst:
				ToolUtils.toOpenForWebView(getActivity(),
										   "http://www.appsite.example/zst-wap/toutiao/index.html",0);
				break;
			case R.id.my_change_pwd:
				startActivity(new Intent(getActivity(), UpdatePwdActivity.class));
				break;
			case R.id.my_about_us:
				startActivity(new Intent(getActivity(), AboutUsActivity.class));
				break;
			case R.id.my_advace_config:
				startActivity(new Intent(getActivity(), SystemConfigActivity.class));
				break;
			case R.id.my_login_out:
				// The cancel button's callback is empty; only the confirm button calls LogoutZst.
				DialogFactory.getConfirmDialog2(getActivity(), "退出提醒", "确定退出当前程序？", "取消",
												"确定", v1 -> {
						}, v1 -> {
							LogoutZst();
						}).show();
				break;
		}
	}

	/**
	 * On success it clears the session keys in preferences and ProfileDo's maps, turns off push,
	 * stops the GPS polling service, opens LoginActivity with "logout" set, and finishes
	 * MainActivity through its static instance. On failure it clears only the token, shows the
	 * message, and ends the process with Session.onKillProcess and System.exit.
	 */
	private void LogoutZst() {
		LogUtils.d("设置页面退出>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		UrlHandle.LoginOut(getActivity(), new StringMsgParser() {
			@Override
			public void onSuccess(String msg) {
				WaittingDialog.closeDialog();
				CsipSharedPreferences.putString("token", "");
				CsipSharedPreferences.putString("custom_business_id", "");
				CsipSharedPreferences.putString("phone", "");
				PushManager.getInstance().turnOffPush(getActivity());
				PollintUtils.stopPollingService(getActivity(), GpsService.class, "com.gd.location.service.GpsService");
				ProfileDo.getInstance().userInfoMap.clear();
				ProfileDo.getInstance().adInfos.clear();
				ProfileDo.getInstance().zstUserMap.clear();
				CsipSharedPreferences.putString("sso_userid", "");
				CsipSharedPreferences.putString("sso_nick", "");
				CsipSharedPreferences.putString("sso_gender", "");
				CsipSharedPreferences.putString("sso_ico", "");
				CsipSharedPreferences.putString("sso_province", "");
				CsipSharedPreferences.putString("sso_city", "");
				CsipSharedPreferences.putInt("sso_login", 0);
				Intent intent = new Intent(getActivity(), LoginActivity.class).putExtra("logout", true);
				startActivity(intent);
				MainActivity.instance.finish();
				// Setting the static field to null after finish() means later code cannot reach
				// the finished activity through it.
				MainActivity.instance=null;
			}

			@Override
			public void onFailed(String failedMsg) {
				WaittingDialog.closeDialog();
				CsipSharedPreferences.putString("token", "");
				Toast.makeText(getActivity(), failedMsg, Toast.LENGTH_SHORT).show();
				PushManager.getInstance().turnOffPush(getActivity());
				Session.onKillProcess();
				System.exit(0);
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			myId.setText(ProfileDo.getInstance().getImAccountId());
			myNick.setText(ProfileDo.getInstance().getNickname());
		}
		super.onHiddenChanged(hidden);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(Event.userInfoEvent event) {
		// Skips the update once the host activity is gone or finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			myId.setText(ProfileDo.getInstance().getImAccountId());
			myNick.setText(ProfileDo.getInstance().getNickname());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(Event.updateIdInfoEvent event) {
		LogUtils.d("刷新个人信息============================================");
		// Runs CheckPersonalInfo again and changes no views itself.
		ToolUtils.CheckPersonalInfo();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(Event.loginReloadEvent event) {
		updateIdInfo();
		initData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(Event.refashForDetailsEvent event) {
		// A percent of 0 hides the completion banner and turns status-bar translucency off. Any
		// other value is put into the perfect_toast string; for example, 60 fills that resource's
		// placeholder with "60", and the banner is then shown.
		if (event.getPercent() == 0)
		{
			perfectView.setVisibility(View.GONE);
			StatusBarUtil.setStatusBarTranslucent(getActivity(),false);
		}
		else
		{
			String hint=String.format(getResources().getString(R.string.perfect_toast),String.valueOf(event.getPercent()));
			perfactText.setText(hint);
			perfectView.setVisibility(View.VISIBLE);
		}
	}
}
