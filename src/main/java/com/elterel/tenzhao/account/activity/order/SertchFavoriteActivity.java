/*
 * Searches favorites by goods name. After ButterKnife.bind, initView builds a FavoriteList over
 * recyclerlist and refreshLayout with an empty name. Nothing loads until sertch stores the trimmed
 * query in goodsName and loads page 1.
 */
package com.elterel.tenzhao.account.activity.order;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.main.util.ToastUtil;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.view.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.ButterKnife;

/**
 * 搜索收藏：按商品名称在我的收藏中搜索，结果分页显示。
 */
public class SertchFavoriteActivity extends BaseActivity {

    ClearEditText mendiantxt;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerlist;

    private FavoriteList favoriteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sertch_favorite);
        // Runs before initView, which reads these fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        favoriteList = new FavoriteList(this, recyclerlist, refreshLayout, (TextView) findViewById(R.id.favorite_no_data));
        // The name stays empty until the first valid search.
        favoriteList.goodsName = "";
    }

    void sertch() {
        String name = mendiantxt.getText().toString().trim();
        // Empty or all-space input shows a toast and keeps the previous results and goodsName.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入搜索的内容");
            return;
        }
        favoriteList.goodsName = name;
        hideSoftKeyboard();
        favoriteList.load(1);
    }

    void backbtn() {
        finish();
    }
}
