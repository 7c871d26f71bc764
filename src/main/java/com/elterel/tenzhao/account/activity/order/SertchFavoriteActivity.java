package com.elterel.tenzhao.account.activity.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.account.activity.order.adapter.FavoriteAdapter;
import com.elterel.tenzhao.main.util.ToastUtil;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.http.StringMsgorIdParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索收藏：按商品名称在我的收藏中搜索，结果分页显示。
 */
public class SertchFavoriteActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;

    ClearEditText mendiantxt;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerlist;

    /**
     * 当前搜索的商品名称；还没搜索时为空。
     */
    private String goodsName = "";
    /**
     * 下一次"加载更多"要请求的页码。
     */
    private int page = 1;
    private final List<FavoriteBean> favorites = new ArrayList<>();
    private FavoriteAdapter adapter;
    private TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sertch_favorite);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        noDataView = (TextView) findViewById(R.id.favorite_no_data);
        adapter = new FavoriteAdapter(this, favorites);
        recyclerlist.setLayoutManager(new LinearLayoutManager(this));
        recyclerlist.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                search(1);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                search(page);
            }
        });
    }

    void sertch() {
        String name = mendiantxt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入搜索的内容");
            return;
        }
        goodsName = name;
        hideSoftKeyboard();
        search(1);
    }

    void backbtn() {
        finish();
    }

    private void search(final int pageNum) {
        if (TextUtils.isEmpty(goodsName)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }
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
                    ToastUtil.show(SertchFavoriteActivity.this, "没有更多了");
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
        }, goodsName);
    }
}
