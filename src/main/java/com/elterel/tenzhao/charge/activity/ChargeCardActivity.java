/*
 * Tops up phone coins with a prepaid card. The user enters the card number and password, the
 * server redeems them, and on success the result screen opens with a PayInfoBean of product type
 * 4. Both inputs are trimmed and must be non-empty before any request is sent.
 */
package com.elterel.tenzhao.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.PayInfoBean;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.DateUtil;
import com.elterel.tenzhao.utils.ToolUtils;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.WaittingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值卡充值：输入卡号和密码充入话币，成功后进入支付结果页（类型 4）
 */
public class ChargeCardActivity extends BaseActivity {

    private EditText mCardNumInput;
    private EditText mCardPwdInput;
    private Button mChargeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_card);
        initView();
        // initView runs first, because initData uses mChargeBtn.
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("充值卡充值");
        mCardNumInput = (EditText) findViewById(R.id.charge_card_num);
        mCardPwdInput = (EditText) findViewById(R.id.charge_card_pwd);
        mChargeBtn = (Button) findViewById(R.id.charge_card_btn);
    }

    @Override
    protected void initData() {
        super.initData();
        mChargeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.charge_card_btn:
                onCharge();
                break;
        }
    }

    private void onCharge() {
        // Final because the success callback reuses it as the order number shown on the result
        // screen.
        final String cardNum = mCardNumInput.getText().toString().trim();
        String cardPwd = mCardPwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(cardNum)) {
            Toast.makeText(this, "请输入充值卡卡号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cardPwd)) {
            Toast.makeText(this, "请输入充值卡密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Closed as the first step in both callbacks, including when the server rejects the card.
        WaittingDialog.loadDialog(this);
        // 成功时返回整个响应体，其中 money 为充入的话币（元）；失败时 UrlHandle 已提示 msg
        UrlHandle.RechargeCard(this, cardNum, cardPwd, new StringMsgParser() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                WaittingDialog.closeDialog();
                // getString throws JSONException when money is missing; by then the dialog is
                // already closed and no result screen opens.
                JSONObject json = new JSONObject(msg);
                PayInfoBean bean = new PayInfoBean();
                // Only productType, reValue, orderNum and ordertime are set, so type stays 0 and
                // the paid amount, data and phone stay null.
                bean.setProductType("4");
                // The money string is passed through MoneyFormat before it is shown as the coins
                // received.
                bean.setReValue(ToolUtils.MoneyFormat(json.getString("money")));
                // The card number fills the order number slot on the result screen.
                bean.setOrderNum(cardNum);
                bean.setOrdertime(DateUtil.getTimeString(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm:ss"));
                Intent intent = new Intent(ChargeCardActivity.this, PayFinishActivity.class);
                intent.putExtra(PayFinishActivity.PAY_RESULT_INFO, bean);
                startActivity(intent);
                // Finishing removes the card form from the back stack.
                finish();
            }

            @Override
            public void onFailed(String msg) {
                WaittingDialog.closeDialog();
            }
        });
    }
}
