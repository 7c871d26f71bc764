/*
 * Lists orders for one platform code in a RecyclerView, PAGE_SIZE at a time, with pull-to-refresh
 * and load-more. The host chooses the platform with setPlatform. If that happens before
 * onCreateView, the choice is only recorded and onCreateView does the first load; otherwise
 * setPlatform reloads page 1 itself. loadOrders is the single path to the server, and its callback
 * rebuilds orders from page 1 or appends later pages, then advances page.
 */
package com.elterel.tenzhao.account.activity.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.account.activity.order.adapter.orderAdapter;
import com.elterel.tenzhao.bean.OrderBean;
import com.elterel.tenzhao.main.util.ToastUtil;
import com.elterel.tenzhao.ui.base.adapter.MultiTypeSupport;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方平台（1 淘宝、2 京东、3 拼多多）订单，分页列出（GET /voip/user/shopingorder）。
 * 列表在 setPlatform 选定平台后才加载。
 */
public class MyOrderFragment extends Fragment {

    /**
     * Page size sent with every request. A short page does not stop load-more; only an empty later
     * page brings the no-more toast.
     */
    private static final int PAGE_SIZE = 10;

    private int platform = 1;
    /**
     * setPlatform 被调用过后才请求订单。
     */
    private boolean platformChosen = false;
    /**
     * 下一次"加载更多"要请求的页码。
     */
    private int page = 1;
    /**
     * Single backing list that the adapter gets at construction and again through setData after
     * each load. Page 1 clears it, and later pages append to it.
     */
    private final List<OrderBean> orders = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;
    private TextView noDataView;
    private orderAdapter adapter;

    public static MyOrderFragment getInstance() {
        return new MyOrderFragment();
    }

    /**
     * 切换平台并从第一页重新加载。
     */
    public void setPlatform(int platform) {
        this.platform = platform;
        platformChosen = true;
        // Before onCreateView the adapter and refreshLayout are still null, so only the choice is
        // stored. onCreateView then loads because platformChosen is true.
        if (adapter != null) {
            adapter.setPlatform(platform);
            loadOrders(1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_order, container, false);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.order_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.order_list);
        noDataView = (TextView) rootView.findViewById(R.id.order_no_data);

        // 状态 0 的订单只有时间和订单号，用单独的条目布局
        adapter = new orderAdapter(getActivity(), orders, new MultiTypeSupport<OrderBean>() {
            @Override
            public int getLayoutId(OrderBean item, int position) {
                return item.getState() == 0 ? R.layout.item_order_pending : R.layout.item_order;
            }
        });
        // Pushes the platform here too, since setPlatform may have run before the adapter existed.
        adapter.setPlatform(platform);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadOrders(1);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for page, which moves only after a non-empty page. Page 1 with
                // ten orders sets it to 2; an empty page 2 leaves it at 2, so the next load-more
                // asks for page 2 again.
                loadOrders(page);
            }
        });
        if (platformChosen) {
            loadOrders(1);
        }
        return rootView;
    }

    private void loadOrders(final int pageNum) {
        UrlHandle.getShopingOrder(getActivity(), String.valueOf(platform), pageNum, PAGE_SIZE, new StringMsgParser() {
            @Override
            public void onSuccess(String data) {
                // The reply may arrive after the fragment is detached, when getActivity is null
                // and the views belong to a gone screen, so nothing is touched.
                if (!isAdded()) {
                    return;
                }
                // Both indicators are stopped because the same callback serves pull-to-refresh,
                // load-more and direct loads.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                List<OrderBean> list = DataFactory.jsonToArrayList(data, OrderBean.class);
                // A null parse result counts as an empty page, so page 1 then shows the no-data
                // text.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (pageNum == 1) {
                    orders.clear();
                    noDataView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (list.isEmpty()) {
                    ToastUtil.show(getActivity(), "没有更多订单了");
                }
                orders.addAll(list);
                adapter.setData(orders);
                if (!list.isEmpty()) {
                    page = pageNum + 1;
                }
            }

            @Override
            public void onFailed(String msg) {
                // On failure only the indicators stop, and orders, the empty-state text and page
                // keep their previous values.
                if (!isAdded()) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }
}
