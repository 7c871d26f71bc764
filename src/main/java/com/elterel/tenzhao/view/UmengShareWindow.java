/*
 * Shows a full-screen popup of share targets and runs the share the user taps. Every button click
 * first dismisses the popup and then sends the ShareBean to one target. The chat and social
 * targets go through ShareSDK, and each reports back with a toast and a listener callback. The
 * in-app option hands the bean to the listener, and the browser option opens its URL.
 * setShareDataInfo must be called before the popup can be clicked, because every share method
 * reads shareBean.
 */
package com.elterel.tenzhao.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.ShareBean;

import java.util.HashMap;

/**
 * 分享。
 */
public class UmengShareWindow extends PopupWindow implements OnClickListener {
	private View mView;
	private Context mContext;
	LinearLayout zstShare,ieOpen;
	private View partentView;
	private OnUmengSharedListener listener;
	private ShareBean shareBean;
	public UmengShareWindow(Context context) {
		// Both dimensions are MATCH_PARENT, so the window covers the screen and the root layout
		// acts as a backdrop that closes it when tapped.
		super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.mContext = context;
		initView();
	}

	private void initView() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.popup_umengshare, null);
		LinearLayout weixinlayout = (LinearLayout) mView
				.findViewById(R.id.ll_share_wx);
		LinearLayout friendlayout = (LinearLayout) mView
				.findViewById(R.id.ll_share_cicle);
		LinearLayout qqlayout = (LinearLayout) mView.findViewById(R.id.ll_share_qq);
		LinearLayout qqzonelayout = (LinearLayout) mView
				.findViewById(R.id.ll_share_qqzone);
		LinearLayout weibolayout = (LinearLayout) mView
				.findViewById(R.id.ll_share_weibo);
		 zstShare = (LinearLayout) mView.findViewById(R.id.ll_share_zst); 
		 ieOpen = (LinearLayout) mView.findViewById(R.id.ll_ie_open);
		TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
		RelativeLayout layout = (RelativeLayout) mView
				.findViewById(R.id.popupWindow_layout);
		// With no login token, the in-app share and browser rows are set to GONE and take no
		// space. hidenternalshare instead uses INVISIBLE, which keeps their space.
		if (TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {
			zstShare.setVisibility(View.GONE);
			ieOpen.setVisibility(View.GONE);
		}
		weixinlayout.setOnClickListener(this);
		friendlayout.setOnClickListener(this);
		qqlayout.setOnClickListener(this);
		qqzonelayout.setOnClickListener(this);
		weibolayout.setOnClickListener(this);
		zstShare.setOnClickListener(this);
		ieOpen.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		layout.setOnClickListener(this);
		mView.getAnimation();
		// Not focusable, but touchable and dismissed by outside touches. A non-null background is
		// what lets a PopupWindow react to outside touches on older Android releases.
		this.setFocusable(false);
		this.setTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		update();
		setContentView(mView);
	}

	@Override
	public void onClick(View v) {
		// dismiss() comes before each share call, so the popup is already closed when the target
		// app or chooser comes up.
		switch (v.getId()) {
		case R.id.popupWindow_layout:
			dismiss();
			break;
		case R.id.ll_share_wx:
			dismiss();
			sharedWeixin();
			break;
		case R.id.ll_share_cicle:
			dismiss();
			sharedFriend();
			break;
		case R.id.ll_share_qq:
			dismiss();
			sharedQQ();
			break;
		case R.id.ll_share_qqzone:
			dismiss();
			sharedQQzone();
			break;
		case R.id.ll_share_weibo:
			dismiss();
			sharedWeibo();
			break;
		case R.id.ll_share_zst:
			dismiss();
			sharedZst();
			break;
		case R.id.ll_ie_open:
			dismiss();
			isOpen();
			break;
		case R.id.tv_cancel:
			dismiss();
			break;
		}
	}
	/**
	 * 隐藏站内分享
	 * */
	public void hidenternalshare() {
		zstShare.setVisibility(View.INVISIBLE);
		ieOpen.setVisibility(View.INVISIBLE);
	}
	/**
	 * Must run before the popup is shown. With shareBean still null, any share button throws a
	 * NullPointerException when it reads the bean.
	 */
	public void setShareDataInfo(View partentView, ShareBean shareBean) {
		this.partentView = partentView;
		this.shareBean = shareBean;
	}
/**
 * 分享微信
 * */
	private void sharedWeixin() {
		// Sent as a web page card: content as text, plus title, link and image URL.
		Wechat.ShareParams params = new Wechat.ShareParams();
		params.setText(shareBean.getContent());
		params.setTitle(shareBean.getTitle());
		params.setUrl(shareBean.getUrl());
		params.setShareType(Platform.SHARE_WEBPAGE);
		params.setImageUrl(shareBean.getShareImage());
		Platform wxPlatform = ShareSDK.getPlatform(Wechat.NAME);
		// The callback is set on the shared Platform object before each share, so it replaces the
		// one from any earlier share. With no listener set, neither the toast nor the callback
		// happens. A cancel is reported as failed().
		wxPlatform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
				if (listener != null) {
					getShareResultMsg(R.string.wx, R.string.share_fail);
					listener.failed();
				}

			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
				if (listener != null) {
					getShareResultMsg(R.string.wx, R.string.share_ok);
					listener.success();
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				if (listener != null) {
					getShareResultMsg(R.string.wx, R.string.share_cancel);
					listener.failed();
				}
			}
		});
		wxPlatform.share(params);
	}
/**
 * 分享朋友圈
 * */
	private void sharedFriend() {
		// Same card fields as the chat share, sent to the moments platform with the same callback
		// pattern.
		WechatMoments.ShareParams params = new WechatMoments.ShareParams();
		params.setText(shareBean.getContent());
		params.setTitle(shareBean.getTitle());
		params.setUrl(shareBean.getUrl());
		params.setShareType(Platform.SHARE_WEBPAGE);
		params.setImageUrl(shareBean.getShareImage());
		Platform wxCircle = ShareSDK.getPlatform(WechatMoments.NAME);
		wxCircle.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
				if (listener != null) {
					getShareResultMsg(R.string.wx_circle, R.string.share_fail);
					listener.failed();
				}

			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
				if (listener != null) {
					getShareResultMsg(R.string.wx_circle, R.string.share_ok);
					listener.success();
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				if (listener != null) {
					getShareResultMsg(R.string.wx_circle, R.string.share_cancel);
					listener.failed();
				}
			}
		});
		wxCircle.share(params);
	}
/**
 * 分享qq
 * */
	private void sharedQQ() {
		// 分享qq
		QQ.ShareParams params = new QQ.ShareParams();
		params.setTitle(shareBean.getTitle());
		params.setText(shareBean.getContent());
		params.setShareType(Platform.SHARE_WEBPAGE);
		// QQ takes the link through setTitleUrl, not setUrl.
		params.setTitleUrl(shareBean.getUrl()); // 网友点击链接后的
		params.setImageUrl(shareBean.getShareImage());
		Platform weQQ = ShareSDK.getPlatform(QQ.NAME);
		weQQ.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
				if (listener != null) {
					getShareResultMsg(R.string.qqtitle, R.string.share_fail);
					listener.failed();
				}

			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
				if (listener != null) {
					getShareResultMsg(R.string.qqtitle, R.string.share_ok);
					listener.success();
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				if (listener != null) {
					getShareResultMsg(R.string.qqtitle, R.string.share_cancel);
					listener.failed();
				}
			}
		});
		weQQ.share(params);
	}
/**
 * 分享空间
 * */
	private void sharedQQzone() {
		// 分享空间
		QZone.ShareParams params = new QZone.ShareParams();
		params.setText(shareBean.getContent());
		params.setTitle(shareBean.getTitle());
		params.setShareType(Platform.SHARE_WEBPAGE);
		// QZone also takes the link through setTitleUrl.
		params.setTitleUrl(shareBean.getUrl()); // 网友点击链接后的
		params.setImageUrl(shareBean.getShareImage());
		Platform qqzone = ShareSDK.getPlatform(QZone.NAME);
		qqzone.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
				if (listener != null) {
					getShareResultMsg(R.string.qqzone, R.string.share_fail);
					listener.failed();
				}
			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
				if (listener != null) {
					getShareResultMsg(R.string.qqzone, R.string.share_ok);
					listener.success();
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				if (listener != null) {
					getShareResultMsg(R.string.qqzone, R.string.share_cancel);
					listener.failed();
				}
			}
		});
		qqzone.share(params);
	}
/**
 * 分享微博
 * */
	private void sharedWeibo() {
		// 分享微博
		SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
		// Weibo gets no separate link field, so the URL is joined directly after the content with
		// no separator. Content "Hi" and URL "u" give the text "Hiu".
		params.setText(shareBean.getContent()
				+ shareBean.getUrl());
		params.setTitle(shareBean.getTitle());
		params.setShareType(Platform.SHARE_WEBPAGE);
		params.setImageUrl(shareBean.getShareImage());
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
				if (listener != null) {
					getShareResultMsg(R.string.weibo, R.string.share_fail);
					listener.failed();
				}

			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
				if (listener != null) {
					getShareResultMsg(R.string.weibo, R.string.share_ok);
					listener.success();
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				if (listener != null) {
					getShareResultMsg(R.string.weibo, R.string.share_cancel);
					listener.failed();
				}
			}
		});
		weibo.share(params);
	}
/**
 * 分享站内 
 * */
	private void sharedZst() {
		// In-app sharing skips ShareSDK entirely. The bean goes straight to the listener, and with
		// no listener the click does nothing beyond closing the popup.
		if (listener != null) {
			listener.toZstShareSucess(shareBean);
		}

	}
/**
 * 
 * 默认浏览器打开网址*/
	private void isOpen() {
		// Hands the URL to whichever activity handles ACTION_VIEW. A null URL starts nothing, but
		// an empty string is still parsed and sent.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (shareBean.getUrl()!=null) {
			Uri content_url = Uri.parse(shareBean.getUrl());
			intent.setData(content_url);
			mContext.startActivity(intent);
		}
	}
/**
 * 反馈消息
 **/
	public void getShareResultMsg(int share_x, int share_result) {
		// The toast is the platform name immediately followed by the result text, e.g. the wx
		// string plus share_ok.
		Toast.makeText(mContext,
				mContext.getResources().getString(share_x)	+ mContext.getResources().getString(share_result),
				Toast.LENGTH_SHORT).show();
	}
  /**设置*/
	public void setOnUmengSharedListener(OnUmengSharedListener listener) {
		this.listener = listener;
	}
/**
 * 关闭分享窗口
 * */
	public void closeWindowsView() {
		this.dismiss();
	}

	/**
	 * success() follows a completed share. failed() covers both errors and cancels.
	 * toZstShareSucess receives the bean for in-app sharing.
	 */
	public interface OnUmengSharedListener {
		public abstract void success();

		public abstract void failed();
		
		public abstract void toZstShareSucess(ShareBean bean);
	}
}
