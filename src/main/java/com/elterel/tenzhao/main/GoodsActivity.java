/*
 * A goods search screen that runs one keyword search at a time and shows paged results in a
 * two-column grid. A keyword can come from typing plus the IME search key, the search button, an
 * intent extra "name", or a tapped history or hot chip. Typed, button and intent searches also
 * save the keyword in a per-user greenDAO history table. getSearchGoods sends the shared state
 * (istaobao platform code, condition sort key, page, litmit, isHasCoupon and goodsKey) to
 * UrlHandle.goodSertch, appends each non-empty page to resultList and rebinds the grid adapter.
 * Platform picks post an EventBus event that onUserEvent turns into a new sort list and a refresh.
 * Each fresh search must set goodsKey and condition, reset page to 1 and clear resultList before
 * calling getSearchGoods; load-more reuses that state unchanged.
 */
package com.elterel.tenzhao.main;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.TbkShopItemBean;
import com.elterel.tenzhao.db.GoodsKeyBean;
import com.elterel.tenzhao.db.GoodsKeyBeanDao;
import com.elterel.tenzhao.main.Adapter.GoodsAdapter;
import com.elterel.tenzhao.main.Adapter.HeaderGoodViewAdapter;
import com.elterel.tenzhao.main.Smooth.FilterView;
import com.elterel.tenzhao.main.Smooth.SmoothListView.SmoothListView;
import com.elterel.tenzhao.main.model.FilterData;
import com.elterel.tenzhao.main.model.FilterEntity;
import com.elterel.tenzhao.main.util.ModelUtil;
import com.elterel.tenzhao.main.util.ToastUtil;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.ui.base.WrapRecyclerView;
import com.elterel.tenzhao.ui.base.adapter.CommonRecyclerAdapter;
import com.elterel.tenzhao.ui.base.adapter.ViewHolder;
import com.elterel.tenzhao.ui.base.flowlayout.FlowLayoutManager;
import com.elterel.tenzhao.ui.base.flowlayout.SpaceItemDecoration;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.StatusBarUtil;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.ClearEditText;
import com.elterel.tenzhao.view.SwitchView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;

/**
 * Also acts as the SmoothListView listener: onLoadMore fetches the next page, while onRefresh does
 * nothing.
 */
public class GoodsActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener {

    @BindView(R.id.key_view)
    LinearLayout keyView;
    @BindView(R.id.history_view)
    WrapRecyclerView historyView;
    @BindView(R.id.hot_sertch_view)
    WrapRecyclerView hotsertchview;
    @BindView(R.id.result_view)
    RecyclerView resultView;
    @BindView(R.id.search_canel)
    TextView searchCanel;
    @BindView(R.id.search_view)
    RelativeLayout searchView;

    /**
     * Keyword actually sent to the server: spaces are removed and, on API 19 and below, the text
     * is URL-encoded as UTF-8; it is reset to "" when the search box is cleared.
     */
    private String goodsKey;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.activity_goods_taobao_tab)
    TextView taobaotab;
    @BindView(R.id.activity_goods_jingdong_tab)
    TextView jingdongtab;
    @BindView(R.id.activity_goods_taobao_tab_divide)
    View taobaodivide;
    @BindView(R.id.activity_goods_jingdong_tab_divide)
    View jingdongdivide;

    @BindView(R.id.activity_goods_show_quan_switch)
    SwitchView quanswtich;
    @BindView(R.id.activity_goods_show_quan)
    RelativeLayout showquanlayout;
    @BindView(R.id.activity_goods_filter)
    FilterView filterView;
    @BindView(R.id.activity_goods_tab)
    LinearLayout goodstab;
    @BindView(R.id.img_mendian_txt)
    ClearEditText imgMendianTxt;
    @BindView(R.id.hot_view)
    LinearLayout hotview;
    @BindView(R.id.clear_item)
    TextView clearItem;
    @BindView(R.id.clear_all_history)
    TextView clearAllHistory;
    @BindView(R.id.no_data_view)
    LinearLayout noDataView;
    @BindView(R.id.fragment_main_list_refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    /**
     * Grid adapter for the result list; its data is replaced wholesale by setResultView or emptied
     * with setNewData(null).
     */
    private HeaderGoodViewAdapter adapter;
    /**
     * Sent as a string platform code to goodSertch. The category filter sets it from the values 1,
     * 2, 4 and 3, the tab buttons set 0 or 1, and onUserEvent branches on 1 to 4.
     */
    private int istaobao = 1;//1是淘宝 2 是京东
    /**
     * Current server sort key, such as "1_asc" or "5_desc"; an empty value means the default
     * order. Writers call setLength(0) before appending so that it holds one key at a time.
     */
    StringBuffer condition = new StringBuffer();
    /**
     * 1-based index of the next page to request. It is incremented only after a non-empty
     * response, so an empty or failed load asks for the same page again; litmit is the page size
     * of 10.
     */
    int page = 1;
    int litmit = 10;
    /**
     * Last non-zero filter tab position clicked; onFilterClick uses it to keep the sales tab
     * highlighted when position 0 follows position 1.
     */
    private int lastpostion = 0;

    /**
     * Mirrors the coupon switch, which starts opened, and is passed to goodSertch on every
     * request.
     */
    private boolean isHasCoupon = true;
    KeyAdapter hostoryAdapter;
    KeyAdapter hotAdapter;
    /**
     * Search history shown as chips; keywords found during this session are inserted at index 0.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Hot keywords; the list object is replaced by the server response in setHotview.
     */
    private List<String> hotList = new ArrayList<>();
    /**
     * All result pages loaded so far for the current search; its size tells getSearchGoods whether
     * an empty reply means "no results" or "no more pages".
     */
    private List<TbkShopItemBean> resultList = new ArrayList<>();
    private GoodsAdapter mAdapter;
    /**
     * Holds the category and sort option lists handed to filterView; onUserEvent swaps the sort
     * list per platform.
     */
    private FilterData filterData;

    /**
     * greenDAO access to the keyword history rows, which are filtered by the current user id.
     */
    GoodsKeyBeanDao mDao;

    /**
     * Callback used by KeyAdapter rows to report the keyword that was tapped.
     */
    public interface onItemClickListen{
        public void onItemClick(String key);
    }

    /**
     * Listener that KeyAdapter rows call; it is written through KeyAdapter.setOnItemListen.
     */
    onItemClickListen mListen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BlueTranslucentTheme);
        setContentView(R.layout.activity_goods);
        if(Build.VERSION.SDK_INT >= 23){
            StatusBarUtil.setStatusBarTranslucent(this, getResources().getColor(R.color.title_blue_bg),false);
        }
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts opened to match isHasCoupon = true. Each toggle restarts the search from page 1
        // through onRefreh.
        quanswtich.setOpened(true);
        quanswtich.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                isHasCoupon = true;
                onRefreh();
            }

            @Override
            public void toggleToOff(View view) {
                isHasCoupon = false;
                onRefreh();
            }
        });

        imgMendianTxt.setHint(getResources().getString(R.string.search_goods_hint));
        filterView.setIssertch(true);
        filterView.setifhideivFilterArrow(false);
        // Each entry's value is the platform code that is parsed into istaobao on click, for
        // example "京东" with "2" gives istaobao 2.
        List<FilterEntity> category = new ArrayList<>();
        category.add(new FilterEntity("淘宝", "1"));
        category.add(new FilterEntity("京东", "2"));
        category.add(new FilterEntity("拼多多", "4"));
        category.add(new FilterEntity("橙果集", "3"));

        // Sort options for the default platform; the value becomes condition, and "" requests the
        // default order.
        List<FilterEntity> sorts = new ArrayList<>();
        sorts.add(new FilterEntity("综合", ""));
        sorts.add(new FilterEntity("价格最低", "1_asc"));
        sorts.add(new FilterEntity("价格最高", "1_desc"));
        sorts.add(new FilterEntity("热度最低", "3_asc"));
        sorts.add(new FilterEntity("热度最高", "3_desc"));

        filterData = new FilterData();
        filterData.setCategory(category);
        filterData.setFilters(sorts);
        filterView.setFilterData(this, filterData);
        filterView.setTvCategoryTitle("当前搜索:淘宝");
        filterView.setTvSortTitle("销量");
        filterView.getIvSortArrow().setVisibility(View.GONE);
        filterView.setTvFilterTitle("综合");

        filterView.setOnItemCategoryClickListener(new FilterView.OnItemCategoryClickListener() {
            @Override
            public void onItemCategoryClick(FilterEntity item) {
                // The title shows the picked platform. The event goes through EventBus so that
                // onUserEvent rebuilds the sort options and reruns the search.
                filterView.setTvCategoryTitle("当前搜索:" + item.getKey());
                istaobao = Integer.parseInt(item.getValue());
                EventBus.getDefault().post(new Event.switchTaoorJing(istaobao));
            }
        });

        filterView.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                TextView mTxt = filterView.getViewByposition(position);
                if (position==1){
                    if (filterView.isShowing()){
                        filterView.hide();
                    }
                }else {
                    filterView.show(position);
                }
                if (!filterView.isShowing()) {
                    mTxt.setTextColor(getResources().getColor(R.color.grey_word));
                } else {
                    mTxt.setTextColor(getResources().getColor(R.color.title_blue_bg));
                }
                if (position==1){//按销量搜索
                    mTxt.setTextColor(getResources().getColor(R.color.title_blue_bg));
                    condition.setLength(0);
                    condition.append("5_desc");
                    onRefreh();
                }
                if(lastpostion==1){
                    if (position==0){
                        TextView lastTab = filterView.getViewByposition(lastpostion);
                        lastTab.setTextColor(getResources().getColor(R.color.title_blue_bg));
                    }
                }
                if (position!=0){
                    lastpostion = position;
                }
            }
        });
        filterView.setOnItemSortClickListener(new FilterView.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(FilterEntity item) {
                // Replaces the sort key and restarts from page 1; for example "价格最高" sets
                // condition to "1_desc".
                filterView.setTvFilterTitle(item.getKey());
                condition.setLength(0);
                condition.append(item.getValue());
                onRefreh();
            }
        });

        // Shows a search key on the soft keyboard, which arrives as IME_ACTION_SEARCH in
        // onEditorAction below.
        imgMendianTxt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        imgMendianTxt.setInputType(InputType.TYPE_CLASS_TEXT);

        // Flow layouts wrap the keyword chips onto several lines, with 5 dp spacing between them.
        FlowLayoutManager historyManager = new FlowLayoutManager();
        FlowLayoutManager hotManager = new FlowLayoutManager();
        historyView.addItemDecoration(new SpaceItemDecoration(dp2px(5)));
        historyView.setLayoutManager(historyManager);
        hotsertchview.addItemDecoration(new SpaceItemDecoration(dp2px(5)));
        hotsertchview.setLayoutManager(hotManager);

        // These views route to onClick below; the clear-all button stays hidden until
        // setHistoryView finds history.
        searchCanel.setOnClickListener(this);
        clearItem.setOnClickListener(this);
        clearAllHistory.setVisibility(View.GONE);
        clearAllHistory.setOnClickListener(this);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // Results use two vertical staggered columns.
        resultView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new HeaderGoodViewAdapter(R.layout.item_goods_info, new ArrayList<TbkShopItemBean>());
        adapter.setIstaotejia(true);
        adapter.bindToRecyclerView(resultView);
        mDao = CsipApp.getDaoSession().getGoodsKeyBeanDao();
        imgMendianTxt.setOnTextChange(new ClearEditText.onTextChange() {
            @Override
            public void doClearText() {
                showquanlayout.setVisibility(View.GONE);
                filterView.setVisibility(View.GONE);
                goodstab.setVisibility(View.GONE);
                keyView.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.GONE);
                page = 1;
                resultList.clear();
                setTopPostion();
                setResultView();
                goodsKey = "";
                noDataView.setVisibility(View.GONE);
            }

            @Override
            public void doViewText() {

            }
        });

        imgMendianTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the empty-result view as soon as the box is touched. Returning false lets
                // the EditText still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    noDataView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        imgMendianTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for an Enter key event or the SEARCH / SEND action. Returning false keeps the
                // default editor handling.
                if ((event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER)||actionId==EditorInfo.IME_ACTION_SEARCH||actionId==EditorInfo.IME_ACTION_SEND)   {
                    // Empty input only shows a toast. Otherwise the search starts from page 1 with
                    // the current sort key and the stripped, possibly encoded, goodsKey.
                    String name = imgMendianTxt.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.show(GoodsActivity.this, "请输入搜索的内容");
                    }else{
                        showquanlayout.setVisibility(View.VISIBLE);
                        filterView.setVisibility(View.VISIBLE);
                        goodstab.setVisibility(View.INVISIBLE);
                        goodsKey = name.replace(" ", "");
                        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                            try {
                                goodsKey = URLEncoder.encode(goodsKey, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        resultList.clear();
                        adapter.setNewData(null);
                        // The two where calls are combined with AND, so the lookup matches this
                        // user's row with the raw typed text, spaces included. greenDAO's unique()
                        // throws when more than one row matches; the empty catch then skips the
                        // rest, including the search.
                        QueryBuilder<GoodsKeyBean> builder = mDao.queryBuilder();
                        builder.where(GoodsKeyBeanDao.Properties.UserId.eq(ProfileDo.getInstance().getUserId()));
                        try {
                            GoodsKeyBean mKeyBean = builder.where(GoodsKeyBeanDao.Properties.Key.eq(name)).unique();
                            if (mKeyBean == null) {
                                mKeyBean = new GoodsKeyBean();
                            } else {
                                // An existing row is deleted and inserted again so that its
                                // creattime becomes now.
                                mDao.delete(mKeyBean);
                            }
                            mKeyBean.setKey(name);
                            mKeyBean.setUserId(ProfileDo.getInstance().getUserId());
                            mKeyBean.setCreattime(System.currentTimeMillis());
                            mDao.insert(mKeyBean);
                            // A keyword already in historyList keeps its place in the list, even
                            // though its database row gets a new time.
                            if (!historyList.contains(mKeyBean.getKey())) {
                                historyList.add(0, mKeyBean.getKey());
                                setHistoryView(false);
                            }
                            // Scrolls the grid to the top 500 ms later; page must be 1 before the
                            // request so the first page is fetched.
                            setTopPostion();
                            page = 1;
                            getSearchGoods(goodsKey, condition.toString());
                        } catch (Exception e) {
                        }
                    }

                }
                return false;
            }
        });

        // Restores this user's history at startup in the query's default order, because no orderBy
        // is given.
        QueryBuilder<GoodsKeyBean> builder = CsipApp.getDaoSession().getGoodsKeyBeanDao().queryBuilder();
        builder.where(GoodsKeyBeanDao.Properties.UserId.eq(ProfileDo.getInstance().getUserId()));
        if (builder.list().size() > 0) {
            for (GoodsKeyBean key:builder.list()){
                historyList.add(key.getKey());
            }
            setHistoryView(false);
        }



        // Load-more stays off until getSearchGoods receives a non-empty page, and pull-to-refresh
        // is disabled.
        refreshlayout.setEnableLoadmore(false);
        refreshlayout.setEnableRefresh(false);
        refreshlayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Requests the page after the last one loaded, with the same keyword and sort key.
                getSearchGoods(goodsKey, condition.toString());
            }
        });
        // A "name" extra starts a search at once, sorted by "price_asc". condition is still empty
        // at this point, so append leaves that single key.
        goodsKey = getIntent().getStringExtra("name");
        if (goodsKey != null && !goodsKey.isEmpty()) {
            filterView.setTvSortTitle("价格最低");
            condition.append("price_asc");
            imgMendianTxt.setText(goodsKey);
            showquanlayout.setVisibility(View.VISIBLE);
            filterView.setVisibility(View.VISIBLE);
            goodstab.setVisibility(View.INVISIBLE);
            goodsKey = goodsKey.replace(" ", "");
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                try {
                    goodsKey = URLEncoder.encode(goodsKey, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            resultList.clear();
            adapter.setNewData(null);

            QueryBuilder<GoodsKeyBean> keyBuilder = mDao.queryBuilder();
            keyBuilder.where(GoodsKeyBeanDao.Properties.UserId.eq(ProfileDo.getInstance().getUserId()));
            try {
                // Unlike the typed path, the history lookup and the stored key use goodsKey with
                // spaces stripped and, on old APIs, encoded.
                GoodsKeyBean mKeyBean = keyBuilder.where(GoodsKeyBeanDao.Properties.Key.eq(goodsKey)).unique();
                if (mKeyBean == null) {
                    mKeyBean = new GoodsKeyBean();
                } else {
                    mDao.delete(mKeyBean);
                }
                mKeyBean.setKey(goodsKey);
                mKeyBean.setUserId(ProfileDo.getInstance().getUserId());
                mKeyBean.setCreattime(System.currentTimeMillis());
                mDao.insert(mKeyBean);
                if (!historyList.contains(mKeyBean.getKey())) {
                    historyList.add(0, mKeyBean.getKey());
                    setHistoryView(false);
                }
                setTopPostion();
                page = 1;
                getSearchGoods(goodsKey, condition.toString());
            } catch (Exception e) {
            }

        }
        // Builds the hot-keyword chips and fetches their contents from the server.
        setHotview(false);
    }

    /**
     * Restarts the current search from page 1 with the current key, sort and coupon flag; it is
     * called after coupon, sort and platform changes.
     */
    public void onRefreh() {
        resultList.clear();
        adapter.setNewData(null);
        page = 1;
        setTopPostion();
        getSearchGoods(goodsKey, condition.toString());
    }
    /**
     * Delivered on the main thread. Only platform 1 puts the adapter in its istaotejia mode. The
     * sort title and key go back to the default "综合". The coupon switch and sort row are shown or
     * hidden per platform, and any code other than 1 to 4 leaves the sort list empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.switchTaoorJing event) {
        this.istaobao = event.isIstaobao();
        this.adapter.setIstaotejia(this.istaobao==1);
        //重新加载tabPopubuffer
        page = 1;
        if (filterView.isShowing()) {
            filterView.hide();
        }
        filterView.setTvFilterTitle("综合");
        this.condition.setLength(0);

        List<FilterEntity> sorts =  new ArrayList<>();
        // Platform 1 offers heat sorting (3_*), 2 and 4 coupon-amount sorting (2_*), and 3 a 4_*
        // sort with the coupon switch hidden.
        if (event.isIstaobao() == 1) {
            filterView.getTvSortTitle().setVisibility(View.VISIBLE);
            showquanlayout.setVisibility(View.VISIBLE);
            filterView.getLlSort().setVisibility(View.VISIBLE);

            sorts.add(new FilterEntity("综合", ""));
            sorts.add(new FilterEntity("价格最低", "1_asc"));
            sorts.add(new FilterEntity("价格最高", "1_desc"));
            sorts.add(new FilterEntity("热度最低", "3_asc"));
            sorts.add(new FilterEntity("热度最高", "3_desc"));

        } else if (event.isIstaobao() == 2) {
            showquanlayout.setVisibility(View.VISIBLE);
            filterView.getLlSort().setVisibility(View.INVISIBLE);//下拉筛选分类
            sorts = new ArrayList<>();
            sorts.add(new FilterEntity("综合", ""));
            sorts.add(new FilterEntity("价格最低", "1_asc"));
            sorts.add(new FilterEntity("价格最高", "1_desc"));
            sorts.add(new FilterEntity("券金额最少", "2_asc"));
            sorts.add(new FilterEntity("券金额最多", "2_desc"));

        } else if (event.isIstaobao() == 3) {
            filterView.getLlSort().setVisibility(View.VISIBLE);
            showquanlayout.setVisibility(View.GONE);
            sorts = new ArrayList<>();
            sorts.add(new FilterEntity("综合", ""));
            sorts.add(new FilterEntity("价格最低", "1_asc"));
            sorts.add(new FilterEntity("价格最高", "1_desc"));
            sorts.add(new FilterEntity("话币抵扣最低", "4_asc"));
            sorts.add(new FilterEntity("话币抵扣最高", "4_desc"));
        } else if (event.isIstaobao() == 4) {
            filterView.getLlSort().setVisibility(View.VISIBLE);
            showquanlayout.setVisibility(View.VISIBLE);
            sorts = new ArrayList<>();
            sorts.add(new FilterEntity("综合", ""));
            sorts.add(new FilterEntity("价格最低", "1_asc"));
            sorts.add(new FilterEntity("价格最高", "1_desc"));
            sorts.add(new FilterEntity("券金额最少", "2_asc"));
            sorts.add(new FilterEntity("券金额最多", "2_desc"));
        }
        filterData.setFilters(sorts);
        onRefreh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_canel:
                String name = imgMendianTxt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(this, "请输入搜索的内容");
                    return;
                }
                showquanlayout.setVisibility(View.VISIBLE);
                filterView.setVisibility(View.VISIBLE);
                goodstab.setVisibility(View.INVISIBLE);
                goodsKey = name.replace(" ", "");
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                    try {
                        goodsKey = URLEncoder.encode(goodsKey, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                resultList.clear();
                adapter.setNewData(null);
                QueryBuilder<GoodsKeyBean> builder = mDao.queryBuilder();
                builder.where(GoodsKeyBeanDao.Properties.UserId.eq(ProfileDo.getInstance().getUserId()));
                try {
                    GoodsKeyBean mKeyBean = builder.where(GoodsKeyBeanDao.Properties.Key.eq(name)).unique();
                    if (mKeyBean == null) {
                        mKeyBean = new GoodsKeyBean();
                    } else {
                        mDao.delete(mKeyBean);
                    }
                    mKeyBean.setKey(name);
                    mKeyBean.setUserId(ProfileDo.getInstance().getUserId());
                    mKeyBean.setCreattime(System.currentTimeMillis());
                    mDao.insert(mKeyBean);
                    if (!historyList.contains(mKeyBean.getKey())) {
                        historyList.add(0, mKeyBean.getKey());
                        setHistoryView(false);
                    }
                    setTopPostion();
                    page = 1;
                    getSearchGoods(goodsKey, condition.toString());
                } catch (Exception e) {
                }
                break;
            case R.id.clear_item:
                if (hostoryAdapter!=null){
                    // Switches mode by rebuilding the history adapter, which also attaches its
                    // click listener again.
                    if (hostoryAdapter.getIsEditMode()){
                        setHistoryView(false);
                    }else {
                        setHistoryView(true);
                    }
                }
                break;
            case R.id.clear_all_history:
                historyList.clear();
                QueryBuilder<GoodsKeyBean> historyBuilder = mDao.queryBuilder();
                historyBuilder.where(GoodsKeyBeanDao.Properties.UserId.eq(ProfileDo.getInstance().getUserId()));
                // Rows are deleted one by one from the query result; historyList has already been
                // emptied above.
                if (historyBuilder.list().size() > 0) {
                    for (GoodsKeyBean key:historyBuilder.list()){
                        mDao.delete(key);
                    }
                }
                setHistoryView(false);
                clearAllHistory.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only the first vararg is used as the sort key, so a call without one sends "". With an empty
     * key it shows a toast, stops any load-more spinner and sends nothing.
     */
    private void getSearchGoods(String goodsKey, String... conditions) {
        String sort = "";
        if (conditions != null && conditions.length > 0) {
            sort = conditions[0];
        }
        if (goodsKey == null || goodsKey.isEmpty()) {
            ToastUtil.show(this, "请输入要搜索的内容");
            refreshlayout.finishLoadmore();
            return;
        }
        // For example, page 1 returning 10 items leaves resultList at 10 and page at 2. A later
        // "[]" shows "no more data" and leaves page at 2.
        UrlHandle.goodSertch(istaobao + "", sort, page, litmit, isHasCoupon, goodsKey, new StringMsgParser() {
            @Override
            public void onSuccess(String message) throws JSONException {
                refreshlayout.finishLoadmore();
                resultView.setVisibility(View.VISIBLE);
                // The body is compared exactly with "[]"; any other body is parsed as a JSON array
                // of TbkShopItemBean.
                if (message.equals("[]")) {
                    // The empty view appears only when nothing has been loaded for this search;
                    // otherwise earlier pages stay on screen.
                    if (resultList.size() == 0) {
                        hotview.setVisibility(View.GONE);
                        keyView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        resultList.clear();
                    }
                    ToastUtil.show(GoodsActivity.this, "没有更多的数据了!");
                } else {
                    // The first page with data turns load-more on; it is not turned off again
                    // afterwards.
                    refreshlayout.setEnableLoadmore(true);
                    noDataView.setVisibility(View.GONE);
                    List<TbkShopItemBean> beans = DataFactory.jsonToArrayList(message, TbkShopItemBean.class);
                    keyView.setVisibility(View.GONE);
                    hotview.setVisibility(View.GONE);
                    resultList.addAll(beans);
                    setResultView();
                    page++;
                }
            }

            @Override
            public void onFailed(String reason) {
                // A failure on the first page shows the empty view, while a failure on a later
                // page keeps what is shown and reports that no more data came.
                if (resultList.size() == 0) {
                    refreshlayout.finishLoadmore();
                    keyView.setVisibility(View.GONE);
                    hotview.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    resultList.clear();
                    ToastUtil.show(GoodsActivity.this, "没有搜索到商品!");
                } else {
                    refreshlayout.finishLoadmore();
                    ToastUtil.show(GoodsActivity.this, "没有更多的数据了!");
                }
            }
        });
    }


    private void setResultView() {
        // Hands resultList itself to the adapter, so later clears and appends go to the same list
        // the grid shows.
        adapter.setNewData(resultList);
    }


    private void setHotview(boolean isEdit) {
        // Creates a new adapter on each call. A tapped hot key is searched with spaces stripped,
        // without URL encoding and without a history record.
        hotAdapter = new KeyAdapter(this, hotList, R.layout.flow_item,isEdit);
        hotsertchview.setAdapter(hotAdapter);
        hotAdapter.setOnItemListen(new onItemClickListen() {
            @Override
            public void onItemClick(String key) {
                imgMendianTxt.setText(key);
                page = 1;
                goodsKey = key;
                goodsKey = goodsKey.replace(" ", "");
                setTopPostion();
                showquanlayout.setVisibility(View.VISIBLE);
                filterView.setVisibility(View.VISIBLE);
                goodstab.setVisibility(View.INVISIBLE);
                getSearchGoods(goodsKey, condition.toString());
            }
        });

        UrlHandle.getHotSertch(this, new StringMsgParser() {
            @Override
            public void onSuccess(String message) throws JSONException {
                // Replaces hotList with the server's string array and pushes it into the adapter
                // built above.
                hotList = DataFactory.jsonToListString(message);
                hotAdapter.setData(hotList);
            }

            @Override
            public void onFailed(String reason) {

            }
        });
    }

    private void setHistoryView(boolean isEdit) {
        // Builds a new adapter in the given mode each time; the clear-all button is visible only
        // while history is non-empty.
        hostoryAdapter = new KeyAdapter(this, historyList, R.layout.flow_item,isEdit);
        historyView.setAdapter(hostoryAdapter);
        if (historyList.size()>0){
            clearAllHistory.setVisibility(View.VISIBLE);
        }else {
            clearAllHistory.setVisibility(View.GONE);
        }
        hostoryAdapter.setOnItemListen(new onItemClickListen() {
            @Override
            public void onItemClick(String key) {
                // In edit mode a tap removes the key from the list and the database and redraws in
                // edit mode; otherwise it runs a search like a hot chip.
                if (hostoryAdapter.getIsEditMode()){
                    historyList.remove(key);
                    QueryBuilder<GoodsKeyBean> builder = mDao.queryBuilder();
                    builder.where(GoodsKeyBeanDao.Properties.UserId.eq(ProfileDo.getInstance().getUserId()));
                    // This unique() call sits outside any try block.
                    GoodsKeyBean result = builder.where(GoodsKeyBeanDao.Properties.Key.eq(key)).unique();
                    if (result!=null){
                        mDao.delete(result);
                    }
                    setHistoryView(true);
                }else{
                    imgMendianTxt.setText(key);
                    page = 1;
                    goodsKey = key;
                    goodsKey = goodsKey.replace(" ", "");
                    setTopPostion();
                    showquanlayout.setVisibility(View.VISIBLE);
                    filterView.setVisibility(View.VISIBLE);
                    goodstab.setVisibility(View.INVISIBLE);
                    getSearchGoods(goodsKey, condition.toString());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only defers to the base class.
        super.onDestroy();
    }


    /**
     * Chip adapter shared by the history and hot lists. isEdit shows each row's flow_cancel icon,
     * and row taps go to the activity's mListen.
     */
    public class KeyAdapter extends CommonRecyclerAdapter<String> {
        boolean isEdit = false;

        public KeyAdapter(Context context, List<String> datas, int layoutId,boolean isEdit) {
            super(context, datas, layoutId);
            this.isEdit = isEdit;
        }

        @Override
        public void convert(ViewHolder holder, final String item) {
            holder.setText(R.id.flow_text, item);
            if (isEdit){
                holder.setViewVisibility(R.id.flow_cancel, View.VISIBLE);
            }else{
                holder.setViewVisibility(R.id.flow_cancel, View.GONE);
            }
            // item is final so that each row's click reports its own keyword.
            holder.setOnIntemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListen!=null){
                        mListen.onItemClick(item);
                    }
                }
            });
        }

        public void setOnItemListen(onItemClickListen listen){
            // Writes the activity's mListen field; the adapter keeps no listener of its own.
            mListen = listen;
        }

        public void setIsEditMode(boolean isEditMode){
            // Redraws every row so that the cancel icons follow the new mode.
            isEdit = isEditMode;
            notifyDataSetChanged();
        }

        public boolean getIsEditMode(){
            return isEdit;
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates; for example 5 dp at density
     * 2.0 gives 10 px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }



    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        getSearchGoods(goodsKey, condition.toString());
    }

    private void setTopPostion() {
        // Waits 500 ms on the view's message queue, then takes focus and scrolls to position 0.
        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultView.requestFocusFromTouch();
                smoothMoveToPosition(0);
            }
        }, 500);
    }

    @OnClick(R.id.back_layout)
    public void backtn() {
        finish();
    }

    /**
     * Picks a scroll method from where the target lies compared with the attached children. For a
     * visible target it scrolls by that child's top offset, so a child at top -120 scrolls up 120
     * px and ends flush with the top. Targets above or below the visible range use
     * smoothScrollToPosition.
     */
    public void smoothMoveToPosition (int position) {
        int firstItem = resultView.getChildLayoutPosition(resultView.getChildAt(0));
        int lastItem = resultView.getChildLayoutPosition(resultView.getChildAt(resultView.getChildCount() - 1));
        if (position < firstItem) {
            resultView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < resultView.getChildCount()) {
                int top = resultView.getChildAt(movePosition).getTop();
                resultView.smoothScrollBy(0, top);
            }
        } else {
            resultView.smoothScrollToPosition(position);
        }
    }

    @OnClick({R.id.activity_goods_jingdong_tab,R.id.activity_goods_taobao_tab})
    public void clicktab(View v){
        switch (v.getId()){
            case R.id.activity_goods_taobao_tab:
                if(istaobao==0){
                    return;
                }
                istaobao=0;
                adapter.setIstaotejia(true);
                settab();
                page=1;
                if(imgMendianTxt.getText().toString().isEmpty()){
                    return;
                }else{
                    getSearchGoods(goodsKey);
                }
                break;
            case R.id.activity_goods_jingdong_tab:
                if(istaobao==1){
                    return;
                }
                istaobao=1;
                adapter.setIstaotejia(false);
                settab();
                page=1;
                if(imgMendianTxt.getText().toString().isEmpty()){
                    return;
                }else{
                    getSearchGoods(goodsKey);
                }
                break;
        }
    }
    private void settab(){
        // Gives the selected tab one colour and its divider, and the other tab the second colour.
        // It also empties the results so the next search starts from a blank grid.
        if(istaobao==0){
            taobaotab.setTextColor(0xFFF7094D);
            taobaodivide.setVisibility(View.VISIBLE);
            jingdongdivide.setVisibility(View.GONE);
            jingdongtab.setTextColor(0xFF8D8E98);
        }else{
            taobaotab.setTextColor(0xFF8D8E98);
            jingdongdivide.setVisibility(View.VISIBLE);
            taobaodivide.setVisibility(View.GONE);
            jingdongtab.setTextColor(0xFFF7094D);
        }
        resultList.clear();
        adapter.setNewData(null);
    }
}
