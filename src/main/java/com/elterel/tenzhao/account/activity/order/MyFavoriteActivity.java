/*
 * Shows the user's favorites. The layout's list, refresh layout and empty-state text are handed to
 * a FavoriteList, whose load(1) fetches the first page, and the search row opens the favorite
 * search screen. onCreate must set the layout before initView looks up views, and initView must
 * run before initData, which uses the FavoriteList that initView creates.
 */
package com.elterel.tenzhao.account.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 我的收藏：分页列出收藏的商品（voip/goods/collection/listPage），顶部搜索框进入收藏搜索。
 */
public class MyFavoriteActivity extends BaseActivity {

    private FavoriteList favoriteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("我的收藏");
        // The three views come from activity_my_favorite, and favoriteList stays null until this
        // line runs.
        favoriteList = new FavoriteList(this, (RecyclerView) findViewById(R.id.favorite_list),
                (SmartRefreshLayout) findViewById(R.id.favorite_refresh_layout), (TextView) findViewById(R.id.favorite_no_data));
        findViewById(R.id.favorite_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyFavoriteActivity.this, SertchFavoriteActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        favoriteList.load(1);
    }
}
