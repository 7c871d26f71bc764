/*
 * Lists data-traffic records page by page, with a summary of real, virtual and exchanged traffic.
 * getDataRecords asks the server for a page of 20 through UrlHandle, parses the summary into
 * mTrafficBean, appends the records to mList and then posts a message to the handler, which
 * updates the views. The first page is loaded from initData with CREAT_VIEW_MSG, which builds the
 * adapter around the shared mList. Each pull-up loads the page held in currentIndex with
 * UPDATE_VIEW_MSG, which only refreshes that adapter. currentIndex advances only in the handler,
 * after a page has been shown.
 */
package com.elterel.tenzhao.account.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.DataRecordInfo;
import com.elterel.tenzhao.bean.TrafficBean;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.DateUtil;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量记录
 */
public class PhoneDataActivity extends BaseActivity {
    private final int REQUEST_CODE_CHARGE_TEL_DATA = 1;
    private LinearLayout charge_back_view;
    private TextView charge_data_value, charge_data_btn;
    private PullToRefreshListView refreshListView;
    private LinearLayout no_data_view;
    /**
     * Next page to request, counted from 1; once the first page appears it becomes 2, so the next
     * pull-up asks for page 2.
     */
    private int currentIndex = 1;
    private TextView virtual_data;
    private TextView total_data;
    /**
     * The adapter wraps this same list object, so records appended here show up once
     * notifyDataSetChanged is called; the shown code only adds to it and never clears it.
     */
    private List<DataRecordInfo> mList = new ArrayList<DataRecordInfo>();
    private DataAdapter mAdapter;
    private TrafficBean mTrafficBean;
    private final int CREAT_VIEW_MSG = 1;
    private final int UPDATE_VIEW_MSG = 2;
    /**
     * Created with the activity on the main thread, so handleMessage and the view updates below
     * run on the UI thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CREAT_VIEW_MSG:

                    // If the list is still empty after a request, the no-data view is shown and
                    // currentIndex stays at 1; otherwise the page counter advances and the list is
                    // shown.
                    if (mList.size() > 0) {
                        currentIndex++;
                        charge_data_value.setText(mTrafficBean.getRealTraffic());
                        virtual_data.setText(mTrafficBean.getVirtualTraffic());
                        total_data.setText(mTrafficBean.getExchangedTraffic());
                        // The adapter is built only once; later pages just notify it, because it
                        // wraps mList directly.
                        if (null == mAdapter) {
                            mAdapter = new DataAdapter(mList);
                            refreshListView.setAdapter(mAdapter);
                        }

                        mAdapter.notifyDataSetChanged();
                        refreshListView.setVisibility(View.VISIBLE);
                        no_data_view.setVisibility(View.GONE);
                    } else {
                        refreshListView.setVisibility(View.GONE);
                        no_data_view.setVisibility(View.VISIBLE);
                    }

                    // The summary texts are set in both branches, so the totals appear even when
                    // there are no records; mTrafficBean was assigned in onSuccess before this
                    // message was sent.
                    total_data.setText(mTrafficBean.getExchangedTraffic());
                    virtual_data.setText(mTrafficBean.getVirtualTraffic());
                    charge_data_value.setText(mTrafficBean.getRealTraffic());

                    break;
                case UPDATE_VIEW_MSG:
                    // Without an adapter a loaded page is not counted, so currentIndex advances
                    // only for pages that the list can display.
                    if (null != mAdapter) {
                        currentIndex++;
                        mAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout uses this theme.
        setTheme(R.style.TransTranslucentTheme);
        setContentView(R.layout.activity_phone_data);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        charge_back_view = (LinearLayout) findViewById(R.id.charge_back_view);
        charge_data_value = (TextView) findViewById(R.id.charge_data_value);
        charge_data_btn = (TextView) findViewById(R.id.charge_data_btn);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        no_data_view = (LinearLayout) findViewById(R.id.no_data_view);
        virtual_data = (TextView) findViewById(R.id.virtual_data);
        total_data = (TextView) findViewById(R.id.total_data);
        charge_data_btn.setOnClickListener(this);
        charge_back_view.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reset so the first request always asks for page 1.
        currentIndex = 1;
        getDataRecords(currentIndex, CREAT_VIEW_MSG);

        // The pull-down handler is empty; more records are loaded only on pull-up, which stamps
        // the last-updated label with the current date and time and then requests the page in
        // currentIndex.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(PhoneDataActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                getDataRecords(currentIndex, UPDATE_VIEW_MSG);
            }
        });
        // getLoadingLayoutProxy(true, false) targets only the start (header) loading layout, so
        // these labels change the pull-down texts and leave the pull-up footer's labels unchanged.
        ILoadingLayout headerLoadingLayout = refreshListView.getLoadingLayoutProxy(true, false);
        headerLoadingLayout.setPullLabel("下拉加载更多...");// 刚下拉时，显示的提示
        headerLoadingLayout.setRefreshingLabel("正在努力加载...");// 刷新时
        headerLoadingLayout.setReleaseLabel("松开刷新...");// 下来达到一定距离时，显示的提示


    }

    /**
     * Requests the given page at 20 records per page. MSG_WHAT chooses how the handler treats the
     * result: CREAT_VIEW_MSG for the first load, UPDATE_VIEW_MSG for later pages.
     */
    private void getDataRecords(int page, final int MSG_WHAT) {

        UrlHandle.getTrafficDetail(this, page, 20, new StringMsgParser() {

            @Override
            public void onSuccess(String jsonString) throws JSONException {

                // The response must contain a "data" key (the traffic summary) and a "records" key
                // (the record array); getString throws JSONException if either is missing, before
                // mTrafficBean or mList are touched.
                JSONObject jsonObject = new JSONObject(jsonString);
                String dataInfoStr = jsonObject.getString("data");
                String recordsInfoStr = jsonObject.getString("records");

                mTrafficBean = (TrafficBean) DataFactory.getInstanceByJson(TrafficBean.class, dataInfoStr);

                ArrayList<DataRecordInfo> records = DataFactory.jsonToArrayList(recordsInfoStr, DataRecordInfo.class);

                // Appended rather than replaced, so each page extends the list the adapter already
                // shows.
                mList.addAll(records);
                handler.sendEmptyMessage(MSG_WHAT);
                // The refresh spinner is ended on success as well as in onFailed, so the list
                // never stays in its refreshing state.
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onFailed(String msg) {
                refreshListView.onRefreshComplete();
                Toast.makeText(PhoneDataActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.charge_back_view:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over the shared record list; rows are recycled, with their views cached in a
     * ViewHolder stored in the row's tag.
     */
    public class DataAdapter extends BaseAdapter {
        private List<DataRecordInfo> list;

        public DataAdapter(List<DataRecordInfo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // item_recharge is inflated only when no recycled view is passed in; a recycled view
            // brings its holder in its tag, which saves the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(PhoneDataActivity.this).inflate(R.layout.item_recharge, null);
                holder = new ViewHolder();

                holder.tvCharge = (TextView) convertView.findViewById(R.id.tvCharge);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvPoint = (TextView) convertView.findViewById(R.id.tvPoint);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DataRecordInfo recordsInfo = list.get(position);


            holder.tvCharge.setText(recordsInfo.getSourceType());
            // createTime must be a numeric string; it is parsed as a long timestamp and formatted
            // as yyyy-MM-dd HH:mm:ss by DateUtil.
            holder.tvTime.setText(DateUtil.getTimeString(Long.valueOf(recordsInfo.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));


            // The amount string is parsed as a float and rounded half-up to two decimals. For
            // example, "0.1" becomes the float 0.100000001..., which rounds to 0.10, so with the
            // symbol "+" the row shows "+0.10M".
            BigDecimal bd = new BigDecimal(Float.valueOf(recordsInfo.getAmount()));
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            holder.tvPoint.setText(recordsInfo.getSymbol()

                    + bd.toString() + "M");

            return convertView;
        }

        public class ViewHolder {
            TextView tvCharge;
            TextView tvTime;
            TextView tvPoint;
        }

    }


}
