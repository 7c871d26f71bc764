/*
 * Shows store orders filtered by a tab's pair of delivery and evaluation states, PAGE_SIZE at a
 * time, and carries out the actions that order rows post on the EventBus. The host may preset the
 * two states and the count bean before the view exists; onCreateView wires the tabs and the list,
 * then loads page 1. The fragment stays registered from onCreate to onDestroy, and row events lead
 * to server calls that reload page 1 on success. Payment fetches a pay string from the server and
 * runs PayTask.payV2 on a worker thread. The result comes back as PaySuccessEvent or PayFailEvent,
 * and payingOrder ties it to this fragment's own request.
 */
package com.elterel.tenzhao.account.activity.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.account.activity.order.adapter.Neworderadapter;
import com.elterel.tenzhao.bean.NewOrderBean;
import com.elterel.tenzhao.bean.OrdercountBean;
import com.elterel.tenzhao.main.util.ToastUtil;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.http.StringMsgorIdParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.WaittingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城订单：按状态标签分页列出订单（GET /voip/zst/onlineorder/list），并处理订单条目上的
 * 付款、删除、确认收货和评价。
 */
public class NewOrderFragment extends Fragment {

    private static final int PAGE_SIZE = 10;
    /**
     * 付款方式：支付宝（与 PayInfoBean 的 type 一致，0 为支付宝）。
     */
    private static final int PAY_WAY_ALIPAY = 0;

    /**
     * Labels are indexed like TAB_IDS and TAB_STATES, and showTabs appends a count to indexes 1 to
     * 3 only.
     */
    private static final String[] TAB_NAMES = {"全部", "待付款", "待发货", "待收货", "待评价", "退款"};
    /**
     * 每个标签对应的 {deliveryState, evaluationState}，-1 表示不按该项筛选。
     */
    private static final int[][] TAB_STATES = {{-1, -1}, {1, -1}, {2, -1}, {3, -1}, {-1, 0}, {6, -1}};
    /**
     * Tab i is view TAB_IDS[i] and selects the state pair TAB_STATES[i]. For example, index 4 sets
     * deliveryState -1 and evaluationState 0, which filters by evaluation alone. All three arrays
     * must keep the same length and order.
     */
    private static final int[] TAB_IDS = {R.id.order_tab_all, R.id.order_tab_pay, R.id.order_tab_send,
            R.id.order_tab_receive, R.id.order_tab_comment, R.id.order_tab_refund};

    /**
     * The default pair -1, -1 matches tab 0, so that tab is highlighted unless the setters chose
     * another pair. A preset pair found in no tab leaves every tab unhighlighted.
     */
    private int deliveryState = -1;
    private int evaluationState = -1;
    /**
     * Source of the tab counts; when it is null or has no data, every tab shows its plain name.
     */
    private OrdercountBean bean;
    /**
     * 下一次"加载更多"要请求的页码。
     */
    private int page = 1;

    private SmartRefreshLayout refreshLayout;
    private TextView noDataView;
    /**
     * Filled in onCreateView in TAB_IDS order, and showTabs walks it by the same index.
     */
    private TextView[] tabViews = new TextView[TAB_IDS.length];
    private Neworderadapter adapter;
    /**
     * 已取到支付单、等待支付结果的订单。
     */
    private NewOrderBean.DataBean payingOrder;

    public static NewOrderFragment getInstance() {
        return new NewOrderFragment();
    }

    /**
     * The counts are drawn only by showTabs, so a bean set after the view exists appears at the
     * next tab click.
     */
    public void setBean(OrdercountBean bean) {
        this.bean = bean;
    }

    /**
     * Both state setters only store the filter. The next loadOrders uses it, and onCreateView runs
     * that first with page 1.
     */
    public void setDeliveryState(int deliveryState) {
        this.deliveryState = deliveryState;
    }

    public void setEvaluationState(int evaluationState) {
        this.evaluationState = evaluationState;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription spans onCreate to onDestroy, which is longer than the view, so handlers
        // check isAdded before reloading. Every handler here runs on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_order, container, false);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.order_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.order_list);
        noDataView = (TextView) rootView.findViewById(R.id.order_no_data);

        for (int i = 0; i < TAB_IDS.length; i++) {
            // Copied to a final local so each listener keeps its own tab index.
            final int index = i;
            tabViews[i] = (TextView) rootView.findViewById(TAB_IDS[i]);
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab click copies its pair into the filter, redraws the highlights and
                    // reloads from page 1.
                    deliveryState = TAB_STATES[index][0];
                    evaluationState = TAB_STATES[index][1];
                    showTabs();
                    loadOrders(1);
                }
            });
        }
        showTabs();

        // Starts empty. loadOrders replaces the rows with setNewData on page 1 and appends with
        // addData afterwards.
        adapter = new Neworderadapter(R.layout.item_my_order, new ArrayList<NewOrderBean.DataBean>());
        adapter.setActivity(getActivity());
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
                loadOrders(page);
            }
        });
        loadOrders(1);
        return rootView;
    }

    /**
     * 标签文字（待付款、待发货、待收货带上订单数）和选中状态。
     */
    private void showTabs() {
        for (int i = 0; i < tabViews.length; i++) {
            // Only indexes 1 to 3 read a count, and a count of 0 or less shows the bare name.
            // Three pending payments turn index 1 into its name followed by (3).
            int count = 0;
            if (bean != null && bean.getData() != null) {
                if (i == 1) {
                    count = bean.getData().getWaitpayOrderCount();
                } else if (i == 2) {
                    count = bean.getData().getWaitdeliveryCount();
                } else if (i == 3) {
                    count = bean.getData().getWaitreceivedCount();
                }
            }
            tabViews[i].setText(count > 0 ? TAB_NAMES[i] + "(" + count + ")" : TAB_NAMES[i]);
            // A tab is highlighted only when both states match, so deliveryState 2 with
            // evaluationState -1 selects index 2 alone.
            boolean selected = TAB_STATES[i][0] == deliveryState && TAB_STATES[i][1] == evaluationState;
            tabViews[i].setTextColor(getResources().getColor(selected ? R.color.title_blue_bg : R.color.account_text_dark));
        }
    }

    private void loadOrders(final int pageNum) {
        UrlHandle.getOrderlist(getActivity(), deliveryState, evaluationState, pageNum, PAGE_SIZE, new StringMsgorIdParser() {
            @Override
            public void onSuccess(String body) throws JSONException {
                if (!isAdded()) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                JSONObject object = new JSONObject(body);
                // A state other than 1 shows the server message and leaves the list and page as
                // they were. A body that is not JSON throws JSONException out of onSuccess.
                if (object.getInt("state") != 1) {
                    ToastUtil.show(getActivity(), msgOf(object));
                    return;
                }
                NewOrderBean orderBean = DataFactory.getInstanceByJson(NewOrderBean.class, body);
                // A null bean or a null data list counts as an empty page.
                List<NewOrderBean.DataBean> list = orderBean == null || orderBean.getData() == null
                        ? new ArrayList<NewOrderBean.DataBean>() : orderBean.getData();
                // Page 1 replaces the rows and sets the empty-state text. A later empty page only
                // shows a toast, and a later non-empty page is appended.
                if (pageNum == 1) {
                    adapter.setNewData(list);
                    noDataView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (list.isEmpty()) {
                    ToastUtil.show(getActivity(), "没有更多订单了");
                } else {
                    adapter.addData(list);
                }
                // page advances only past a non-empty page, so page 1 with ten rows sets it to 2
                // and load-more then asks for page 2.
                if (!list.isEmpty()) {
                    page = pageNum + 1;
                }
            }

            @Override
            public void onFailed(int id, String msg) {
                if (!isAdded()) {
                    return;
                }
                // On failure only the indicators stop.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * 立即付款：向服务器取该订单的支付单（支付宝）后在子线程中调起支付宝支付，resultStatus 为 9000
     * 表示支付成功；结果以 Event.PaySuccessEvent / Event.PayFailEvent 通知本页面。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.OrderForPayEvent event) {
        final NewOrderBean.DataBean item = event.getItem();
        // The waiting dialog is closed first in both callbacks.
        WaittingDialog.loadDialog(getActivity());
        UrlHandle.getPayForOrder(getActivity(), PAY_WAY_ALIPAY, item.getOrderNum(), item.getOnlineorderId(), new StringMsgorIdParser() {
            @Override
            public void onSuccess(String body) throws JSONException {
                WaittingDialog.closeDialog();
                JSONObject object = new JSONObject(body);
                // On refusal no payment starts and payingOrder is not set.
                if (object.getInt("state") != 1) {
                    ToastUtil.show(getActivity(), msgOf(object));
                    return;
                }
                // Set before the payment starts, so the handlers below accept the result events
                // that follow.
                payingOrder = item;
                final String orderInfo = object.getString("data");
                // payV2 blocks until the payment screen returns, so it runs on a new thread, while
                // the PayTask is built here on the main thread with the current activity.
                final PayTask payTask = new PayTask(getActivity());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> result = payTask.payV2(orderInfo, true);
                        // Posted from the worker thread, and the MAIN-mode subscribers below
                        // receive it on the main thread. Any resultStatus other than 9000,
                        // including a missing one, posts PayFailEvent.
                        EventBus.getDefault().post("9000".equals(result.get("resultStatus"))
                                ? new Event.PaySuccessEvent() : new Event.PayFailEvent());
                    }
                }).start();
            }

            @Override
            public void onFailed(int id, String msg) {
                WaittingDialog.closeDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(Event.PaySuccessEvent event) {
        // Ignored unless this fragment started a payment. Clearing payingOrder makes each payment
        // handled once, even if the event is posted twice.
        if (payingOrder == null) {
            return;
        }
        payingOrder = null;
        ToastUtil.show(getActivity(), "支付成功");
        // Reloads only while attached, as the event can arrive after the fragment has left its
        // activity.
        if (isAdded()) {
            loadOrders(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(Event.PayFailEvent event) {
        if (payingOrder == null) {
            return;
        }
        payingOrder = null;
        ToastUtil.show(getActivity(), "支付未完成");
    }

    /**
     * 删除（取消）待付款订单：订单改为已取消（deliveryState 0）。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.DeleteItemEvent event) {
        updateOrder(event.getItem(), 0);
    }

    /**
     * 确认收货：订单改为交易成功（deliveryState 4）。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.ConfirmItemEvent event) {
        updateOrder(event.getItem(), 4);
    }

    private void updateOrder(NewOrderBean.DataBean item, int newDeliveryState) {
        WaittingDialog.loadDialog(getActivity());
        // Apart from the new state, each argument is either taken from the row or fixed at 0.
        UrlHandle.updataOrder(getActivity(), newDeliveryState, 0, item.getOrderNum(), item.getUsedIntegralCount(),
                0, 0, item.getOnlineorderGoodsId(), new StringMsgorIdParser() {
                    @Override
                    public void onSuccess(String body) throws JSONException {
                        WaittingDialog.closeDialog();
                        JSONObject object = new JSONObject(body);
                        // The server message is shown for any state, but page 1 reloads only when
                        // state is 1 and the fragment is attached.
                        ToastUtil.show(getActivity(), msgOf(object));
                        if (object.getInt("state") == 1 && isAdded()) {
                            loadOrders(1);
                        }
                    }

                    @Override
                    public void onFailed(int id, String msg) {
                        WaittingDialog.closeDialog();
                    }
                });
    }

    /**
     * 评价 / 追加评价（按条目当前的 evaluationState）。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.CommentEvent event) {
        NewOrderBean.DataBean item = event.getItem();
        // A null text becomes empty and surrounding spaces are trimmed, so blank input is rejected
        // before any request.
        String content = event.getContent() == null ? "" : event.getContent().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getActivity(), "请输入评价内容");
            return;
        }
        WaittingDialog.loadDialog(getActivity());
        UrlHandle.sendComment(getActivity(), item.getGoodsId(), content, item.getOnlineorderId(), item.getOnlineorderGoodsId(),
                item.getEvaluationState(), item.getGoodsItemNO(), new StringMsgorIdParser() {
                    @Override
                    public void onSuccess(String msg) {
                        WaittingDialog.closeDialog();
                        // This callback gets a ready string and shows it as is, without the state
                        // check used by the other requests, then reloads page 1.
                        ToastUtil.show(getActivity(), msg);
                        if (isAdded()) {
                            loadOrders(1);
                        }
                    }

                    @Override
                    public void onFailed(int id, String msg) {
                        WaittingDialog.closeDialog();
                    }
                });
    }

    /**
     * Returns the message URL-decoded as UTF-8, or the empty string when msg is absent. The catch
     * returns the raw text.
     */
    private static String msgOf(JSONObject object) {
        try {
            return URLDecoder.decode(object.optString("msg"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return object.optString("msg");
        }
    }
}
