/*
 * Screen whose onCreate only inflates its layout; it attaches no listeners and loads no data.
 */
package com.elterel.tenzhao.account.activity;

import android.os.Bundle;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;

public class QueryForTypeActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_for_type);
    }
}
