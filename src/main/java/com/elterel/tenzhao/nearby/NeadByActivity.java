/*
 * Shows a paged list of nearby stores under a banner, a city header and a filter bar, and reloads
 * from page 1 whenever the category, sort, filter conditions, city or pull-to-refresh changes.
 * initData builds the FilterData and reads the city code and share URL. initView then adds three
 * header views to the SmoothListView, attaches the adapter and starts the trade-category and first
 * list requests, and initListener wires the clicks and scrolling. Every list request goes through
 * getNearBy, which reads the shared fields industrytype, sortField, activeType, isShopCoalition,
 * cityCode and currentPage and appends each returned page to travelingList. A second FilterView is
 * pinned at the top once the in-list filter header scrolls up, and the titles of both bars are
 * kept in step.
 */
package com.elterel.tenzhao.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.GpsLocation;
import com.elterel.tenzhao.bean.ShareBean;
import com.elterel.tenzhao.city.getCityInfoActivity;
import com.elterel.tenzhao.db.Entity.external.regionCodeBean;
import com.elterel.tenzhao.db.Entity.external.regionCodeBeanDao;
import com.elterel.tenzhao.db.StoreDetailBean;
import com.elterel.tenzhao.main.Adapter.TravelingAdapter;
import com.elterel.tenzhao.main.MainSearchActivity;
import com.elterel.tenzhao.main.Smooth.FilterView;
import com.elterel.tenzhao.main.Smooth.HeaderBannerView;
import com.elterel.tenzhao.main.Smooth.HeaderFilterView;
import com.elterel.tenzhao.main.Smooth.SmoothListView.SmoothListView;
import com.elterel.tenzhao.main.model.FilterData;
import com.elterel.tenzhao.main.model.FilterEntity;
import com.elterel.tenzhao.main.util.DensityUtil;
import com.elterel.tenzhao.main.util.ModelUtil;
import com.elterel.tenzhao.nearby.headview.HeaderNearView;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.GpsUtil;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.UmengShareWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 描述：搜寻附近糖公鸡
 */

public class NeadByActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener {
    //key
    private String industrytype = null;
    /**
     * Each of these request keys is passed to getNearBy as it stands, and null is passed when
     * nothing is chosen. sortField holds the chosen sort entry's value, and activeType holds a
     * comma-joined list of selected values.
     */
    private String sortField = null;
    private String activeType = null;
    private String isShopCoalition = null;
    /**
     * Starts as GpsUtil.getAreaCityCode of the app's city code and is replaced when a city is
     * picked in onActivityResult.
     */
    private String cityCode = null;


    @BindView(R.id.search_back)
    ImageView search_back;
    @BindView(R.id.search_share)
    ImageView search_share;
    @BindView(R.id.search_txt)
    TextView search_txt;
    @BindView(R.id.near_listview)
    SmoothListView nearlistview;
    @BindView(R.id.near_filterView)
    FilterView nearfilterview;
    @BindView(R.id.fab)
    ImageView fabButton;

    private Context mContext;
    //筛选
    private FilterData filterData;
    private HeaderBannerView headerBannerView;
    private HeaderNearView headerNearView;
    private HeaderFilterView headerFilterView;
    private List<String> bannerList = new ArrayList<>();
    /**
     * The adapter and getNearBy share this one list, so each filter change clears it and sets
     * currentPage to 1 before requesting; otherwise the new results would be appended to the old
     * ones.
     */
    private List<StoreDetailBean> travelingList = new ArrayList<>();
    private TravelingAdapter mAdapter;
    /**
     * The next page to request; it is advanced only after a non-empty response.
     */
    private int currentPage = 1;
    private int pageLimit = 10;
    private String currentCityCode = CsipApp.cityCode;

    /**
     * Kept in dp and converted with dip2px into the offset that leaves the filter header just
     * below the title bar when scrolled to.
     */
    private int titleViewHeight = 35;
    private boolean isLoadMore = false;
    private int bannerViewTopMargin;
    private int bannerViewHeight = 180;
    /**
     * Replaced in initView by the list's header count once all three headers are added; used as
     * the scroll target and to find the filter header's child view in onScroll.
     */
    private int filterViewPosition = 3;
    private int filterViewTopMargin;
    private boolean isScrollIdle = true;
    private boolean isStickyTop = false;
    /**
     * Set by a click on the in-list filter bar and used up in onScroll once the pinned bar
     * appears, so its panel opens at filterPosition only after the scroll ends there.
     */
    private boolean isSmooth = false;
    private int filterPosition = -1;
    private final int REQUEST_AREA_CODE = 49;
    private final int SHARE_CLICK_CLICK_CODE = 50;
    /**
     * Both header views are cached from the first onScroll call that finds them and are never
     * looked up again.
     */
    private View itemHeaderBannerView;
    private View itemHeaderFilterView;

    protected UmengShareWindow mShareWindow;
    private String shareUrl; //分享的地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nead_by);
        ButterKnife.bind(this);
        mContext = this;
        // initData must run first because initView hands filterData to nearfilterview; initView
        // must precede initListener because the listeners are set on the header views it creates.
        initData();
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        super.initView();
        bannerList = ModelUtil.getBannerData();
        headerBannerView = new HeaderBannerView(this, 750, 220);
        bannerViewHeight = headerBannerView.getBannerHeight();
        headerBannerView.setTopBannerView("kataogoBanner");
        headerBannerView.fillView(bannerList, nearlistview);
        headerNearView = new HeaderNearView(this);
        headerNearView.fillView("", nearlistview);
        headerFilterView = new HeaderFilterView(this);
        headerFilterView.fillView(new Object(), nearlistview);

        // Both filter bars use the same FilterData, and the pinned one stays hidden until onScroll
        // shows it.
        nearfilterview.setFilterData(this, filterData);
        nearfilterview.setVisibility(View.GONE);

        mAdapter = new TravelingAdapter(mContext, travelingList);
        nearlistview.setAdapter(mAdapter);
        headerBannerView.setTopBannerView("kataogoBanner");


        //请求行业分类数据
        getTrade();
        getNearBy();
        //获取当前城市编码
        currentCityCode = GpsUtil.getAreaCityCode(CsipApp.cityCode);
        if (currentCityCode != null) {
            regionCodeBeanDao codeBeanDao = CsipApp.getExtendDaoSession().getRegionCodeBeanDao();
            regionCodeBean codeBean = codeBeanDao.queryBuilder().where(
                    regionCodeBeanDao.Properties.City_num.eq(currentCityCode)
            ).unique();
            if (codeBean != null) {
                headerNearView.setNearByCodeName(codeBean.getCity_name());
            }
        }
        // Read after all headers are added, so the count includes the filter header.
        filterViewPosition = nearlistview.getHeaderViewsCount();
    }

    @Override
    protected void initData() {
        cityCode = GpsUtil.getAreaCityCode(CsipApp.cityCode);
        filterData = new FilterData();
        //分类
        filterData.setCategory(ModelUtil.getCategoryData());
        //排序
        filterData.setSorts(ModelUtil.getSortData());
        //其他
        filterData.setFilters(ModelUtil.getFilterData());

        // An empty string is stored as the share URL when the preference is absent.
        shareUrl = CsipSharedPreferences.getString("peripheryUrl", "");
        super.initData();

    }

    private void initListener() {
        //置顶事件
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReashViewAndTop();

            }
        });
        //分享
        search_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedWindow();
            }
        });
        search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        search_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NeadByActivity.this, MainSearchActivity.class));
            }
        });
        //选择城市
        headerNearView.setOnItemClickListen(new HeaderNearView.onItemClickListen() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(NeadByActivity.this, getCityInfoActivity.class);
                startActivityForResult(intent, REQUEST_AREA_CODE);
            }
        });
        //筛选view点击
        headerFilterView.getFilterView().setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                // A click on the in-list bar only scrolls the list; the panel is opened later in
                // onScroll, once isStickyTop becomes true and isSmooth is still set.
                filterPosition = position;
                isSmooth = true;
                nearlistview.smoothScrollToPositionFromTop(filterViewPosition, DensityUtil.dip2px(mContext, titleViewHeight));
            }
        });
        //筛选view点击
        nearfilterview.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                filterPosition = position;
                // The pinned bar is already on top, so its panel opens at once.
                nearfilterview.show(position);
                nearlistview.smoothScrollToPositionFromTop(filterViewPosition, DensityUtil.dip2px(mContext, titleViewHeight));
            }
        });
        //分类点击
        nearfilterview.setOnItemCategoryClickListener(new FilterView.OnItemCategoryClickListener() {
            @Override
            public void onItemCategoryClick(FilterEntity item) {

                // The "全部" key clears the category and restores the default title; any other key
                // is sent as industrytype and shown as the title.
                if (item.getKey().equals("全部")) {
                    industrytype = null;
                    nearfilterview.setTvCategoryTitle("分类");
                    headerFilterView.setTvCategoryTitle("分类");
                } else {
                    //不为空赋值
                    industrytype = item.getKey();
                    nearfilterview.setTvCategoryTitle(industrytype);
                    headerFilterView.setTvCategoryTitle(industrytype);
                }
                currentPage = 1;
                travelingList.clear();
                getNearBy();

            }
        });
        //排序点击
        nearfilterview.setOnItemSortClickListener(new FilterView.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(FilterEntity entity) {

                // An empty value clears the sort. Otherwise the entry's value is sent while its
                // key is shown as the title.
                if (entity.getValue().equals("")) {
                    sortField = null;
                    nearfilterview.setTvSortTitle("排序");
                    headerFilterView.setTvSortTitle("排序");
                } else {
                    //不为空赋值
                    sortField = entity.getValue();
                    nearfilterview.setTvSortTitle(entity.getKey());
                    headerFilterView.setTvSortTitle(entity.getKey());
                }
                currentPage = 1;
                travelingList.clear();
                getNearBy();
            }
        });
        //筛选条件点击
        nearfilterview.setOnItemFilterClickListener(new FilterView.OnItemFilterClickListener() {
            @Override
            public void onItemFilterClick(List<FilterEntity> entities) {
                //筛选
                StringBuilder bld = new StringBuilder();
                boolean isActiveType = false, isNeadSelect = false;
                // Entries 0 to 2 are joined by their values with commas, and the trailing comma is
                // cut off. For example, with entries 0 and 2 selected and values a and c, the
                // builder holds "a,c," and activeType becomes "a,c". The list must have at least
                // five entries, because indexes 3 and 4 are read below.
                for (int i = 0; i < 3; i++) {
                    if (entities.get(i).isSelected()) {
                        isActiveType = true;
                        bld.append(entities.get(i).getValue()).append(",");
                    }
                }
                if (isActiveType) {
                    activeType = bld.toString().substring(0, bld.toString().length() - 1);
                } else {
                    activeType = null;
                }
                // Entries 3 and 4 map to isShopCoalition: both selected gives null, only 3 gives
                // "1", only 4 gives "0", and neither gives null. isNeadSelect records that a
                // choice was made, so the title still shows a filter when both are selected.
                if (entities.get(3).isSelected() && entities.get(4).isSelected()) {
                    isShopCoalition = null;
                    isNeadSelect = true;
                } else if (entities.get(3).isSelected()) {
                    isShopCoalition = "1";
                    isNeadSelect = true;
                } else if (entities.get(4).isSelected()) {
                    isShopCoalition = "0";
                    isNeadSelect = true;
                } else {
                    isShopCoalition = null;
                }
                if (isActiveType || isNeadSelect) {
                    nearfilterview.setTvFilterTitle("有筛选条件");
                    headerFilterView.setTvFilterTitle("有筛选条件");
                } else {
                    nearfilterview.setTvFilterTitle("筛选");
                    headerFilterView.setTvFilterTitle("筛选");
                }
                currentPage = 1;
                travelingList.clear();
                getNearBy();
            }
        });

        nearlistview.setRefreshEnable(true);
        nearlistview.setLoadMoreEnable(true);//加载
        nearlistview.setSmoothListViewListener(this);

        nearlistview.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onSmoothScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Tracks idleness so onScroll can skip measuring once the list has stopped with
                // the banner scrolled above the top.
                isScrollIdle = scrollState == SCROLL_STATE_IDLE;
            }

            public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isScrollIdle && bannerViewTopMargin < 0) return;

                if (itemHeaderBannerView == null) {
                    // Child index 1 among the visible children, fetched once and then reused.
                    itemHeaderBannerView = nearlistview.getChildAt(1);
                }
                if (itemHeaderBannerView != null) {
                    // Converted to dp so the values can be compared with the dp fields.
                    bannerViewTopMargin = DensityUtil.px2dip(mContext, itemHeaderBannerView.getTop());
                    bannerViewHeight = DensityUtil.px2dip(mContext, itemHeaderBannerView.getHeight());
                }
                if (itemHeaderFilterView == null) {
                    // The child index is the filter header's list position minus the first visible
                    // position minus one. For example, with filterViewPosition 4 and
                    // firstVisibleItem 0 it reads child 3. Because the result is cached, it
                    // depends on the first call that finds a view.
                    itemHeaderFilterView = nearlistview.getChildAt(filterViewPosition - firstVisibleItem - 1);
                }
                if (itemHeaderFilterView != null) {
                    filterViewTopMargin = DensityUtil.px2dip(mContext, itemHeaderFilterView.getTop());
                }

                // The bar is pinned once the filter header's top reaches 0 or above, or once the
                // list has scrolled past the header's position.
                if (itemHeaderFilterView != null && (filterViewTopMargin <= 0 || firstVisibleItem > filterViewPosition)) {
                    isStickyTop = true;
                    nearfilterview.setVisibility(View.VISIBLE);
                } else {
                    isStickyTop = false;
                    nearfilterview.setVisibility(View.GONE);
                }
                if (isSmooth && isStickyTop) {
                    isSmooth = false;
                    nearfilterview.show(filterPosition);
                }
                // The back-to-top button appears only after more than five items have scrolled off
                // the top.
                if (firstVisibleItem > 5) {
                    fabButton.setVisibility(View.VISIBLE);
                } else {
                    fabButton.setVisibility(View.GONE);
                }
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AREA_CODE && resultCode == RESULT_OK) {
            // A successful result without data is ignored.
            if (data == null) {
                return;
            }
            //获取区
            regionCodeBean regions = data.getParcelableExtra("region");
            //获取市
            regionCodeBean grade = data.getParcelableExtra("grade");
            String areaName;
            if (grade != null) {
                // The city name and district name are joined with "." when a city is returned.
                areaName = grade.getCity_name() + "." + regions.getCity_name();
            } else {
                areaName = regions.getCity_name();
            }
            // When "省" occurs and is not the last character, everything up to and including the
            // character after it is dropped. For example, "A省.B" has "省" at index 1, so the
            // substring from 3 gives "B".
            int position = areaName.indexOf("省");
            if (position != -1 && position != areaName.length() - 1) {
                areaName = areaName.substring(position + 2, areaName.length());
            }
            if (headerNearView != null) {
                headerNearView.setNearByCodeName(areaName);
            }
            // Only cityCode changes here; currentCityCode keeps its earlier value.
            cityCode = GpsUtil.getAreaCityCode(regions.getCity_num());
            travelingList.clear();
            currentPage = 1;
            getNearBy();
        }
        if (requestCode == SHARE_CLICK_CLICK_CODE && resultCode == RESULT_OK) {
            // mShareWindow is the window opened by the most recent sharedWindow call.
            mShareWindow.closeWindowsView();
            LogUtils.d("关闭弹窗");
        }
    }

    private void ReashViewAndTop() {
        // Scrolls to the top, hides the pinned bar and reloads page 1 with the current filters. It
        // also shows the refresh indicator, which is stopped after a fixed 2000 ms whatever the
        // request does.
        nearlistview.smoothScrollToPositionFromTop(0, 0);
        nearfilterview.setVisibility(View.GONE);
        currentPage = 1;
        travelingList.clear();
        getNearBy();
        nearlistview.startReashView();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nearlistview.stopRefresh();
                nearlistview.setRefreshTime("刚刚");
            }
        }, 2000);
    }

    private void getTrade() {
        UrlHandle.getTrade(this, new StringMsgParser() {

            @Override
            public void onSuccess(String msg) throws JSONException {
                // A "[]" reply adds nothing. Trades get values from "2" upward (i + 2), so the
                // first trade is "2" and the second is "3", and they are appended to the same
                // category list both filter bars hold.
                if (!msg.equals("[]")) {
                    List<String> tradeList = DataFactory.jsonToListString(msg);
                    for (int i = 0; i < tradeList.size(); i++) {
                        filterData.getCategory().add(new FilterEntity(tradeList.get(i), String.valueOf(i + 2)));
                    }
                }

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }


    private void getNearBy() {
        // The stored app coordinates are converted with GpsUtil.gaoDeToBaidu before the request.
        // The page size is pageLimit (10), and two of the parameters are always null.
        GpsLocation gpsLocation = GpsUtil.gaoDeToBaidu(CsipApp.longitude, CsipApp.latitude);
        UrlHandle.getNearByList(this, gpsLocation.getLongitude(), gpsLocation.getLatitude(),
                currentPage, pageLimit, industrytype, sortField, null, activeType,
                isShopCoalition, null, cityCode, new StringMsgParser() {
                    @Override
                    public void onSuccess(String msg) throws JSONException {
                        LogUtils.d("周边商家=========" + msg);
                        isLoadMore = false;
                        // A "[]" reply means no more rows: a toast is shown and currentPage is not
                        // advanced, so the next load-more asks for the same page again.
                        if (msg.equals("[]")) {
                            Toast.makeText(mContext, "已经没有可加载的数据了！", Toast.LENGTH_SHORT).show();
                        } else {
                            currentPage++;
                            ArrayList<StoreDetailBean> arrayList = DataFactory.jsonToArrayList(msg, StoreDetailBean.class);
                            travelingList.addAll(arrayList);
                        }
                        // The adapter always receives the whole accumulated list, not just the new
                        // page.
                        mAdapter.setData(travelingList);

                    }

                    @Override
                    public void onFailed(String msg) {
                        isLoadMore = false;

                    }
                });
    }

    /**
     * 分享
     */
    protected void sharedWindow() {
        //打开分享弹窗
        mShareWindow = new UmengShareWindow(this);
        // The window is shown at the bottom of the list view before its share data is set.
        mShareWindow.showAtLocation(nearlistview, Gravity.BOTTOM, 0, 0);

        ShareBean shareBean = new ShareBean();
        shareBean.setTitle("糖公鸡--一款为你省钱的APP");
        shareBean.setContent("吃喝玩乐尽在糖公鸡周边商家");
        // The share image comes from the "nearby_logo" preference, with an empty string if it is
        // absent.
        shareBean.setShareImage(CsipSharedPreferences.getString("nearby_logo", ""));
        shareBean.setUrl(shareUrl);
        mShareWindow.setShareDataInfo(nearlistview, shareBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //吃喝玩乐 banner
    public void onUserEvent(Event.nearBannerEvent bannerEventMain) {
        if (headerBannerView != null) {
            // Runs on the main thread and reloads the top banner under the same key used in
            // initView.
            headerBannerView.getTopBannerView().UpdateBanner("kataogoBanner");
        }
    }

    @Override
    public void onRefresh() {
        // Resets page, list, category, sort, activity type and shop filter before the request, so
        // the refresh loads page 1.
        setResetFilter();//重置筛选
        getNearBy();
        // The refresh indicator is stopped after a fixed 2000 ms, independent of the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nearlistview.stopRefresh();
                nearlistview.setRefreshTime("刚刚");
            }
        }, 2000);
    }

    /**
     * 重置筛选
     */
    private void setResetFilter() {
        //当前页
        currentPage = 1;
        travelingList.clear();//清空集合

        isShopCoalition = null;
        activeType = null;
        // Clears every filter entry's selection so the panel matches the now-null activeType and
        // isShopCoalition.
        for (FilterEntity entity : filterData.getFilters()) {
            entity.setSelected(false);
        }
        nearfilterview.setTvFilterTitle("筛选");
        headerFilterView.setTvFilterTitle("筛选");

        sortField = null;
        nearfilterview.setTvSortTitle("排序");
        headerFilterView.setTvSortTitle("排序");

        industrytype = null;
        nearfilterview.setTvCategoryTitle("分类");
        headerFilterView.setTvCategoryTitle("分类");

    }

    @Override
    public void onLoadMore() {
        // The request is skipped while isLoadMore is true, but the stop-loading call is always
        // scheduled for 2000 ms later.
        if (!isLoadMore) {
            getNearBy();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //停止加载
                nearlistview.stopLoadMore();
            }
        }, 2000);
    }


}
