/*
 * Drives one paged favorites list. Pull-to-refresh calls load(1), load-more calls load(page), and
 * each response replaces (page 1) or extends the favorites list the adapter shows. page advances
 * only when a page comes back non-empty, so an empty next page is requested again on the next
 * load-more. goodsName chooses the query: null lists everything, and the empty string skips the
 * request.
 */
package com.elterel.tenzhao.account.activity.order;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elterel.tenzhao.account.activity.order.adapter.FavoriteAdapter;
import com.elterel.tenzhao.main.util.ToastUtil;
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
 * 收藏的商品（voip/goods/collection/listPage）分页列表：下拉刷新、上拉加载下一页、无数据提示。
 * MyFavoriteActivity 和 SertchFavoriteActivity 各用一个。
 */
class FavoriteList {

    private static final int PAGE_SIZE = 10;

    private final Activity activity;
    private final SmartRefreshLayout refreshLayout;
    private final TextView noDataView;
    private final List<FavoriteBean> favorites = new ArrayList<>();
    private final FavoriteAdapter adapter;
    /**
     * 下一次"加载更多"要请求的页码。
     */
    private int page = 1;
    /**
     * 搜索的商品名称：null 时列出全部收藏，空串时（还没搜索）不请求。
     */
    String goodsName;

    /**
     * The adapter is given the same favorites list that load later clears and fills.
     */
    FavoriteList(Activity activity, RecyclerView list, SmartRefreshLayout refreshLayout, TextView noDataView) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
        this.noDataView = noDataView;
        adapter = new FavoriteAdapter(activity, favorites);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                load(1);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                load(page);
            }
        });
    }

    void load(final int pageNum) {
        // Only the exact empty string skips. The refresh and load-more spinners are still stopped
        // so they don't hang.
        if ("".equals(goodsName)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }
        UrlHandle.getMyFavorite(activity, pageNum, PAGE_SIZE, new StringMsgorIdParser() {
            @Override
            public void onSuccess(String body) throws JSONException {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                List<FavoriteBean> list = DataFactory.jsonToArrayList(new JSONObject(body).getString("data"), FavoriteBean.class);
                if (list == null) {
                    list = new ArrayList<>();
                }
                // A first page clears old rows, and the no-data view shows only when that page is
                // empty.
                if (pageNum == 1) {
                    favorites.clear();
                    noDataView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (list.isEmpty()) {
                    ToastUtil.show(activity, "没有更多收藏了");
                }
                favorites.addAll(list);
                adapter.setData(favorites);
                if (!list.isEmpty()) {
                    // Example: after load(1) returns 10 items, page is 2. If page 2 then comes
                    // back empty, page stays 2.
                    page = pageNum + 1;
                }
            }

            @Override
            public void onFailed(int id, String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        }, goodsName == null ? new String[0] : new String[]{goodsName});
    }
}
