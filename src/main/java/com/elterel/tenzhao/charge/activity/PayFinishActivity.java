/*
 * Shows the result screen after a payment, recharge or exchange and offers links onward. The
 * caller passes a PayInfoBean under PAY_RESULT_INFO. onCreate sets the layout, binds the view
 * fields through ButterKnife, and then runs initView and initData in that order. initData fills
 * the rows according to the bean's numeric product type and registers the activity as the click
 * listener. onClick reads the same bean again to decide which screen to open, then finishes this
 * one.
 */
package com.elterel.tenzhao.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.MainActivity;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.account.activity.PhoneDataActivity;
import com.elterel.tenzhao.account.activity.QrCodeForPayActivity;
import com.elterel.tenzhao.bean.PayInfoBean;
import com.elterel.tenzhao.nearby.NeadByActivity;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.view.WebRomoteActivity;

/**
 * 支付完成
 */

public class PayFinishActivity extends BaseActivity {
    /**
     * Intent extra key for the Parcelable PayInfoBean; initData reads it with getParcelableExtra.
     */
    public static final String PAY_RESULT_INFO = "payinfo";
    @BindView(R.id.pay_to_near)
    RelativeLayout pay_to_near;
    @BindView(R.id.pay_to_qr)
    RelativeLayout pay_to_qr;
    @BindView(R.id.pay_result_info)
    TextView pay_result_info;
    @BindView(R.id.pay_result_remark)
    TextView pay_result_remark;

    @BindView(R.id.pay_order_id)
    TextView pay_order_id;
    @BindView(R.id.pay_order_time)
    TextView pay_order_time;
    @BindView(R.id.pay_order_type)
    TextView pay_order_type;
    @BindView(R.id.pay_account)
    TextView pay_account;
    @BindView(R.id.pay_order_info)
    TextView pay_order_info;
    @BindView(R.id.pay_order_ammount)
    TextView pay_order_ammount;
    @BindView(R.id.pay_order_give)
    TextView pay_order_give;

    @BindView(R.id.pay_reslut_find_btn)
    ImageView pay_reslut_find_btn;

    @BindView(R.id.pay_close_btn)
    ImageView pay_close_btn;

    @BindView(R.id.pay_type_view)
    LinearLayout pay_type_view;
    @BindView(R.id.pay_ammount_view)
    LinearLayout pay_ammount_view;



    /**
     * Set once in initData and read again in onClick, so the click handling depends on initData
     * having run first.
     */
    private PayInfoBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_finish);
        // Must come before initView and initData, because both use the bound fields that
        // PayFinishActivity_ViewBinding assigns.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // ivRight and ivBack are inherited from BaseActivity and hidden here, so the buttons wired
        // in initData are the visible ways off this screen.
        ivRight.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // The product type is a numeric string. Types "0", "1" and "2" show the payment-method and
        // amount rows. Any other type hides both rows, which is why cases 3 and 4 below never set
        // an amount.
        bean=getIntent().getParcelableExtra(PAY_RESULT_INFO);
        //根据不同类型判断解决方案
        /**
         *         0 流量直充
         *         1 话币充值
         *         2 流量包充值
         *         3 流量兑换
         *         4 话币充值
         */

        if(bean.getProductType().equals("0")||bean.getProductType().equals("1")||bean.getProductType().equals("2")){
            pay_order_type.setVisibility(View.VISIBLE);
            // Type 0 is labelled Alipay and type 1 WeChat Pay. Any other value leaves the text
            // from the layout.
            switch (bean.getType()){
                case 0:
                    pay_order_type.setText("支付宝支付");
                    break;
                case 1:
                    pay_order_type.setText("微信支付");
                    break;
            }
            pay_order_ammount.setText(bean.getValue());
        }else{
            pay_ammount_view.setVisibility(View.GONE);
            pay_type_view.setVisibility(View.GONE);
        }

        // Parses the same product-type string. Each case sets the title, the headline, the order
        // description and the remark. For example, type "0" with data "500" formats pay_result_cz
        // with 500 and appends "M流量", and the order info becomes "助商通500M流量套餐".
        switch (Integer.valueOf(bean.getProductType())){
            case 0:
                tvTitle.setText("流量直充");
                pay_result_info.setText(String.format(getResources().getString(R.string.pay_result_cz),bean.getData())+"M流量");
                // The recipient line is shown only when the bean carries a phone. The gift line is
                // made visible only when givedata is non-null; otherwise it keeps its layout
                // visibility.
                if(bean.getReceivePhone()!=null){
                    pay_account.setVisibility(View.VISIBLE);
                    pay_account.setText(String.format(getResources().getString(R.string.pay_account_cz_info),bean.getReceivePhone()));
                }else
                    pay_account.setVisibility(View.GONE);
                if(bean.getGivedata()!=null){
                    pay_order_give.setText(String.format(getResources().getString(R.string.pay_give),bean.getGivedata()));
                    pay_order_give.setVisibility(View.VISIBLE);
                }

                pay_order_info.setText("助商通"+bean.getData()+"M流量套餐");
                pay_order_ammount.setText(bean.getValue()+"元");
                // Only type 0 hides the lookup button. For every other type it stays visible, and
                // onClick handles types 1 to 4.
                pay_reslut_find_btn.setVisibility(View.GONE);
                pay_result_remark.setText("流量到账时间以运营商为准，最迟48小时到账");
                break;
            case 1:
                tvTitle.setText("话币充值");
                pay_result_info.setText(String.format(getResources().getString(R.string.pay_result_cz),bean.getReValue())+"元话币");
                pay_order_info.setText("助商通"+bean.getReValue()+"元话币套餐");
                pay_order_ammount.setText(bean.getValue()+"元");
                pay_account.setVisibility(View.GONE);
                pay_result_remark.setText("话币充值，最迟1小时到账");
                break;
            case 2:
                tvTitle.setText("流量包充值");
                pay_result_info.setText(String.format(getResources().getString(R.string.pay_result_cz),bean.getData())+"M流量包");
                pay_account.setVisibility(View.GONE);
                pay_order_ammount.setText(bean.getValue()+"元");
                pay_order_info.setText("助商通"+bean.getData()+"M流量包套餐");
                pay_result_remark.setText("流量包充入助商通账户，最迟1小时到账");
                break;
            // Exchange uses the pay_result_dh format instead of pay_result_cz, and like type 0 it
            // shows the recipient and gift lines.
            case 3:
                tvTitle.setText("流量兑换");
                pay_result_info.setText(String.format(getResources().getString(R.string.pay_result_dh),bean.getData())+"M流量");
                pay_order_info.setText("助商通"+bean.getData()+"M兑换流量包套餐");
                if(bean.getReceivePhone()!=null){
                    pay_account.setVisibility(View.VISIBLE);
                    pay_account.setText(String.format(getResources().getString(R.string.pay_account_cz_info),bean.getReceivePhone()));
                }else
                    pay_account.setVisibility(View.GONE);
                if(bean.getGivedata()!=null){
                    pay_order_give.setText(String.format(getResources().getString(R.string.pay_give),bean.getGivedata()));
                    pay_order_give.setVisibility(View.VISIBLE);
                }
                pay_result_remark.setText("流量到账时间以运营商为准，最迟48小时到账");
                break;
            // No amount is set because the amount row was hidden above for this type.
            case 4:
                tvTitle.setText("话币充值");
                pay_result_info.setText(String.format(getResources().getString(R.string.pay_result_cz),bean.getReValue())+"元话币");
                pay_account.setVisibility(View.GONE);
                pay_order_info.setText("助商通"+bean.getReValue()+"元充值卡");
                pay_result_remark.setText("话币充值，即时到账");
                break;
        }
        // The order number and time are set for every product type, after the switch.
        pay_order_id.setText(bean.getOrderNum());
        pay_order_time.setText(bean.getOrdertime());
        // The activity itself is the listener for all four buttons, so onClick tells them apart by
        // view id.
        pay_to_qr.setOnClickListener(this);
        pay_to_near.setOnClickListener(this);
        pay_reslut_find_btn.setOnClickListener(this);
        pay_close_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first, before the ids specific to this screen are
        // checked.
        super.onClick(v);
        switch (v.getId()){
            case R.id.pay_reslut_find_btn:
                // Types 1 and 4 open WebRomoteActivity, and types 2 and 3 open PhoneDataActivity.
                // Type 0 has no case, which matches its lookup button being hidden.
                switch(Integer.valueOf(bean.getProductType())){
                    case 1:
                        Intent intent=new Intent(PayFinishActivity.this,WebRomoteActivity.class);
                        // The URL is the stored "wapslit" base, then "/callfee/?token=", the
                        // stored token, and the first page of 20 entries. A missing preference
                        // contributes an empty string.
                        intent.putExtra("weburl",CsipSharedPreferences.getString("wapslit","")+"/callfee/?token="+
                                CsipSharedPreferences.getString("token","")+"&pageNum=1&limit=20");
                        startActivity(intent);
                        finish();
                        break;
                    case 2:
                        startActivity(new Intent(PayFinishActivity.this, PhoneDataActivity.class));
                        finish();
                        break;
                    case 3:
                        startActivity(new Intent(this, PhoneDataActivity.class));
                        finish();
                        break;
                    case 4:
                        Intent intent_=new Intent(PayFinishActivity.this,WebRomoteActivity.class);
                                intent_.putExtra("weburl",CsipSharedPreferences.getString("wapslit","")+"/callfee/?token="+
                                CsipSharedPreferences.getString("token","")+"&pageNum=1&limit=20");
                        startActivity(intent_);
                        finish();
                        break;
                }
                break;
            case R.id.pay_to_qr:
                // Passes 1 under QrCodeForPayActivity's PAY_TYPE_COUPON key.
                startActivity(new Intent(PayFinishActivity.this, QrCodeForPayActivity.class).putExtra(QrCodeForPayActivity.PAY_TYPE_COUPON, 1));
                finish();
                break;
            case R.id.pay_to_near:
                startActivity(new Intent(PayFinishActivity.this, NeadByActivity.class));
                finish();
                break;
            case R.id.pay_close_btn:
                // Every navigation branch calls finish, so this screen is not kept on the back
                // stack.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }
}
