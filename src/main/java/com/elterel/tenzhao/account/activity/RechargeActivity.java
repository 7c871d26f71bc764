/*
 * Shows the user's balance history as a paged list. A popup opened from the title bar's right
 * button switches between all records, recharges, rewards, reward records filtered to
 * QUERY_TYPE_FXJL, and red packets. Each filter pick resets indexPage to 1, clears the shared
 * mList and fetches page 1. Pulling up from the end fetches the next page of whatever queryType
 * and mCurrentType name. Each fetch appends parsed beans to mList, moves indexPage on after a
 * non-empty page, tells the adapter which bean class the rows hold and posts to handler, which
 * rebinds and refreshes the list.
 */
package com.elterel.tenzhao.account.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.account.activity.widget.DetailItemInterface;
import com.elterel.tenzhao.bean.RedPacketRecordBean;
import com.elterel.tenzhao.bean.moneyRecordBean;
import com.elterel.tenzhao.bean.moneyRewardBean;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.WaittingDialog;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 充值明细
 */
public class RechargeActivity extends BaseActivity {

    /**
     * Filter codes for queryRewardForUser: QUERY_TYPE_ALL is sent by the reward entry and
     * QUERY_TYPE_FXJL by the extension entry.
     */
    private final String QUERY_TYPE_ALL = "";
    private final String QUERY_TYPE_FXJL = "FXJL";
    private final String QUERY_TYPE_ZCJL = "ZCJL";
    private final String QUREY_TYPE_QDJL = "QDJL";
    private final String QUERY_TYPE_WSZL = "WSZL";

    TextView tvTitle, ivRightBtn;
    PullToRefreshListView prtSigned;
    RechargeAdapter mAdapter;
    private PopupWindow pop;

    /**
     * Next page to request, starting at 1. It goes up by one after each non-empty page and is
     * reset to 1 on every filter pick. After page 1 arrives it is 2, so the next pull asks for
     * page 2 with 10 rows.
     */
    private int indexPage = 1;

    private boolean isGetting = false;

    /**
     * Picks which fetcher a pull calls and how the adapter casts rows: ALL and RECHARGE rows are
     * moneyRecordBean, REWARD rows are moneyRewardBean and REDPACKET rows are RedPacketRecordBean.
     */
    private enum QueryTYPE {
        ALL,
        RECHARGE,
        REWARD,
        REDPACKET
    }

    /**
     * Kind of list now shown. initData and each filter pick set it, and the pull listener reads it
     * to choose the fetcher for the next page.
     */
    private QueryTYPE queryType;

    /**
     * Rows shown by the list. The adapter holds this same list object, so adding or clearing here
     * changes what it draws once it is notified.
     */
    List<DetailItemInterface> mList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the activity_reward layout; the list, title and filter button are looked up in
        // initView.
        setContentView(R.layout.activity_reward);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();

        prtSigned = (PullToRefreshListView) findViewById(R.id.prtSigned);

        tvTitle = (TextView) findViewById(R.id.tv_Title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title starts with the all-records heading, matching the ALL query that initData
        // sends.
        tvTitle.setText("余额明细");
        ivRightBtn = (TextView) findViewById(R.id.ivRightBtn);
        ivRightBtn.setText("筛选");

        prtSigned.getRefreshableView().setSelector(android.R.color.transparent);
        // Only pulling up from the bottom is enabled, so a pull always loads a further page; there
        // is no pull-down refresh.
        prtSigned.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The cast assumes the list sits in a LinearLayout. It adds a top margin taken from the
        // public_padding_10 dimension, in pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) prtSigned.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.public_padding_10);
        prtSigned.setLayoutParams(layoutParams);
        // The adapter starts typed as RECHARGE, but each successful fetch sets the type matching
        // what it appended. The list is empty until then, so no row is cast before that.
        mAdapter = new RechargeAdapter(mList, QueryTYPE.RECHARGE);
        prtSigned.setAdapter(mAdapter);

        prtSigned.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Every pull state comes here; one pull loads one page, once it reaches "release".
                if (state != PullToRefreshBase.State.RELEASE_TO_REFRESH) {
                    return;
                }
                // REWARD passes mCurrentType, so the reward and extension filters each keep paging
                // with the code they started with.
                if (queryType == QueryTYPE.ALL) {
                    getAllListForPage(indexPage, 10);
                } else if (queryType == QueryTYPE.RECHARGE) {
                    getRechargeListForUser(indexPage, 10);
                } else if (queryType == QueryTYPE.REWARD) {
                    getRewardListForUser(indexPage, 10, mCurrentType);
                } else if (queryType == QueryTYPE.REDPACKET) {
                    getRedPacketRecords(indexPage, 10);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click, including a pick inside the popup, first closes the open popup.
        if (pop != null) {
            pop.dismiss();
        }
        switch (v.getId()) {
            case R.id.ivRightBtn:


                // A new popup is built on each tap of the filter button. Its five entries route
                // their clicks back to this same onClick.
                final View view = getLayoutInflater().inflate(R.layout.popup_recharger, null);
                pop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                pop.setOutsideTouchable(true);
                TextView msgAll = (TextView) view.findViewById(R.id.msg_all);
                TextView msgRecharge = (TextView) view.findViewById(R.id.msg_recharge);
                TextView msgReward = (TextView) view.findViewById(R.id.msg_reward);
                TextView msgExtension = (TextView) view.findViewById(R.id.msg_extension);
                TextView msgRedpacket = (TextView) view.findViewById(R.id.msg_redpacket);

                // A background drawable is set so that, together with setOutsideTouchable, a touch
                // outside the popup dismisses it.
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setOutsideTouchable(true);
                msgAll.setOnClickListener(this);
                msgRecharge.setOnClickListener(this);
                msgReward.setOnClickListener(this);
                msgExtension.setOnClickListener(this);
                msgRedpacket.setOnClickListener(this);
                final int[] location = new int[2];

                // The anchor's own window position is added to the drop-down offset. For a button
                // at (600, 40), the popup is shifted 700 px right and 60 px up from the button's
                // bottom-left corner.
                v.getLocationInWindow(location);

                pop.showAsDropDown(v, location[0] + 100, location[1] - 100);
                break;
            // Each filter case resets paging and empties the list before fetching page 1. This
            // keeps rows of one bean class from mixing with another's in mList, which the
            // adapter's casts rely on.
            case R.id.msg_all:
                queryType = QueryTYPE.ALL;
                indexPage = 1;
                tvTitle.setText("余额明细");
                mList.clear();
                getAllListForPage(indexPage, 10);

                break;
            case R.id.msg_recharge:
                queryType = QueryTYPE.RECHARGE;
                indexPage = 1;
                tvTitle.setText("充值明细");
                mList.clear();
                getRechargeListForUser(indexPage, 10);

                break;
            case R.id.msg_reward:
                queryType = QueryTYPE.REWARD;
                indexPage = 1;
                tvTitle.setText("奖励明细");
                mList.clear();
                // mCurrentType is set before the fetch so that later pulls send the same filter
                // code.
                mCurrentType = QUERY_TYPE_ALL;
                getRewardListForUser(indexPage, 10, QUERY_TYPE_ALL);

                break;
            case R.id.msg_extension:
                // Extension is a REWARD query narrowed to QUERY_TYPE_FXJL; only the title and the
                // filter code differ from msg_reward.
                queryType = QueryTYPE.REWARD;
                indexPage = 1;
                tvTitle.setText("推广明细");
                mList.clear();
                mCurrentType = QUERY_TYPE_FXJL;
                getRewardListForUser(indexPage, 10, QUERY_TYPE_FXJL);

                break;
            case R.id.msg_redpacket:
                queryType = QueryTYPE.REDPACKET;
                indexPage = 1;
                tvTitle.setText("红包明细");
                mList.clear();
                getRedPacketRecords(indexPage, 10);

                break;
        }
        // A list cleared above is shown empty at once, so it never holds the old rows when its
        // request fails.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        mList.clear();
        super.onDestroy();
    }

    /**
     * 当前奖励记录的查询类型
     */
    private String mCurrentType;

    @Override
    protected void initData() {
        super.initData();
        queryType = QueryTYPE.ALL;
        // Loads page 1 of all records on start. The filter button's listener is attached only
        // after this request is sent.
        getAllListForPage(indexPage, 10);
        ivRightBtn.setOnClickListener(this);
    }


    /**
     * 获取所有充值，推广，奖励，用分页形式获取
     *
     * @param page
     * @param count
     */
    private void getAllListForPage(int page, int count) {
        // Shows the waiting dialog, which both callbacks close. On success the data is parsed as a
        // list of moneyRecordBean; a non-empty page is appended and indexPage goes up by one.
        WaittingDialog.loadDialog(RechargeActivity.this);
        UrlHandle.queryAllForUser(RechargeActivity.this, page, count, new StringMsgParser() {
            @Override
            public void onSuccess(String data) throws JSONException {
                WaittingDialog.closeDialog();
                try {
                    Type type = new TypeToken<List<moneyRecordBean>>() {
                    }.getType();
                    List<moneyRecordBean> tempList = new Gson().fromJson(data, type);
                    // An empty page after the first shows a toast and returns, leaving the list,
                    // indexPage and the adapter type unchanged. An empty first page shows a toast,
                    // clears the list and still refreshes.
                    if (tempList != null && tempList.size() > 0) {
                        mList.addAll(tempList);
                        indexPage++;
                    } else {
                        if (indexPage > 1) {
                            Toast.makeText(RechargeActivity.this, "已无新记录", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Toast.makeText(RechargeActivity.this, "无记录", Toast.LENGTH_SHORT).show();
                            mList.clear();
                        }
                    }

                } catch (Exception e) {
                    // A parse error is only printed. The lines below still set the adapter type
                    // and refresh with whatever mList holds.
                    e.printStackTrace();
                }
                // The adapter type is switched only after the rows are in mList, so getView reads
                // them as moneyRecordBean.
                mAdapter.setQueryTYPE(QueryTYPE.ALL);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(String errorCode) {
                // On failure only the dialog is closed. The list and indexPage stay as they were,
                // so the next pull asks for the same page again.
                WaittingDialog.closeDialog();
            }
        });
    }

    /**
     * 获取充值记录
     *
     * @param page
     * @param count
     */
    private void getRechargeListForUser(int page, int count) {
        // Same flow as getAllListForPage for recharge records, except the adapter is switched to
        // RECHARGE, so amounts get a fixed plus sign instead of the bean's symbol.
        WaittingDialog.loadDialog(RechargeActivity.this);
        UrlHandle.getQueryRechargeRecorder(RechargeActivity.this, page, count, new StringMsgParser() {
            @Override
            public void onSuccess(String data) {

                WaittingDialog.closeDialog();

                try {
                    List<moneyRecordBean> tempList = new Gson().fromJson(data, new TypeToken<List<moneyRecordBean>>() {
                    }.getType());
                    if (tempList != null && tempList.size() > 0) {
                        mList.addAll(tempList);
                        indexPage++;
                    } else {
                        if (indexPage > 1) {
                            Toast.makeText(RechargeActivity.this, "已无新记录", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Toast.makeText(RechargeActivity.this, "无记录", Toast.LENGTH_SHORT).show();
                            mList.clear();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAdapter.setQueryTYPE(QueryTYPE.RECHARGE);
                handler.sendEmptyMessage(0);
            }


            @Override
            public void onFailed(String errorCode) {
                WaittingDialog.closeDialog();
            }
        });
    }

    /**
     * Fetches one page of rewards filtered by type and parses it as moneyRewardBean. It follows
     * the same empty-page and parse-error rules as getAllListForPage.
     */
    private void getRewardListForUser(int page, int count, String type) {
        WaittingDialog.loadDialog(RechargeActivity.this);
        UrlHandle.queryRewardForUser(RechargeActivity.this, type, page, count, new StringMsgParser() {
            @Override
            public void onSuccess(String data) {
                WaittingDialog.closeDialog();
                try {
                    List<moneyRewardBean> tempList = new Gson().fromJson(data, new TypeToken<List<moneyRewardBean>>() {
                    }.getType());
                    if (tempList != null && tempList.size() > 0) {
                        mList.addAll(tempList);
                        indexPage++;
                    } else {
                        if (indexPage > 1) {
                            Toast.makeText(RechargeActivity.this, "已无新记录", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Toast.makeText(RechargeActivity.this, "无记录", Toast.LENGTH_SHORT).show();
                            mList.clear();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAdapter.setQueryTYPE(QueryTYPE.REWARD);

                handler.sendEmptyMessage(0);


            }

            @Override
            public void onFailed(String errorCode) {
                WaittingDialog.closeDialog();
            }
        });
    }

    /**
     * Created along with the activity and bound to the thread that creates it, so the fetchers'
     * refresh runs through its queue. handleMessage sets the adapter again and selects position
     * mList.size(), just past the last row, where new rows were appended. It then notifies the
     * adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            prtSigned.setAdapter(mAdapter);
            prtSigned.getRefreshableView().setSelection(mList.size());
            mAdapter.notifyDataSetChanged();
        }
    };


    /**
     * Draws mList rows into item_recharge views, reusing them through ViewHolder. It chooses the
     * bean class and the amount format from its own queryTYPE, which the fetchers set.
     */
    public class RechargeAdapter extends BaseAdapter {

        QueryTYPE queryTYPE;
        private List<DetailItemInterface> list;

        public RechargeAdapter(List<DetailItemInterface> list, QueryTYPE type) {
            this.list = list;
            this.queryTYPE = type;
        }

        public void setQueryTYPE(QueryTYPE type) {
            queryTYPE = type;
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A row view is inflated only when there is none to reuse; otherwise its cached holder
            // is read from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(RechargeActivity.this)
                        .inflate(R.layout.item_recharge, null);

                holder = new ViewHolder();
                holder.tvCharge = (TextView) convertView.findViewById(R.id.tvCharge);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvPoint = (TextView) convertView.findViewById(R.id.tvPoint);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The size check guards a position past the end of the list. Such a view is returned
            // still showing the text it last held.
            if (list != null && list.size() > position) {

                if (queryTYPE == QueryTYPE.ALL) {
                    moneyRecordBean tempBean = (moneyRecordBean) list.get(position);
                    holder.tvTime.setText(tempBean.getRechargeDate());
                    // Amounts are rounded to two places, half up: 2.125 shows as 2.13 and 7 as
                    // 7.00. ALL and REDPACKET rows prefix the bean's own symbol; RECHARGE and
                    // REWARD rows always prefix a plus sign.
                    BigDecimal bgNum = new BigDecimal(tempBean.getReceivedmoney()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    holder.tvPoint.setText(tempBean.getSymbol() + bgNum.toString());
                    holder.tvCharge.setText(tempBean.getRechargeRemark());

                } else if (queryTYPE == QueryTYPE.RECHARGE) {
                    moneyRecordBean recorderBean = (moneyRecordBean) list.get(position);
                    holder.tvTime.setText(recorderBean.getRechargeDate());

                    BigDecimal bgNum = new BigDecimal(recorderBean.getReceivedmoney()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    holder.tvPoint.setText("+" + bgNum.toString());
                    holder.tvCharge.setText(recorderBean.getRechargeRemark());
                } else if (queryTYPE == QueryTYPE.REWARD) {
                    moneyRewardBean rewardBean = (moneyRewardBean) list.get(position);
                    holder.tvTime.setText(rewardBean.getRewardDate());
                    BigDecimal bgNum = new BigDecimal(rewardBean.getMoney()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    holder.tvPoint.setText("+" + bgNum.toString());
                    holder.tvCharge.setText(rewardBean.getRewardRemark());
                } else if (queryTYPE == QueryTYPE.REDPACKET) {
                    RedPacketRecordBean redPacketBean = (RedPacketRecordBean) list.get(position);
                    holder.tvTime.setText(redPacketBean.getRechargeDate());
                    holder.tvCharge.setText(redPacketBean.getRechargeRemark());
                    BigDecimal bgNum = new BigDecimal(redPacketBean.getReceivedmoney()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    holder.tvPoint.setText(redPacketBean.getSymbol() + bgNum.toString());
                }

            }
            return convertView;
        }

        /**
         * Caches the three text views of one row so that reused views skip findViewById.
         */
        public class ViewHolder {

            TextView tvTime, tvCharge, tvPoint;

        }
    }

    /**
     * 获取红包记录
     *
     * @param page
     * @param count
     */
    private void getRedPacketRecords(int page, int count) {
        WaittingDialog.closeDialog();
        UrlHandle.getRedPacketRecords(RechargeActivity.this, page, count, new StringMsgParser() {
            @Override
            public void onSuccess(String data) throws JSONException {
                // Parses through DataFactory rather than Gson, with no catch. Any exception it
                // throws leaves onSuccess before the list is touched.
                List<RedPacketRecordBean> tempList = DataFactory.jsonToArrayList(data, RedPacketRecordBean.class);

                // An empty later page returns without refreshing. An empty first page refreshes
                // the list, which a filter pick has already cleared before this call.
                if (tempList != null && tempList.size() != 0) {
                    mList.addAll(tempList);
                    indexPage++;
                } else {
                    if (indexPage > 1) {
                        Toast.makeText(RechargeActivity.this, "已无新记录", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RechargeActivity.this, "无记录", Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessage(0);
                    }
                    return;
                }
                // For a non-empty page, the adapter type is set to REDPACKET only here, after the
                // rows are added. An empty first page refreshes without changing the type.
                mAdapter.setQueryTYPE(QueryTYPE.REDPACKET);
                handler.sendEmptyMessage(0);
            }


            @Override
            public void onFailed(String errorCode) {
                // On failure the error code itself is shown in a toast, and the list and indexPage
                // stay unchanged.
                Toast.makeText(RechargeActivity.this, errorCode, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
