/*
 * Shows a paged list of nearby stores below banner, location and filter header rows, with a
 * floating copy of the filter bar that appears once the in-list bar reaches the top. The fields
 * industrytype, sortField, activeType, isShopCoalition and cityCode hold the current query. Each
 * filter, city pick, refresh or scroll-to-top action resets currentPage to 1, clears travelingList
 * and calls getNearBy, whose success handler appends the page and advances currentPage; load-more
 * calls getNearBy again with the same query. Both filter bars get their titles set together so
 * they keep showing the same labels. EventBus registration in onCreateView is paired with
 * unregistration in onDestroy.
 */
package com.elterel.tenzhao.nearby.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class NearByFragment extends Fragment implements SmoothListView.ISmoothListViewListener {

    private List<String> bannerList = new ArrayList<>();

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
    View rootView;
    private Context mContext;
    private HeaderBannerView headerBannerView;
    private HeaderNearView headerNearView;
    private HeaderFilterView headerFilterView;
    private TravelingAdapter mAdapter;
    private String industrytype = null;
    private String sortField = null;
    private String activeType = null;
    private String isShopCoalition = null;
    private String cityCode = null;
    private FilterData filterData;
    private List<StoreDetailBean> travelingList = new ArrayList<>();
    /**
     * Reset to 1 for every new query and incremented only after a non-empty page arrives, so it
     * names the next page to request.
     */
    private int currentPage = 1;//当前是第几页数据
    private int pageLimit = 10;//每页显示的最大条数
    /**
     * Overwritten in initView with the area code derived from CsipApp.cityCode; it is used only
     * for the header's city-name lookup.
     */
    private String currentCityCode = CsipApp.cityCode;
    /**
     * In dp; converted with dip2px to the pixel offset at which the filter row should stop, just
     * below the title bar.
     */
    private int titleViewHeight = 35;
    private int bannerViewTopMargin;
    private boolean isLoadMore = false;
    private int bannerViewHeight = 180;
    private int filterViewTopMargin;
    /**
     * Replaced in initView by the list's header count, so the initial value only matters before
     * that runs.
     */
    private int filterViewPosition = 3;//HeaderFilter实际在LisetView的位置
    /**
     * Cached on the first scroll callback as the list child at index 1; its top and height are
     * re-read in dp on later callbacks.
     */
    private View itemHeaderBannerView;
    //监听listView滑动顶部距离和 顶部Top的Margin来判断
    private boolean isScrollIdle = true;//滚动是否为空闲状态
    private boolean isStickyTop = false;    //FilterView是否吸顶
    private boolean isSmooth = false;//是否平滑滚动结束，结束则吸顶FilterView
    private int filterPosition = -1;//记录点击FilterBar位置，方便吸顶FilterView后重新筛选

    /**
     * Cached once in onScroll from the child index computed from filterViewPosition; its top in dp
     * decides whether the floating bar sticks.
     */
    private View itemHeaderFilterView;
    protected UmengShareWindow mShareWindow;
    private String shareUrl;
    /**
     * Request code for the city picker; onActivityResult acts on it only when the result is
     * RESULT_OK.
     */
    private final int REQUEST_AREA_CODE = 49;
    private final int SHARE_CLICK_CLICK_CODE = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives the view hierarchy, so binding, EventBus registration and
        // initialisation run only on the first call; on later calls it is detached from its old
        // parent, because a view with a parent cannot be added to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_nead_by, container, false);
            ButterKnife.bind(this, rootView);
            mContext = getActivity();
            // Runs once per fragment instance, since later onCreateView calls take the else
            // branch; EventBus throws if the same subscriber is registered twice.
            EventBus.getDefault().register(this);
            // initData must come first because initView hands filterData to nearfilterview, and
            // initListener must come last because it uses headerNearView and headerFilterView,
            // which initView creates.
            initData();
            initView();
            initListener();

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void initData() {
        // cityCode is the city sent with every store request until the user picks another one in
        // the city picker.
        cityCode = GpsUtil.getAreaCityCode(CsipApp.cityCode);
        filterData = new FilterData();
        filterData.setCategory(ModelUtil.getCategoryData());
        filterData.setSorts(ModelUtil.getSortData());
        filterData.setFilters(ModelUtil.getFilterData());
        // Read once at startup with an empty default; sharedWindow uses this cached value.
        shareUrl = CsipSharedPreferences.getString("peripheryUrl", "");
    }

    private void initView() {
        bannerList = ModelUtil.getBannerData();
        headerBannerView = new HeaderBannerView(getActivity(), 750, 220);
        // The banner view's own height replaces the field's initial 180; onScroll later overwrites
        // it again in dp.
        bannerViewHeight = headerBannerView.getBannerHeight();
        headerBannerView.setTopBannerView("kataogoBanner");
        headerBannerView.fillView(bannerList, nearlistview);

        headerNearView = new HeaderNearView(getActivity());
        headerNearView.fillView("", nearlistview);

        // Added after the banner and location headers, so the filter row is the last header and
        // its position follows from the header count read at the end of this method.
        headerFilterView = new HeaderFilterView(getActivity());
        headerFilterView.fillView(new Object(), nearlistview);

        // The floating bar shares the same filterData, so categories added by getTrade and filter
        // selections appear in both; it stays hidden until onScroll makes it sticky.
        nearfilterview.setFilterData(getActivity(), filterData);
        nearfilterview.setVisibility(View.GONE);

        mAdapter = new TravelingAdapter(mContext, travelingList);
        nearlistview.setAdapter(mAdapter);
        headerBannerView.setTopBannerView("kataogoBanner");

        // Both requests are asynchronous: getTrade appends category entries to filterData, and
        // getNearBy loads page 1 with no filters for the city from initData.
        getTrade();
        getNearBy();

        currentCityCode = GpsUtil.getAreaCityCode(CsipApp.cityCode);
        if (currentCityCode != null) {
            // Looks up the display name for the current city code in the local region table; when
            // no row matches, the location header keeps its default text.
            regionCodeBean city = CsipApp.getExtendDaoSession().getRegionCodeBeanDao().queryBuilder().
                    where(regionCodeBeanDao.Properties.City_num.eq(currentCityCode)).unique();
            if (city != null) {
                headerNearView.setNearByCodeName(city.getCity_name());
            }
        }
        // Used as the scroll target so the filter row lands below the title bar, and in onScroll
        // to locate that row among the visible children.
        filterViewPosition = nearlistview.getHeaderViewsCount();
    }

    private void initListener() {
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReashViewAndTop();
            }
        });
        search_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedWindow();
            }
        });

        search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        search_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainSearchActivity.class);
                startActivity(intent);
            }
        });
        headerNearView.setOnItemClickListen(new HeaderNearView.onItemClickListen() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getActivity(), getCityInfoActivity.class);
                startActivityForResult(intent, REQUEST_AREA_CODE);
            }
        });


        headerFilterView.getFilterView().setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                // Clicking the in-list bar only scrolls; the panel opens later in onScroll, once
                // isSmooth is set and the floating bar has become sticky.
                filterPosition = position;
                isSmooth = true;
                nearlistview.smoothScrollToPositionFromTop(filterViewPosition, DensityUtil.dip2px(mContext, titleViewHeight));
            }
        });

        nearfilterview.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                // The floating bar is already visible, so its panel opens at once while the list
                // scrolls the in-list bar into place behind it.
                filterPosition = position;
                nearfilterview.show(position);
                nearlistview.smoothScrollToPositionFromTop(filterViewPosition, DensityUtil.dip2px(mContext, titleViewHeight));
            }
        });

        nearfilterview.setOnItemCategoryClickListener(new FilterView.OnItemCategoryClickListener() {
            @Override
            public void onItemCategoryClick(FilterEntity entity) {
                // The entry keyed "全部" clears the category, so the request is sent without an
                // industry type and both bars show the default title.
                if (entity.getKey().equals("全部")) {
                    industrytype = null;
                    nearfilterview.setTvCategoryTitle("分类");
                    headerFilterView.setTvCategoryTitle("分类");
                } else {
                    industrytype = entity.getKey();
                    nearfilterview.setTvCategoryTitle(industrytype);
                    headerFilterView.setTvCategoryTitle(industrytype);
                }
                // A new category starts paging again, so page 1 is reloaded into an emptied list.
                currentPage = 1;
                travelingList.clear();
                getNearBy();
            }
        });

        nearfilterview.setOnItemSortClickListener(new FilterView.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(FilterEntity entity) {
                // An empty value means no sort; otherwise the value is sent as the sort field
                // while the key is shown as the bar title.
                if (entity.getValue().equals("")) {
                    sortField = null;
                    nearfilterview.setTvSortTitle("排序");
                    headerFilterView.setTvSortTitle("排序");
                } else {
                    sortField = entity.getValue();
                    nearfilterview.setTvSortTitle(entity.getKey());
                    headerFilterView.setTvSortTitle(entity.getKey());
                }
                currentPage = 1;
                travelingList.clear();
                getNearBy();
            }
        });

        nearfilterview.setOnItemFilterClickListener(new FilterView.OnItemFilterClickListener() {
            @Override
            public void onItemFilterClick(List<FilterEntity> filters) {
                boolean isSelected = false;
                StringBuilder builder = new StringBuilder();

                // Entries 0 to 2 are activity types joined by commas; with entries 0 and 2
                // selected and values a and c, the builder holds "a,c," and the substring drops
                // the trailing comma to give "a,c". The list must hold at least five entries.
                for (int i = 0; i < 3; i++) {
                    if (filters.get(i).isSelected()) {
                        builder.append(filters.get(i).getValue());
                        builder.append(",");
                        isSelected = true;
                    }
                }
                if (isSelected) {
                    activeType = builder.toString().substring(0, builder.toString().length() - 1);
                } else {
                    activeType = null;
                }

                // Entries 3 and 4 map to a single flag: 3 alone gives "1", 4 alone gives "0", and
                // both together send no constraint, though the title still reports a filter.
                if (filters.get(3).isSelected() && filters.get(4).isSelected()) {
                    isShopCoalition = null;
                    isSelected = true;
                } else if (filters.get(3).isSelected()) {
                    isShopCoalition = "1";
                    isSelected = true;
                } else if (filters.get(4).isSelected()) {
                    isShopCoalition = "0";
                    isSelected = true;
                } else {
                    isShopCoalition = null;
                }

                // True when any of the five entries is selected, so the title reports a filter
                // even if only entries 3 and 4 are set.
                if (isSelected) {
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
        // Pull-to-refresh and load-more call back into onRefresh and onLoadMore on this fragment.
        nearlistview.setRefreshEnable(true);
        nearlistview.setLoadMoreEnable(true);
        nearlistview.setSmoothListViewListener(this);
        nearlistview.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once scrolling has stopped and the banner has moved above the top, the sticky
                // state is left as it is until scrolling starts again.
                if (isScrollIdle && bannerViewTopMargin < 0)
                    return;

                if (itemHeaderBannerView == null)
                    itemHeaderBannerView = nearlistview.getChildAt(1);
                if (itemHeaderBannerView != null) {
                    bannerViewTopMargin = DensityUtil.px2dip(mContext, itemHeaderBannerView.getTop());
                    bannerViewHeight = DensityUtil.px2dip(mContext, itemHeaderBannerView.getHeight());
                }

                if (itemHeaderFilterView == null)
                    itemHeaderFilterView = nearlistview.getChildAt(filterViewPosition - firstVisibleItem - 1);
                if (itemHeaderFilterView != null)
                    filterViewTopMargin = DensityUtil.px2dip(mContext, itemHeaderFilterView.getTop());
                // Sticky when the cached row has reached or passed the top, or when the list has
                // scrolled beyond the header rows; the floating bar is shown exactly then.
                if (itemHeaderFilterView != null
                        && (filterViewTopMargin <= 0 || firstVisibleItem > filterViewPosition)) {
                    isStickyTop = true;
                    nearfilterview.setVisibility(View.VISIBLE);
                } else {
                    isStickyTop = false;
                    nearfilterview.setVisibility(View.GONE);
                }
                // Clearing isSmooth makes the panel requested from the in-list bar open only once,
                // after the scroll has made the floating bar sticky.
                if (isSmooth && isStickyTop) {
                    isSmooth = false;
                    nearfilterview.show(filterPosition);
                }
                // The scroll-to-top button appears only after more than five rows have scrolled
                // past the top.
                if (firstVisibleItem > 5) {
                    fabButton.setVisibility(View.VISIBLE);
                } else {
                    fabButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSmoothScrolling(View view) {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String keyName = "";
        if (requestCode == REQUEST_AREA_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null)
                return;
            regionCodeBean region = data.getParcelableExtra("region");
            regionCodeBean grade = data.getParcelableExtra("grade");
            // With a grade the label is "grade.region". If "省" appears before the last character,
            // it and the character after it are dropped: "AB省.CD" gives index 2, the substring
            // from 4 leaves "CD".
            if (grade != null) {
                keyName = grade.getCity_name() + "." + region.getCity_name();
            } else {
                keyName = region.getCity_name();
            }

            int index = keyName.indexOf("省");
            if (index != -1 && index != keyName.length() - 1) {
                index = index + 2;
                keyName = keyName.substring(index, keyName.length());
            }
            if (headerNearView != null) {
                headerNearView.setNearByCodeName(keyName);
            }

            // Only the city changes: the current filters stay in effect while the list reloads
            // from page 1.
            cityCode = GpsUtil.getAreaCityCode(region.getCity_num());
            travelingList.clear();
            currentPage = 1;
            getNearBy();
        }
        // Closes the share window when a result arrives under the share request code.
        if (requestCode == SHARE_CLICK_CLICK_CODE && resultCode == Activity.RESULT_OK) {
            mShareWindow.closeWindowsView();
            LogUtils.d("关闭弹窗");
        }
    }

    /**
     * Scrolls to the top, hides the floating bar and reloads page 1 with the current filters; the
     * refresh header is stopped after 2000 ms whether or not the response has arrived.
     */
    private void ReashViewAndTop() {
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

    /**
     * 行业类型
     */
    private void getTrade() {
        // A reply of "[]" adds nothing; each name is appended to the category list with value i +
        // 2, so the first name gets "2". Selecting it sends the name, the key, as the industry
        // type.
        UrlHandle.getTrade(getActivity(), new StringMsgParser() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                if (!msg.equals("[]")) {
                    List<String> category = DataFactory.jsonToListString(msg);
                    for (int i = 0; i < category.size(); i++) {
                        filterData.getCategory().add(new FilterEntity(category.get(i), String.valueOf(i + 2)));
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * 获取周边店家
     */
    private void getNearBy() {
        // The app's stored coordinates are converted with gaoDeToBaidu before being sent as the
        // request location.
        GpsLocation gpsLocation = GpsUtil.gaoDeToBaidu(CsipApp.longitude, CsipApp.latitude);
        UrlHandle.getNearByList(getActivity(), gpsLocation.getLongitude(), gpsLocation.getLatitude(), currentPage, pageLimit
                , industrytype, sortField, null, activeType, isShopCoalition, null, cityCode, new StringMsgParser() {
                    @Override
                    public void onSuccess(String msg) throws JSONException {
                        LogUtils.d("周边商家=========" + msg);
                        isLoadMore = false;
                        // An empty page leaves currentPage unchanged, so the next load-more asks
                        // for the same page again.
                        if (msg.equals("[]")) {
                            Toast.makeText(mContext, "已经没有可加载的数据了！", Toast.LENGTH_SHORT).show();
                        } else {
                            currentPage++;
                            List<StoreDetailBean> datas = DataFactory.jsonToArrayList(msg, StoreDetailBean.class);
                            travelingList.addAll(datas);
                        }
                        // The adapter always receives the whole accumulated list, so a cleared
                        // list followed by an empty reply shows no rows.
                        mAdapter.setData(travelingList);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        isLoadMore = false;
                    }
                });
    }

    /**
     * 分享
     */
    protected void sharedWindow() {
        // A new window is built and shown at the bottom of the list on each click;
        // onActivityResult closes the most recent one.
        mShareWindow = new UmengShareWindow(getActivity());
        mShareWindow.showAtLocation(nearlistview, Gravity.BOTTOM, 0, 0);
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle("糖公鸡--一款为你省钱的APP");
        shareBean.setContent("吃喝玩乐尽在糖公鸡周边商家");
        // The share image comes from preferences with an empty default, unlike the URL, which was
        // cached in initData.
        shareBean.setShareImage(CsipSharedPreferences.getString("nearby_logo", ""));
        shareBean.setUrl(shareUrl);
        mShareWindow.setShareDataInfo(nearlistview, shareBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; the null check covers events delivered after registration but
     * before initView has built the banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.nearBannerEvent event) {
        if (headerBannerView != null)
            headerBannerView.getTopBannerView().UpdateBanner("kataogoBanner");

    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh drops every filter and restarts at page 1; the city chosen earlier is
        // kept.
        setResetFilter();
        getNearBy();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nearlistview.stopRefresh();
                nearlistview.setRefreshTime("刚刚");
            }
        }, 2000);
    }

    /**
     * Clears the query fields and deselects every filter entry in the shared filterData, so both
     * bars show their default titles and no stale selection is shown when a panel reopens.
     */
    private void setResetFilter() {
        currentPage = 1;
        travelingList.clear();
        isShopCoalition = null;
        activeType = null;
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
        // Requests the page named by currentPage with the current query; the load-more footer is
        // stopped after 2000 ms regardless of the response.
        if (!isLoadMore) {
            getNearBy();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nearlistview.stopLoadMore();
            }
        }, 2000);
    }
}
