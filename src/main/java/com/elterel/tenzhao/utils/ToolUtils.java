/*
 * Static helpers for an Android app, in three groups: resolving image Uris to files through
 * MediaStore, building sorted key=value strings that are signed with a trailing key and an MD5
 * hash, and formatting or converting numbers, names and phone numbers. The navigation helpers read
 * the login token from ProfileDo or CsipSharedPreferences. When it is empty they open
 * LoginActivity; otherwise they start WebViewActivity, BlackWebViewActivity or a caller-given
 * class. Network helpers pass callbacks to UrlHandle and show or close WaittingDialog around the
 * request. textHtmlClick swaps a TextView's URLSpans for MyURLSpan, whose clicks go back through
 * toOpenForWebView.
 */
package com.elterel.tenzhao.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.bean.ImFriendBean;
import com.elterel.tenzhao.bean.ShareBean;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.nearby.NeadByActivity;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.StringMsgorIdParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.BlackWebViewActivity;
import com.elterel.tenzhao.view.WaittingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 类说明：公共方法类，放一些共用的公共方法
 * 
 * 
 */
public class ToolUtils {

	/**
	 * token为空
	 */
	public final static int NOTOKEN = -1;

	/**
	 * 手机没绑定
	 */
	public final static int NOPHONENUMBER = -2;

	/**
	 * 正常
	 */
	public final static int NORMAL = 0;

	/**
	 * 
	 * @param activity
	 *            公共方法 uri转file
	 * @param uri
	 * @return
	 */
	public static File getFileByUri(Activity activity, Uri uri) {
		// Filled only on the content branch, from the first row's DATA column.
		String decode = null;

		// For a file Uri the decoded path is looked up in the external images table. If no row
		// matches, the File is still built from the decoded path itself.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {

			// Stays 0 when the query returns no rows, so 0 marks "not in MediaStore".
			int id = 0;

			String path = uri.getEncodedPath();

			if (path != null) {

				// Percent escapes are undone so the path matches the stored DATA value, e.g.
				// "/a%20b.jpg" becomes "/a b.jpg".
				path = Uri.decode(path);

				ContentResolver cr = activity.getContentResolver();

				StringBuffer buff = new StringBuffer();

				// The path is bound as a selection argument to the "?" rather than joined into the
				// SQL, so quotes or other special characters in a file name cannot break the
				// query.
				buff.append("(").append(Images.ImageColumns.DATA).append("=")
						.append("?").append(")");

				Cursor cur = cr.query(
						Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { Images.ImageColumns._ID,
								Images.ImageColumns.DATA },
						buff.toString(),
						new String[] { path },
						null);

				// Each row overwrites id and path, so with several matches the last row wins.
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {

					id = cur.getInt(cur.getColumnIndex(Images.ImageColumns._ID));

					// 查询的时候，使用Images.Media.DATA字段也可以用_data代替

					path = cur.getString(cur.getColumnIndex(Images.ImageColumns.DATA));

				}

				cur.close();

				if (id != 0) {

					// The rebuilt content Uri is only printed, not returned.
					Uri tempUri = Uri.parse("content://media/external/images/media/" + id);

					System.out.println("temp uri is :" + tempUri);

				}

			}

			// Null here only when the Uri had no encoded path; the method then falls through and
			// returns null.
			if (path != null) {

				return new File(path);

			}

		}

		else if ("content".equals(uri.getScheme())) {

			// A content Uri is asked directly for its DATA column, and only the first row is read.
			String[] proj = { MediaStore.Images.Media.DATA };

			Cursor cursor = activity.getContentResolver().query(uri, proj, null,
					null,
					null);

			// An empty cursor makes moveToFirst false, leaving decode null.
			if (cursor.moveToFirst()) {

				decode = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

			}

			cursor.close();

			// No row means no path: null, as for a scheme that can't be resolved.
			return decode == null ? null : new File(decode);

		} else {

			// Any other scheme is logged and yields null.
			LogUtils.d("Uri Scheme:" + uri.getScheme());

		}

		return null;

	}

	/**
	 * Signs a parameter map. Entries are sorted by key, joined as key=value&, the final "&" is
	 * replaced by "&key=" plus ProfileDo.KEY, and the whole string is hashed. Example: {b=2, a=1}
	 * with both flags false gives "a=1&b=2&key=" + KEY before MD5.Md5. Any exception makes the
	 * result null.
	 */
	public static String formatUrlMap2(Map<String, Object> paraMap,
			boolean urlEncode, boolean keyToLower) {

		String buff = null;

		try {

			List<Entry<String, Object>> infoIds = new ArrayList<Entry<String, Object>>(paraMap.entrySet());

			// 对所有传入的参数按照字段名从小到大排序

			// 排序方法
			Collections.sort(infoIds, new Comparator<Entry<String, Object>>() {

				@Override
				public int compare(Entry<String, Object> o1,
						Entry<String, Object> o2) {

					// Plain String order is case-sensitive, so uppercase keys sort first: "B"
					// comes before "a". A null key throws here and the method returns null.
					return (o1.getKey().toString().compareTo(o2.getKey()));

				}

			});

			// 构造URL 键值对的格式

			StringBuilder buf = new StringBuilder();

			for (Entry<String, Object> item : infoIds) {

				if (!TextUtils.isEmpty(item.getKey())) {

					String key = item.getKey();

					// String.valueOf turns a null value into the text "null", so a null value is
					// never skipped as empty.
					String val = String.valueOf(item.getValue());

					if (urlEncode) {

						// URLEncoder writes a space as "+", e.g. "a b" becomes "a+b".
						val = URLEncoder.encode(val, "utf-8");

					}

					// Keys are lowercased only after sorting, so {"B","a"} still yields
					// "b=..&a=..". Only in this branch are empty values kept, e.g. "a=".
					if (keyToLower) {

						buf.append(key.toLowerCase() + "=" + val);

						buf.append("&");

					} else {

						if (!TextUtils.isEmpty(val)) {

							buf.append(key + "=" + val);

							buf.append("&");

						}

					}

				}

			}

			buff = buf.toString();

			// Empty only when every key was empty or, without lowercasing, every value was empty.
			if (!buff.isEmpty()) {

				// 去除最后一个&连接符
				buff = buff.substring(0, buff.length() - 1) + "&key="
						+ ProfileDo.KEY;

				return MD5.Md5(buff);

			} else {

				// With no pairs only "key=" + KEY is hashed, through MD5Hash rather than the Md5
				// used above.
				return MD5.MD5Hash("key=" + ProfileDo.KEY);

			}

		} catch (Exception e) {

			return null;

		}

	}

	/***
	 * @param packageName
	 * @param storeName
	 * @return
	 * 返回一个启动Android应用商店的Intent，指向指定的应用
	 */

	public static Intent jumpToMarket(String packageName, String storeName) {

		// The market scheme lets any installed store app resolve the id. NEW_TASK lets the caller
		// start it from a non-Activity context.
		Uri uri = Uri.parse("market://details?id=" + packageName);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (null != storeName) {
			/**
			 * 指定应用商店
			 */
			intent.setPackage(storeName);
		}

		return intent;
	}

	/***
	 * @param 金额传入
	 * @return 金钱格式化输出，带入精确到分数的小数点
	 */

	public static String MoneyFormat(String money) {
		try {
			// Non-numeric or null input throws and the original string comes back unchanged.
			float fmoney = Float.valueOf(money);

			// Always two decimals: "5" gives "5.00", "3.14159" gives "3.14", "0.5" gives "0.50".
			DecimalFormat dec = new DecimalFormat("##0.00");

			if (Float.valueOf(dec.format(fmoney)) < 1) {

				return dec.format(fmoney);

			}

			return dec.format(fmoney);

		} catch (Exception e) {

			return money;

		}

	}

	/*****
	 * 返回用户名的首字母，无法判断时返回 #
	 * @param nickName
	 */
	public static String setUserInitialLetter(String nickName) {

		/**
		 * 类描述： 获取用户名首字符
		 */
		final class GetInitialLetter {

			/**
			 * Empty names and names starting with a digit give "#". Otherwise the first character
			 * is converted by HanziToPinyin and the first letter of the first token's target is
			 * uppercased.
			 */
			String getLetter(String string) {

				if (TextUtils.isEmpty(string)) {

					return "#";

				}

				if (Character.isDigit(string.toLowerCase().charAt(0))) {

					return "#";

				}

				ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(
						string.substring(0, 1));

				// A missing token list, an empty list or an empty target all fall back to "#".
				if (tokens != null && tokens.size() > 0 && tokens.get(0).target.length() > 0) {

					HanziToPinyin.Token token = tokens.get(0);

					String letters = token.target.substring(0, 1).toUpperCase();

					char c = letters.charAt(0);

					int p = c;

					// 只接受 A-Z
					if (p >= 65 && p <= 90) {

						return letters;

					} else {

						return "#";

					}

				} else {

					return "#";

				}

			}

		}

		String lastName = "#";

		// A non-empty name returns straight from getLetter; an empty or null name falls through to
		// "#".
		if (!TextUtils.isEmpty(nickName)) {

			return new GetInitialLetter().getLetter(nickName);

		}

		if (lastName == "#" && !TextUtils.isEmpty(nickName)) {

			lastName = new GetInitialLetter().getLetter(nickName);

		}

		return lastName;

	}

	/**
	 * 
	 * @param file
	 * @return 文件是否存在
	 */
	public static boolean fileIsExists(File file, boolean isDir) {

		try {

			// A null file or an exception from exists() lands in the catch and reads as false.
			if (!file.exists()) {

				return false;

			}

		} catch (Exception e) {

			return false;

		}

		return true;

	}

	/**
	 * 标准化输出BigDecimal,格式化为保留小数点位数
	 * @param i
	 * @param obj
	 * @return
	 */

	public static String valueToegular(int i, String obj) {

		try {

			// The value is truncated toward zero to i places, then printed as a double.
			// (2,"3.14159") gives "3.14"; (2,"5") gives "5.0" because doubleValue drops trailing
			// zeros; (2,"-1.239") gives "-1.23". Invalid input returns obj unchanged.
			BigDecimal m = new BigDecimal(obj);

			m = m.setScale(i, BigDecimal.ROUND_DOWN);

			return String.valueOf(m.doubleValue());

		} catch (Exception e) {

			return obj;

		}

	}

	/*****
	 * @param paraMap
	 *            要排序的Map对象
	 * @param urlEncode
	 *            是否需要URLENCODE
	 * @param keyToLower
	 *            是否需要将Key转换为全小写 true:key转化成小写，false:不转化
	 * @return
	 */
	public static String formatUrlMap(Map<String, String> paraMap,
			boolean urlEncode, boolean keyToLower) {

		String buff = null;

		try {

			List<Entry<String, String>> infoIds = new ArrayList<Entry<String, String>>(paraMap.entrySet());

			/*****
			 * 对所有传入的参数按照字段名从小到大排序
			 */

			Collections.sort(infoIds, new Comparator<Entry<String, String>>() {

				@Override
				public int compare(Entry<String, String> o1,
						Entry<String, String> o2) {

					return (o1.getKey().toString().compareTo(o2.getKey()));

				}

			});

			/*****
			 * 构造URL 键值对的格式
			 */

			StringBuilder buf = new StringBuilder();

			for (Entry<String, String> item : infoIds) {

				if (!TextUtils.isEmpty(item.getKey())) {

					String key = item.getKey();

					String val = item.getValue();

					if (urlEncode) {

						val = URLEncoder.encode(val, "utf-8");

					}

					if (keyToLower) {

						buf.append(key.toLowerCase() + "=" + val);

						buf.append("&");

					} else {

						if (!TextUtils.isEmpty(val)) {

							buf.append(key + "=" + val);

							buf.append("&");

						}

					}

				}

			}

			buff = buf.toString();

			if (!buff.isEmpty()) {

				/*****
				 * 去除最后一个&连接符
				 */

				buff = buff.substring(0, buff.length() - 1) + "&key="
						+ ProfileDo.KEY;

				/*
				 * Md5加密Key
				 */

				return MD5.Md5(buff);

			}

			else {

				/*
				 * Md5加密Key
				 */

				return MD5.MD5Hash("key=" + ProfileDo.KEY);

			}

		} catch (Exception e) {

			return null;

		}

	}

	public static void toOpenForWebViewInward(Context context, String wallApi,
			ShareBean bean, int result) {

		// The validated URL may be the marker "NEAR_BY_INSIDE", which opens the nearby page, or
		// the login page when there is no token.
		String url = WebUntils.getalidateURL(wallApi);

		/********
		 * 打开附近页面
		 */

		if (url.equals("NEAR_BY_INSIDE")) {

			if (TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {

				context.startActivity(new Intent(context, LoginActivity.class));

			} else {

				context.startActivity(new Intent(context, NeadByActivity.class));

			}

			return;

		}

		// URLs containing this host need a login token; without one only LoginActivity opens.
		if (url.indexOf("mall.shop.example") != -1
				&& TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {

			context.startActivity(new Intent(context, LoginActivity.class));

			return;

		}

		// A share bean opens WebViewActivity in share mode with title, remark and icon. The cast
		// means context must be an Activity here.
		if (bean != null) {

			Bundle bl = new Bundle();

			bl.putString(WebViewActivity.WEB_TITLE, bean.getTitle());

			bl.putString(WebViewActivity.WEB_REMARK, bean.getContent());

			bl.putString(WebViewActivity.WEB_URL, url);

			bl.putBoolean(WebViewActivity.WEB_TYPE, true);

			bl.putString(WebViewActivity.WEB_ICO_URL, bean.getShareImage());

			bl.putString(WebViewActivity.WEB_SHARE_TITLE, bean.getTitle());

			Intent in = new Intent(context, WebViewActivity.class);

			in.putExtra(WebViewActivity.WEB_ELEMENT, bl);

			((Activity) context).startActivityForResult(in, result);

		} else {

			// Without a bean, the validated URL goes through the plain opener with the same
			// request code.
			toOpenForWebView(context, url, result);

		}

	}

	/**
	 * 
	 * @param context
	 *            上下文对象，Activity或者getApplicationContext()
	 * @param wallApi
	 *            URL
	 */
	public static void toOpenForWebView(Context context, String wallApi,
			int resultCode) {

		// Any value containing "http" anywhere opens in WebViewActivity. An application context
		// starts the page in a new task, with no result and nothing finished.
		if (wallApi.indexOf("http") != -1) {

			Intent in = new Intent(context, WebViewActivity.class);

			Bundle bl = new Bundle();

			bl.putString(WebViewActivity.WEB_TITLE, "");

			bl.putString(WebViewActivity.WEB_URL, wallApi);

			bl.putBoolean(WebViewActivity.WEB_TYPE, false);

			// Share type 1 is set on every page opened through this branch.
			bl.putInt(WebViewActivity.WEB_SHRE_TYPE, 1);

			in.putExtra(WebViewActivity.WEB_ELEMENT, bl);

			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(in, resultCode);
			} else {
				context.startActivity(in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}

		} else {
			
			// A value without "http" goes to BlackWebViewActivity in the "webinfo" extra and gives
			// no result back.
			Intent mIntent=new Intent(context, BlackWebViewActivity.class);
			mIntent.putExtra("webinfo", wallApi);
			if (context instanceof Activity) {
				// From an Activity, the caller is finished right after the new page starts.
				context.startActivity(mIntent);
				((Activity) context).finish();
			} else {
				context.startActivity(mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}

		}

	}

	/*****
	 * @param context
	 *            获取打开WEBVIEW的Intent
	 * @param wallApi
	 * @return
	 */

	public static Intent getOpenWebview(Context context, String wallApi) {

		// Only the nearby marker is taken from the validated URL. The intent itself is built from
		// the original wallApi, and no host needs a login here.
		String url = WebUntils.getalidateURL(wallApi);

		/********
		 * 打开附近页面
		 */

		if (url.equals("NEAR_BY_INSIDE")) {

			if (TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {

				return new Intent(context, LoginActivity.class);

			} else {

				return new Intent(context, NeadByActivity.class);

			}

		}

		if (wallApi.indexOf("http") == -1) {

			wallApi = "http://" + wallApi;

		}

		Intent in = new Intent(context, WebViewActivity.class);

		Bundle bl = new Bundle();

		bl.putString(WebViewActivity.WEB_TITLE, "");

		bl.putString(WebViewActivity.WEB_URL, wallApi);

		bl.putBoolean(WebViewActivity.WEB_TYPE, false);

		bl.putInt(WebViewActivity.WEB_SHRE_TYPE, 1);

		in.putExtra(WebViewActivity.WEB_ELEMENT, bl);

		return in;

	}

	/*
	 * 打开软键盘
	 */
	public static void openKeyBord(EditText mEditText, Context context) {

		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		/**
		 * 显示输入法，然后切换键盘显示状态
		 */

		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);

		// toggleSoftInput flips the current keyboard state, with SHOW_FORCED as the show flag and
		// HIDE_IMPLICIT_ONLY as the hide flag.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

	}

	/***
	 * @param phone
	 * @return 通过手机号码生成用户ID
	 * 
	 */
	public static String PhoneCovertToAccountId(String phone) {

		// A null phone throws before this check, since nothing catches it.
		if (phone.length() == 11 && NumberUtil.isCellPhone(phone)) {

			try {

				// Multiplying by 10 and shifting right by one is multiplying by 5: 13800000000
				// gives 69000000000. Any 11-digit number starting with 1 stays 11 digits.
				return String.valueOf((Long.parseLong(phone) * 10) >> 1);

			} catch (NumberFormatException e) {

				return "";

			}

		} else {

			return phone;

		}

	}

	/***
	 * @param accountId
	 *            通过账户ID 得到手机号
	 */
	public static String accountIdCovertPhone(String accountId) {

		if (accountId.length() == 11) {

			try {

				// Doubling and dividing by 10 undoes the factor 5: 69000000000 gives back
				// 13800000000. Any 11-character number is converted, so "12345678901" gives
				// "2469135780".
				return String.valueOf((Long.parseLong(accountId) << 1) / 10);

			} catch (NumberFormatException e) {

				return "";

			}

		} else {

			return accountId;

		}

	}

	public static void openSpreadView(final Context context) {

		// Without a token only LoginActivity opens and no request is sent.
		if (TextUtils.isEmpty((ProfileDo.getInstance().getToken()))) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		}

		// The dialog opens before the request and is closed in both callbacks.
		WaittingDialog.loadDialog(context);
		UrlHandle.getMyExtendsInfo(context, new StringMsgParser() {

			@Override
			public void onSuccess(String mResponseString) {

				try {
					JSONObject mJsonObject = new JSONObject(mResponseString);
					// 返回中缺少这些字段时抛出JSONException
					mJsonObject.getString("playbillUrl");
					mJsonObject.getString("expQrUrl");
					mJsonObject.getString("shareUrl");
					
					// Page and share URLs are fixed, and the share title is built from the user's
					// nickname.
					Intent in = new Intent(context, WebViewActivity.class);
					Bundle b = new Bundle();
					b.putString(WebViewActivity.WEB_URL, "http://www.promo.example/app/index.html?from=singlemessage");
					b.putBoolean(WebViewActivity.WEB_TYPE, true);
					b.putString(WebViewActivity.WEB_TITLE, "我的推广");
					/**
					 * 统一分享的默认图片
					 */
					b.putString(WebViewActivity.WEB_ICO_URL,
							"http://img.example/advert/61/8ec167affae787825f2a72791693a8e0.png");
					b.putString(WebViewActivity.FOR_SHARE_URL, "http://www.promo.example/app/index.html?from=singlemessage");
					/**
					 * 分享的title
					 */
					String title = ProfileDo.getInstance().getNickname()
							+ "邀请您下载糖公鸡，免费领取最高14元话币";
					b.putString(WebViewActivity.WEB_SHARE_TITLE, title);
					b.putString(WebViewActivity.WEB_REMARK, context.getResources().getString(R.string.share_description));
					in.putExtra(WebViewActivity.WEB_ELEMENT, b);
					context.startActivity(in);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Reached after both a started page and a caught JSONException, so the dialog
				// never stays open on success.
				WaittingDialog.closeDialog();

			}

			@Override
			public void onFailed(String mResponseString) {
				WaittingDialog.closeDialog();
				// The failure text from the server is shown as it is.
				Toast.makeText(context, mResponseString, Toast.LENGTH_SHORT)
						.show();

			}

		});

	}

	/*****
	 * 根据AccountId 获取用户信息
	 * 
	 * @param mContext
	 * @param imId
	 */
	public static void goToRemoteDetails(final Activity mContext,
			final String imId, final Class<?> jumpClass,
			final int resultCode) {

		UrlHandle.getIMFriendInfo(mContext, imId, new StringMsgorIdParser() {

			@Override
			public void onSuccess(String mResponseString)
					throws JSONException {

				// An empty object means no such user: a toast appears and no page opens.
				if (mResponseString.equals("{}")) {

					Toast.makeText(mContext, "该用户信息不存在！",
							Toast.LENGTH_SHORT).show();

					return;

				}

				ImFriendBean friend = DataFactory
						.getInstanceByJson(ImFriendBean.class,
								mResponseString);

				try {

					// Remark name and nickname arrive URL-encoded, so "a%20b" or "a+b" becomes "a
					// b".
					friend.setRemarkName(URLDecoder.decode(friend.getRemarkName(),
							"utf-8"));

					friend.setNick(URLDecoder.decode(friend.getNick(), "utf-8"));

					/*****
					 * 手动赋值accountId
					 */

					friend.setAccountId(imId);

				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();

				}

				Intent intent = new Intent();

				intent.setClass(mContext, jumpClass);

				intent.putExtra("friends_info", friend);

				mContext.startActivityForResult(intent, resultCode);

			}

			// On failure nothing is shown and no page opens.
			@Override
			public void onFailed(int code, String mResponseString) {

			}

		});

	}
	
	
	/**
	 * 
	 * @param mActivity 上下文
	 * @param targetClass 下一个Activity的class
	 * @param mBundle 下一个Activity携带的参数
	 */
	public static void viewJumpPagemethod(Activity mActivity,Class<?> targetClass,Bundle mBundle,int resultCode) {
		// The token is read from shared preferences here, while the other helpers use ProfileDo.
		String token = CsipSharedPreferences.getString("token", "");
		if (TextUtils.isEmpty(token)) {
			// The login page is started with the caller's request code, so onActivityResult gets
			// the login result under that same code.
			mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class),resultCode);
		} else {
			Intent clickIntent = new Intent(mActivity, targetClass);
			if(mBundle!=null){
				clickIntent.putExtras(mBundle);
			}
			mActivity.startActivityForResult(clickIntent,resultCode);
		}
	}
	
	
	
	/**
	 * 
	 * @param mActivity 上下文
	 * @param intent 跳转的Intent
	 */
	public static void viewJumpIntentMethod(Activity mActivity,Intent intent,int resultCode) {
	
		// Unlike viewJumpPagemethod, login opens without a request code, so no result comes back
		// for it.
		if (TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {
			
			mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
			
		} else {
			mActivity.startActivityForResult(intent,resultCode);
		}
	}
	
	
	/**
	 * 
	 * @return -1代表token为空  -2代表手机号为空
	 */
	public static int VerifycountAMethod() {
		
			// The token is checked first, so a user missing both token and phone gets NOTOKEN.
			if(TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {
				return NOTOKEN;
			}
			if(TextUtils.isEmpty(ProfileDo.getInstance().getPhone())) {
				return NOPHONENUMBER;
			}
			return NORMAL;
	}
	
	
	/**
	 * 判断是否填写完成个人信息前四条
	 */
	public static void CheckPersonalInfo() {
		float personalInfo = 0;
		try {
			// A read that throws counts as 0.
			personalInfo = CsipSharedPreferences.getFloat("personal_info", 0);
		} catch (Exception e) {
			personalInfo = 0;
		}
		// 每条未填写的信息计25
		int missingInfo = 0;
		try {
		// The four fields are checked only when the stored value is exactly 0. Any other stored
		// value posts 0 missing.
		if (personalInfo == 0) {
			String user_nick = CsipSharedPreferences.getString("user_nick", "");
			String user_SEX = CsipSharedPreferences.getString("user_SEX", "");
			String user_area = CsipSharedPreferences.getString("user_area", "");
			String user_date = CsipSharedPreferences.getString("user_date", "");
			
				if (TextUtils.isEmpty(user_nick)) {
					// Each empty field adds 25, so the total runs from 0 to 100: empty nickname
					// and area give 50.
					missingInfo += 25;
				}
				if (TextUtils.isEmpty(user_SEX)) {
					missingInfo += 25;
				}
				if (TextUtils.isEmpty(user_area)) {
					missingInfo += 25;
				}
				if (TextUtils.isEmpty(user_date)) {
					missingInfo += 25;
				}
			}
		}catch(Exception e) {
			// 出错时保留已统计的结果
		}
		// The event is posted on every call, even when nothing was counted.
		EventBus.getDefault().post(
				new Event.refashForDetailsEvent(missingInfo));
	}
	
	
	/**
	 * 字符串设置html属性
	 * @param mContext
	 * @param textView
	 */
	public static void textHtmlClick(Context mContext, final TextView textView) {
		// LinkMovementMethod is what lets the TextView pass touches on to ClickableSpan.onClick.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = textView.getText();
		// Plain non-Spannable text keeps its old content and links.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable spannable = (Spannable) text;
			// The URL spans are collected from the original text before the copy's spans are
			// cleared.
			URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// clearSpans drops every span on the copy, not only links, so other styling is lost
			// too.
			style.clearSpans();// should clear old spans
			for (URLSpan urlSpan : urlSpans) {
				MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL(), mContext);
				// Positions come from the original text; EXCLUSIVE_INCLUSIVE extends the span over
				// text typed at its end.
				style.setSpan(myURLSpan, spannable.getSpanStart(urlSpan),
						spannable.getSpanEnd(urlSpan),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			textView.setText(style);
		}
	}

	/**
	 * A link span that holds the URL and context. On click it opens the URL through
	 * toOpenForWebView: http URLs go to WebViewActivity, anything else to BlackWebViewActivity,
	 * which also finishes an Activity context.
	 */
	private static class MyURLSpan extends ClickableSpan {

		private String mUrl;
		private Context mContext;
		
		MyURLSpan(String url, Context context) {
			mContext = context;
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			// The request code is 0.
			toOpenForWebView(mContext, mUrl, 0);
		}
	}

}
