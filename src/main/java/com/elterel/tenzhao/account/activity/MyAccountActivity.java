/*
 * Shows the signed-in account summary and sends taps on its rows to related screens. initView
 * fills the text views from the ProfileDo singleton and from values cached in
 * CsipSharedPreferences (remaining money, package expiry, avatar URL), so the screen shows
 * whatever was last stored there and fetches nothing itself. The rows and the avatar all register
 * this activity as their listener. onClick either starts another activity or, for the avatar,
 * downloads the image in the background and opens a full-size preview.
 */
package com.elterel.tenzhao.account.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.charge.activity.ChargeActivity;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.DateUtil;
import com.elterel.tenzhao.victory.crop.ImageUtil;
import com.elterel.tenzhao.view.WebRomoteActivity;

import java.io.File;

public class MyAccountActivity extends BaseActivity {

    private ImageView HeadImg;//头像
    private RelativeLayout viewTotal;
    private RelativeLayout viewData;
    private RelativeLayout viewPackage;
    private RelativeLayout viewExpiry;
    private RelativeLayout viewRechargeQuery;
    private TextView packageTxt;
    private TextView expiryTxt;
    private TextView account_txt_data;
    private TextView totalTxt;
    private TextView phoneView;
    private TextView nickView;
    private RelativeLayout account_view_pay_query, account_view_card;
    private RelativeLayout viewRedPacket;
    /**
     * Avatar URL read from preferences in initView; when it is empty no avatar is loaded and
     * tapping the photo does nothing.
     */
    private String IcoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        phoneView = (TextView) findViewById(R.id.account_view_phone);
        nickView = (TextView) findViewById(R.id.account_view_nick);

        viewTotal = (RelativeLayout) findViewById(R.id.account_view_total);
        viewTotal.setOnClickListener(this);
        totalTxt = (TextView) findViewById(R.id.account_txt_total);

        viewPackage = (RelativeLayout) findViewById(R.id.account_view_package);
        viewPackage.setOnClickListener(this);

        viewExpiry = (RelativeLayout) findViewById(R.id.account_view_expiry);
        viewExpiry.setOnClickListener(this);

        viewRechargeQuery = (RelativeLayout) findViewById(R.id.account_view_recharge_query);
        viewRechargeQuery.setOnClickListener(this);

        viewData = (RelativeLayout) findViewById(R.id.account_view_data);
        viewData.setOnClickListener(this);

        viewRedPacket = (RelativeLayout) findViewById(R.id.account_view_redpacket);
        viewRedPacket.setOnClickListener(this);

        account_view_pay_query = (RelativeLayout) findViewById(R.id.account_view_pay_query);
        account_view_pay_query.setOnClickListener(this);

        account_view_card = (RelativeLayout) findViewById(R.id.account_view_card);
        account_view_card.setOnClickListener(this);

        packageTxt = (TextView) findViewById(R.id.account_txt_package);
        expiryTxt = (TextView) findViewById(R.id.account_txt_expiry);

        account_txt_data = (TextView) findViewById(R.id.account_txt_data);
        // Remaining data comes from the ProfileDo singleton rather than from the cached
        // preferences used for the other rows.
        account_txt_data.setText(ProfileDo.getInstance().getRemainData());

        HeadImg = (ImageView) findViewById(R.id.profile_photo);  //头像

        // Defaults to "0", so the balance row shows zero rather than staying blank when nothing
        // was cached.
        String remain = CsipSharedPreferences.getString("remain_money", "0");
        String expiry = CsipSharedPreferences.getString("package_expiry", "");
        // A non-empty package_expiry means a yearly package exists. The stored value must be a
        // numeric timestamp string, because Long.valueOf throws NumberFormatException otherwise;
        // DateUtil then turns it into a yyyy-MM-dd date.
        if (!TextUtils.isEmpty(expiry)) {
            packageTxt.setText("包年套餐");
            expiry = DateUtil.getTimeString(Long.valueOf(expiry), "yyyy-MM-dd");
            expiryTxt.setText(expiry);
        } else {
            packageTxt.setText("无套餐");
            expiryTxt.setText("---");
        }
        totalTxt.setText(remain);

        phoneView.setText(ProfileDo.getInstance().getImAccountId());
        nickView.setText(ProfileDo.getInstance().getNickname());

        IcoUrl = CsipSharedPreferences.getString("avatar_url", "");
        if (!TextUtils.isEmpty(IcoUrl)) {
            // DiskCacheStrategy.SOURCE keeps the original downloaded data on disk, so the preview
            // download in onClick for the same URL can reuse it.
            Glide.with(this)
                    .load(IcoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(HeadImg);

        }

        // tvTitle and ivRight are inherited from BaseActivity; the right-hand title-bar icon is
        // hidden on this screen.
        tvTitle.setText(R.string.myAccount);
        ivRight.setVisibility(View.GONE);
        HeadImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick sees every click first, including those from registered rows that have no
        // case in the switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_view_data:
                startActivity(new Intent(this, PhoneDataActivity.class));
                break;
            case R.id.account_view_recharge_query:
                startActivity(new Intent(this, ChargeActivity.class));
                break;
            case R.id.account_view_redpacket:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.account_view_pay_query://跳入二维码
                // Opens the payment-code screen with pay type 1 under PAY_TYPE_COUPON, which
                // QrCodeForPayActivity reads into its scanType.
                startActivity(new Intent(this, QrCodeForPayActivity.class).
                        putExtra(QrCodeForPayActivity.PAY_TYPE_COUPON, 1));
                break;
            case R.id.profile_photo:
                if (!TextUtils.isEmpty(IcoUrl)) {
                    // Glide's get() on downloadOnly blocks until the file is ready, so the
                    // download runs in doInBackground and the result is handled on the UI thread
                    // in onPostExecute.
                    new AsyncTask<String, Void, File>() {
                        @Override
                        protected File doInBackground(String... params) {
                            try {
                                return Glide.with(MyAccountActivity.this)
                                        .load(params[0])
                                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            } catch (Exception e) {
                                // Any failure (network error, interrupted wait, execution error)
                                // returns null, which onPostExecute turns into a toast instead of
                                // a preview.
                                return null;
                            }
                        }

                        @Override
                        protected void onPostExecute(File file) {
                            super.onPostExecute(file);
                            if (file != null)
                                ImageUtil.showImage(MyAccountActivity.this, file.getPath());
                            else
                                Toast.makeText(MyAccountActivity.this, "预览图片失败,请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }.execute(IcoUrl);
                }
                break;
            case R.id.account_view_total:
                Intent intent = new Intent(this, WebRomoteActivity.class);
                // The page URL is the saved wapslit base with "/callfee/?token=", the saved token
                // and a fixed first page of 20 entries appended.
                intent.putExtra("weburl", CsipSharedPreferences.getString("wapslit", "") + "/callfee/?token=" + CsipSharedPreferences.getString("token", "") + "&pageNum=1&limit=20");
                startActivity(intent);
                break;
        }
    }


}
