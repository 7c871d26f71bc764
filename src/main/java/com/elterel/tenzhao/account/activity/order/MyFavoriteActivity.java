package com.elterel.tenzhao.account.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.account.activity.order.adapter.FavoriteAdapter;
import com.elterel.tenzhao.main.util.ToastUtil;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.http.StringMsgorIdParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏：分页列出收藏的商品（voip/goods/collection/listPage），顶部搜索框进入收藏搜索。
 */
public class MyFavoriteActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;

    /**
     * 下一次"加载更多"要请求的页码。
     */
    private int page = 1;
    private final List<FavoriteBean> favorites = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private TextView noDataView;
    private FavoriteAdapter adapter;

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
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.favorite_refresh_layout);
        noDataView = (TextView) findViewById(R.id.favorite_no_data);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.favorite_list);
        adapter = new FavoriteAdapter(this, favorites);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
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
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadFavorites(1);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadFavorites(page);
            }
        });
        loadFavorites(1);
    }

    private void loadFavorites(final int pageNum) {
        UrlHandle.getMyFavorite(this, pageNum, PAGE_SIZE, new StringMsgorIdParser() {
            @Override
            public void onSuccess(String body) throws JSONException {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                List<FavoriteBean> list = DataFactory.jsonToArrayList(new JSONObject(body).getString("data"), FavoriteBean.class);
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (pageNum == 1) {
                    favorites.clear();
                    noDataView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (list.isEmpty()) {
                    ToastUtil.show(MyFavoriteActivity.this, "没有更多收藏了");
                }
                favorites.addAll(list);
                adapter.setData(favorites);
                if (!list.isEmpty()) {
                    page = pageNum + 1;
                }
            }

            @Override
            public void onFailed(int id, String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }
}
