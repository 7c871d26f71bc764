/*
 * Lets the user top up either phone coins with a call package, or mobile data with a traffic
 * package sent to a typed phone number, and pays with Alipay. Call packages load once at start.
 * Traffic packages reload whenever the phone field holds a valid cell number, including when it is
 * prefilled with the user's own phone. Choosing in one grid clears the choice in the other, so at
 * most one of mTelBean and mDataBean is set when onPay runs. onPay builds a PayInfoBean, asks the
 * server for an order, and runs Alipay on a worker thread; a successful payment opens
 * PayFinishActivity with the bean.
 */
package com.elterel.tenzhao.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.CallpackageactiveBean;
import com.elterel.tenzhao.bean.PackageDetailsBean;
import com.elterel.tenzhao.bean.PayInfoBean;
import com.elterel.tenzhao.charge.activity.adapter.GuidAdapter;
import com.elterel.tenzhao.charge.activity.adapter.TelAdapter;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.DateUtil;
import com.elterel.tenzhao.utils.NumberUtil;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.WaittingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值：话费套餐（话币充值）或流量套餐（流量直充到手机号），支付宝支付后进入支付结果页
 */
public class ChargeActivity extends BaseActivity implements TelAdapter.onClickPhoneData, GuidAdapter.onClickPhoneData {

    /**
     * 流量直充套餐的 packageType
     */
    private static final String TRAFFIC_PACKAGE_TYPE = "1";

    private GridView mTelGrid;
    private GridView mDataGrid;
    private EditText mPhoneInput;
    private Button mPayBtn;

    /**
     * Both backing lists are shared with their adapters, and are cleared and refilled in place so
     * each adapter keeps the same list object.
     */
    private List<CallpackageactiveBean> mTelList = new ArrayList<>();
    private List<PackageDetailsBean> mDataList = new ArrayList<>();
    private TelAdapter mTelAdapter;
    private GuidAdapter mGuidAdapter;
    private CallpackageactiveBean mTelBean;     //选中的话费套餐
    private PackageDetailsBean mDataBean;       //选中的流量套餐

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        // initView must run first, because initData uses mPayBtn and mPhoneInput, which initView
        // looks up.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("充值");
        mTelGrid = (GridView) findViewById(R.id.charge_tel_grid);
        mDataGrid = (GridView) findViewById(R.id.charge_data_grid);
        mPhoneInput = (EditText) findViewById(R.id.charge_phone_input);
        mPayBtn = (Button) findViewById(R.id.charge_pay_btn);

        // This activity is the click callback for both adapters; the two doClickPhoneData
        // overloads below take a call package and a traffic package respectively.
        mTelAdapter = new TelAdapter(this, mTelList, this);
        mTelGrid.setAdapter(mTelAdapter);
        mGuidAdapter = new GuidAdapter(this, mDataList, this, TRAFFIC_PACKAGE_TYPE);
        mDataGrid.setAdapter(mGuidAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        mPayBtn.setOnClickListener(this);
        // 流量套餐按手机号查询：输入完整的手机号后重新加载
        mPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString().trim();
                // Only a complete cell number sends a query, so partial typing sends nothing; each
                // valid edit sends a new request, even if the number is the same.
                if (NumberUtil.isCellPhone(phone)) {
                    getTrafficePackage(phone);
                }
            }
        });
        // Set after the watcher is attached, so a valid stored phone number loads its traffic
        // packages right away.
        mPhoneInput.setText(ProfileDo.getInstance().getPhone());
        getCallPackage();
    }

    /**
     * Loads the call packages and preselects the first one, unless a traffic package has already
     * been chosen.
     */
    private void getCallPackage() {
        UrlHandle.getCallPackageInfo(this, new StringMsgParser() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                List<CallpackageactiveBean> list = new Gson().fromJson(msg, new TypeToken<List<CallpackageactiveBean>>() {
                }.getType());
                mTelList.clear();
                mTelList.addAll(list);
                // 默认选中第一个话费套餐
                if (!mTelList.isEmpty() && mDataBean == null) {
                    mTelBean = mTelList.get(0);
                    mTelAdapter.setinitCheckIndex(0);
                }
                mTelAdapter.notifyDataSetChanged();
            }

            // On failure the call grid keeps whatever it showed before.
            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * Reloads the traffic packages for a phone number and drops any chosen traffic package; a
     * chosen call package stays. If a traffic package was the current choice, both choices are now
     * empty and onPay asks the user to choose again.
     */
    private void getTrafficePackage(String phone) {
        UrlHandle.getTrafficePackage(this, TRAFFIC_PACKAGE_TYPE, phone, new StringMsgParser() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                List<PackageDetailsBean> list = new Gson().fromJson(msg, new TypeToken<List<PackageDetailsBean>>() {
                }.getType());
                mDataList.clear();
                mDataList.addAll(list);
                mDataBean = null;
                mGuidAdapter.RestPose();
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * Call package chosen: clearing the traffic choice makes onPay take the phone-coin branch.
     */
    @Override
    public void doClickPhoneData(int Position, CallpackageactiveBean bean) {
        mTelBean = bean;
        mDataBean = null;
        mTelAdapter.notifyDataSetChanged();
        mGuidAdapter.RestPose();
    }

    /**
     * Traffic package chosen: the call choice is cleared, and the call grid's check index is set
     * to -1, which matches no row, so onPay takes the traffic branch.
     */
    @Override
    public void doClickPhoneData(PackageDetailsBean bean) {
        mDataBean = bean;
        mTelBean = null;
        mTelAdapter.setinitCheckIndex(-1);
        mTelAdapter.notifyDataSetChanged();
        mGuidAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.charge_pay_btn:
                onPay();
                break;
        }
    }

    /**
     * Builds the PayInfoBean from the current choice and requests an order. Example: a call
     * package titled 50 gives productType 1, value 50 and reValue 50. A traffic package with
     * amount 1024.00 and price 30 gives productType 0, value 30, data 1024 and the typed phone as
     * receivePhone.
     */
    private void onPay() {
        final PayInfoBean info = new PayInfoBean();
        // Sent to the server as the received amount: the call package title in yuan, or the
        // untrimmed traffic amount in M.
        String actuallyReceived;
        // Stays null for phone-coin top-ups, which are sent without a receiving phone.
        String receivePhone = null;
        if (mTelBean != null) {
            // 话币充值：套餐标题即充值金额（元）
            info.setProductType("1");
            info.setValue(mTelBean.getView_title());
            actuallyReceived = mTelBean.getView_title();
            info.setReValue(actuallyReceived);
        } else if (mDataBean != null) {
            // 流量直充：实付售价，到账流量（M）充到输入的手机号
            receivePhone = mPhoneInput.getText().toString().trim();
            // Checked again here, because the field may have been edited to an invalid number
            // after the packages loaded.
            if (!NumberUtil.isCellPhone(receivePhone)) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            info.setProductType("0");
            info.setValue(mDataBean.getSalesPrice());
            actuallyReceived = mDataBean.getAmount();
            // Cuts from the first dot onward, so 1024.00 is stored as 1024 for the result screen;
            // the untrimmed value is still what the server receives.
            int index = actuallyReceived.indexOf(".");
            info.setData(index != -1 ? actuallyReceived.substring(0, index) : actuallyReceived);
            info.setReceivePhone(receivePhone);
        } else {
            Toast.makeText(this, "请选择充值套餐", Toast.LENGTH_SHORT).show();
            return;
        }
        // 支付宝支付
        info.setType(0);

        // Both request callbacks close this dialog as their first step.
        WaittingDialog.loadDialog(this);
        // 返回整个响应体，data 为订单号
        UrlHandle.GetOrdernum(this, info.getValue(), actuallyReceived, info.getProductType(), receivePhone,
                new StringMsgParser() {
                    @Override
                    public void onSuccess(String msg) throws JSONException {
                        WaittingDialog.closeDialog();
                        // The response's data field is the order string passed to Alipay;
                        // getString throws JSONException if it is missing, after the dialog has
                        // already closed.
                        String orderNum = new JSONObject(msg).getString("data");
                        info.setOrderNum(orderNum);
                        // The order time comes from the local clock, in seconds, formatted by
                        // DateUtil.
                        info.setOrdertime(DateUtil.getTimeString(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm:ss"));
                        payWithAlipay(info, orderNum);
                    }

                    @Override
                    public void onFailed(String msg) {
                        WaittingDialog.closeDialog();
                    }
                });
    }

    /**
     * 支付宝支付：payV2 在子线程中等到用户离开支付页面，resultStatus 为 9000 表示支付成功
     */
    private void payWithAlipay(final PayInfoBean info, final String orderInfo) {
        // PayTask is created on the UI thread with this activity. payV2 blocks until the user
        // leaves the pay page, so it runs on a new thread, and the result is posted back with
        // runOnUiThread before any view is touched.
        final PayTask payTask = new PayTask(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 9000 opens the result screen; any other status leaves the
                        // user on this screen with a toast.
                        if ("9000".equals(result.get("resultStatus"))) {
                            Intent intent = new Intent(ChargeActivity.this, PayFinishActivity.class);
                            intent.putExtra(PayFinishActivity.PAY_RESULT_INFO, info);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so pressing back
                            // on the result screen does not return here.
                            finish();
                        } else {
                            Toast.makeText(ChargeActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
