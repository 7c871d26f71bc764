/*
 * Edits or creates one delivery address and returns it as an AddressBean in the "userinfo" extra,
 * with the "postion" extra echoed back. initData picks the mode from "postion": -1 starts a new
 * address prefilled from the stored user name and the profile phone, and any other value loads the
 * "address" extra into the fields. The location button can refill the area, detailed address,
 * postcode and both area codes from LocationActivity's result. Saving checks five fields in order
 * and builds the bean only when none of them is empty.
 */
package com.elterel.tenzhao.profile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.location.LocationActivity;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.db.AddressBean;
import com.elterel.tenzhao.ui.base.BaseActivity;

public class ChangeAdressActivity extends BaseActivity {

    private ImageView mLocationImg,mBanckBtnImg;
    private TextView mSaveBtnBtn,mTitleView;
    private EditText mAreaEditView,mAdressEditView,mNameEditView,mPhoneEditView,mCodeEditView;

    /**
     * Holds the "postion" extra once initData has run, where -1 marks a new address.
     */
    private int viewType = -1;

    private String AddressId;
    private String isDefault;
    private String areaCode,areaUtf_8;

    private final int LOCATIONMSG = 1;
    /**
     * This is the request code for LocationActivity, and onActivityResult matches it.
     */
    private final int LOCATION_MSG = 0x1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeaddress_view);
        // initView must run first, because initData writes into the EditTexts that initView looks
        // up.
        initView();
        initData();



    }

    @Override
    protected void initView() {
        super.initView();
        mLocationImg = (ImageView) findViewById(R.id.get_location_img);
        mAreaEditView = (EditText) findViewById(R.id.address_area_info);
        mAdressEditView = (EditText) findViewById(R.id.adress_adress_info);
        mNameEditView = (EditText) findViewById(R.id.address_name_info);
        mPhoneEditView = (EditText) findViewById(R.id.address_phone_info);
        mCodeEditView = (EditText) findViewById(R.id.address_youbian_info);
        mBanckBtnImg = (ImageView) findViewById(R.id.iv_back);
        mSaveBtnBtn = (TextView) findViewById(R.id.ivRightBtn);
        mTitleView = (TextView) findViewById(R.id.tv_Title);
        mSaveBtnBtn.setText("确定");

        mBanckBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mLocationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.setClass(ChangeAdressActivity.this, LocationActivity.class);
                it.putExtra("location",true);
                startActivityForResult(it,LOCATION_MSG);
            }
        });

        mSaveBtnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = mNameEditView.getText().toString();
                String phone = mPhoneEditView.getText().toString();
                String area = mAreaEditView.getText().toString();
                String adress = mAdressEditView.getText().toString();
                String code = mCodeEditView.getText().toString();

                // The checks stop at the first empty field, so empty name and phone show only the
                // name message. Whitespace-only input counts as filled, because TextUtils.isEmpty
                // does not trim.
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(ChangeAdressActivity.this,"收货人姓名不能为空!",
                            Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(phone)){
                    Toast.makeText(ChangeAdressActivity.this,"收货人手机号码不能为空!",
                            Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(area)){
                    Toast.makeText(ChangeAdressActivity.this,"选择地区不能为空!",
                            Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(adress)){
                    Toast.makeText(ChangeAdressActivity.this,"详细地址不能为空!",
                            Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(code)){
                    Toast.makeText(ChangeAdressActivity.this,"邮政编码不能为空!",
                            Toast.LENGTH_SHORT).show();
                }else{

                    AddressBean bean = new AddressBean();
                    // AddressId is "0" for a new address and the loaded id when editing. isDefault
                    // keeps the edited address's flag, or "0" when the address is new.
                    bean.setAddId(AddressId);
                    bean.setAddressSelect(isDefault);
                    bean.setName(name);
                    bean.setPhone(phone);
                    bean.setArea(area);
                    bean.setAddress(adress);
                    bean.setPostCode(code);
                    // areaCode and areaUtf_8 come from the edited address or from a location
                    // result. A new address with no location picked saves them as null.
                    bean.setAreaCode(areaCode);
                    bean.setAreaUtf8(areaUtf_8);

                    Intent it = new Intent();
                    it.putExtra("userinfo",bean);
                    // Returns the position unchanged, or -1 for a new address.
                    it.putExtra("postion",viewType);
                    setResult(Activity.RESULT_OK , it);
                    finish();
                }

            }
        });

        mTitleView.setText("添加地址");
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra defaults to 0, which takes the edit branch and then needs an "address"
        // extra. Creating an address therefore needs -1 passed explicitly.
        viewType = getIntent().getIntExtra("postion",0);
        if(viewType != -1){
            AddressBean bean = getIntent().getParcelableExtra("address");
            AddressId = bean.getAddId();
            mNameEditView.setText(bean.getName());
            mPhoneEditView.setText(bean.getPhone());
            mAreaEditView.setText(bean.getArea());
            mAdressEditView.setText(bean.getAddress());
            mCodeEditView.setText(bean.getPostCode());
            isDefault = bean.getAddressSelect();
            areaCode = bean.getAreaCode();
            areaUtf_8 = bean.getAreaUtf8();

        }else{
            AddressId = "0";
            String userName = CsipSharedPreferences.getString("user_name", "");
            // An empty stored name leaves the field blank. The phone is always filled from the
            // profile singleton.
            if (userName != null && !userName.equals("")) {
                mNameEditView.setText(userName);
            }

            mPhoneEditView.setText(ProfileDo.getInstance().getPhone());
            isDefault = "0";
        }
    }

    /**
     * Only an OK result from the location request is used. getStringExtra returns null for a
     * missing key, so areaCode and areaUtf_8 are overwritten even when the result lacks them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == LOCATION_MSG && resultCode == RESULT_OK){
            String area = data.getStringExtra("area");
            String adress = data.getStringExtra("adress");
            String code = data.getStringExtra("postcode");
            areaCode = data.getStringExtra("areaCode");
            areaUtf_8 = data.getStringExtra("areaUTF8");

            mAreaEditView.setText(area);
            mAdressEditView.setText(adress);
            mCodeEditView.setText(code);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

}
