/*
 * Hosts a singleFragment in the container layout and sets the screen title to the address-book
 * label with the right-hand icon hidden.
 */
package com.elterel.tenzhao.contact.activity;

import android.os.Bundle;
import android.view.View;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.contact.fragment.singleFragment;
import com.elterel.tenzhao.ui.base.BaseActivity;

public class ContactActivity extends BaseActivity {
    private singleFragment singleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact2);
        singleFragment = new singleFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, singleFragment).commit();
        initView();

    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after setContentView and super.initView; tvTitle and ivRight are inherited from
        // BaseActivity.
        tvTitle.setText("通讯录");
        ivRight.setVisibility(View.GONE);
    }


}
