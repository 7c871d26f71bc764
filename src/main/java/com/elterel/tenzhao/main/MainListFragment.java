/*
 * Runs the home screen's goods feed: a two-column staggered grid whose adapter carries a stack of
 * header views (banner, channel icons, divider, operation icons, title, tab strip), with a second
 * copy of the tab strip pinned at the top once span 0's first visible position moves past 0. Pages
 * of goods are requested in getGoodsList and come back as an EventBus refreshGoodsListEvent, which
 * replaces or appends the adapter data depending on the isupdata flag that updateGoodList sets.
 * The fields currentPage, isLoadMore, categorykey, category_id and istaobao are shared by every
 * request path and decide what the next page asks for. The scroll listener measures the banner and
 * the last header child to fade the title bar, swap main_bar for expend_bar and show the pinned
 * strip and the back-to-top button. The fragment registers on EventBus when its view is first
 * built and unregisters in onDestroy, reacting to location, login, network, tab-category, sign and
 * refresh events.
 */
package com.elterel.tenzhao.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.MainActivity;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.account.activity.MyAccountActivity;
import com.elterel.tenzhao.account.activity.QrCodeForPayActivity;
import com.elterel.tenzhao.account.activity.QrScanActivity;
import com.elterel.tenzhao.bean.DynamicBean;
import com.elterel.tenzhao.bean.GpsLocation;
import com.elterel.tenzhao.bean.SignInfoBean;
import com.elterel.tenzhao.bean.TbkShopItemBean;
import com.elterel.tenzhao.charge.activity.ChargeActivity;
import com.elterel.tenzhao.contact.activity.ContactActivity;
import com.elterel.tenzhao.db.StoreDetailBean;
import com.elterel.tenzhao.db.StoreDetailBeanDao;
import com.elterel.tenzhao.dial.activity.BindPhoneActivity;
import com.elterel.tenzhao.dial.activity.DialActivity;
import com.elterel.tenzhao.dial.activity.NewDialActivity;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.main.Adapter.HeaderGoodViewAdapter;
import com.elterel.tenzhao.main.Smooth.HeaderBuinessView;
import com.elterel.tenzhao.main.Smooth.HeaderChannelView;
import com.elterel.tenzhao.main.Smooth.HeaderDividerView;
import com.elterel.tenzhao.main.Smooth.HeaderNoticeView;
import com.elterel.tenzhao.main.Smooth.HeaderOperationView;
import com.elterel.tenzhao.main.Smooth.HeaderRecyclerBannerView;
import com.elterel.tenzhao.main.Smooth.HeaderTabView;
import com.elterel.tenzhao.main.Smooth.HeaderTitleView;
import com.elterel.tenzhao.main.Smooth.SmoothListView.SmoothListView;
import com.elterel.tenzhao.main.model.ChannelEntity;
import com.elterel.tenzhao.main.model.FilterData;
import com.elterel.tenzhao.main.model.FilterEntity;
import com.elterel.tenzhao.main.model.OperationEntity;
import com.elterel.tenzhao.main.util.ColorUtil;
import com.elterel.tenzhao.main.util.DensityUtil;
import com.elterel.tenzhao.main.util.ModelUtil;
import com.elterel.tenzhao.main.util.TbkUrlHandle;
import com.elterel.tenzhao.main.util.ToastUtil;
import com.elterel.tenzhao.nearby.NeadByActivity;
import com.elterel.tenzhao.shop.ShopUtils;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.GpsUtil;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.ToolUtils;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.StringMsgorIdParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.Activity.SignForUserActivity;
import com.elterel.tenzhao.view.MarqueeView;
import com.elterel.tenzhao.view.guide.GuideView;
import com.elterel.tenzhao.view.tagBar.Channel;
import com.elterel.tenzhao.view.tagBar.CommHorizontalNavigationBar;
import com.elterel.tenzhao.view.tagBar.HorizontalNavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;

/**
 * Besides the view click handler, it implements the list-view refresh and load-more callbacks,
 * which run the same paging code as the SmartRefreshLayout listeners set in initData.
 */
public class MainListFragment extends Fragment implements SmoothListView.ISmoothListViewListener, View.OnClickListener
{
    @BindView(R.id.title_search)
    ImageView title_search;                                                                                         //搜索

    @BindView(R.id.main_listview)
    RecyclerView smoothListView;
    @BindView(R.id.main_bar)
    RelativeLayout main_bar;                                                                                        //大toobar
    @BindView(R.id.expend_bar)
    FrameLayout expend_bar;                                                                                         //小toobar
    @BindView(R.id.search_view)
    RelativeLayout search_view;                                                                                     //搜索
    /**
     * The pinned tab strip, hidden until the list scrolls past its first position; its selection
     * is kept equal to headerFilterView's in both directions.
     */
    @BindView(R.id.real_tabView)
    CommHorizontalNavigationBar realFilterView;                                                                    //真正的导航条
    /**
     * Shown only while span 0's first visible position is greater than 5; tapping it scrolls back
     * to position 0.
     */
    @BindView(R.id.fab)
    ImageButton fabButton;
    @BindView(R.id.main_scan)
    ImageView main_scan;                                                                        //扫码
    @BindView(R.id.title_bar_view)
    TextView title_bar_view;
    @BindView(R.id.fragment_main_list_refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.img_mendian_txt)
    TextView img_mendian_txt;
    @BindView(R.id.iv_call)
    ImageView iv_call;
    @BindView(R.id.iv_scan)
    ImageView iv_scan;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    /**
     * Built 2000 ms after initView and hidden by its own click handler, which also stores the
     * shown flag.
     */
    GuideView mGVOne;
    /**
     * Category name sent as the industry type for every tab value except 2; updateGoodList
     * overwrites it with the chosen channel's name.
     */
    private String categorykey = "综合";
    /**
     * Channel id from updateGoodList, sent in place of categorykey only when istaobao is 2.
     */
    private String category_id = "";
    /**
     * When true, the next refreshGoodsListEvent replaces the adapter contents instead of
     * appending; the subscriber resets it to false after one use.
     */
    private boolean isupdata = false;
    private Context mContext;                                                     //上下文
    private Activity mActivity;
    private List<String> bannerList = new ArrayList<>();                          //轮播图
    private List<ChannelEntity> channelList = new ArrayList<>();                  //导航列表
    private List<DynamicBean> noticeList = new ArrayList<>();
    /**
     * Only cleared in the mainReashEvent handler.
     */
    private List<StoreDetailBean> travelingList = new ArrayList<>();
    private String nearTitle;                                                     //附近标题
    private StoreDetailBean currentStoreBean;                                     //店铺数据
    private FilterData filterData;                                                //筛选

    /**
     * Height in dp subtracted from the banner height to get the scroll distance over which the
     * title bar changes colour.
     */
    private int titleViewHeight = 35;                               //标题栏默认高度
    /**
     * Starts from the header's own value in initView, then is re-measured in dp on every scroll
     * while the banner view is known.
     */
    private int bannerViewHeight = 180;                             //banner默认高度
    /**
     * Banner top in dp relative to the list; it turns negative as the banner scrolls up out of
     * view.
     */
    private int bannerViewTopMargin;                                //banner顶部离状态栏距离
    private int filterViewTopMargin;                                //筛选区顶部离状态栏距离
    /**
     * Set in initView to the number of children in the adapter's header layout.
     */
    private int filterViewPosition = 6;                             //筛选的顶部位置。
    /**
     * True while the list is in SCROLL_STATE_IDLE, updated by the scroll listener.
     */
    private boolean isScrollIdle = true;                            //滑动停止
    /**
     * Set on every scroll from span 0's first visible position, and forced true by a tab click or
     * by handleTitleBarColorEvaluate once the banner has scrolled past.
     */
    private boolean isStickyTop = false;                            //吸顶
    /**
     * Raised by a header tab click and lowered on the next scroll that finds the strip sticky.
     */
    private boolean isSmooth = false;
    /**
     * Index of the last tab chosen, written by updateGoodList and the header tab listener.
     */
    private int filterPosition = -1;                                //精确位置

    private View rootView;
    private HeaderTitleView headerTitleView;                        //附近。
    private HeaderOperationView headerOperationView;                //图标运营
    private HeaderNoticeView headerNoticeView;                      //公告
    private HeaderDividerView headerDividerView;                    //底部分隔区
    private HeaderBuinessView headerBuinessView;                    //店铺
    private HeaderRecyclerBannerView headerBannerView;              //顶部轮播
    private HeaderChannelView headerChannelView;                    //分类区
    private HeaderTabView headerFilterView;                           //筛选
    /**
     * Colour read once when the view is first built.
     */
    private int mMaskColor;                                         //遮罩色
    /**
     * Pixel height of the default display, read once when the view is first built.
     */
    private int mScreenHeight;                                      //屏幕高度
    /**
     * Cached banner view, looked up lazily at adapter position 0 in onScrolled and reused
     * afterwards.
     */
    private View itemHeaderBannerView;                              //顶部轮播图
    /**
     * Cached last child of the adapter's header layout, looked up lazily in onScrolled.
     */
    private View itemHeaderFilterView;                              //筛选
    /**
     * Popup menu rebuilt on each tap of iv_more; every onClick dismisses it first.
     */
    private PopupWindow pop;
    /**
     * Tabs shown by both strips; updateGoodList reads the name and id at the chosen index, so the
     * index must be within this list.
     */
    private ArrayList<Channel> categoryList = new ArrayList<Channel>();

    /**
     * 生命周期
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across view recreation; only the first pass inflates, binds,
        // registers and initialises, and later passes reuse the same view.
        if (rootView == null)
        {
            mMaskColor = getResources().getColor(R.color.title_blue_bg);
            rootView = inflater.inflate(R.layout.fragment_main_list, container, false);
            DisplayMetrics display = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
            mScreenHeight = display.heightPixels;
            ButterKnife.bind(this, rootView);
            // Because the setup runs only once per fragment instance, registration happens once
            // and is paired with unregister in onDestroy; registering twice would make EventBus
            // throw.
            EventBus.getDefault().register(this);
            // initData must come first because it fills bannerList, channelList and nearTitle,
            // which initView passes to the headers; initListener comes last because it attaches to
            // header views that initView creates.
            initData();
            initView();
            initListener();
        } else
        {
            // A view cannot be added under a second parent, so the reused view is detached from
            // the container it was given last time before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
            {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * http
     */
    private List<TbkShopItemBean> goodsList = new ArrayList<>();
    /**
     * Starts at 1, is reset to 1 by updateGoodList, setResetFilter and the mainReashEvent handler,
     * and moves up by one after each non-empty page.
     */
    private int currentPage = 1;                                                                                    //分页记录
    /**
     * Page size, sent as a string with each request.
     */
    private int pageLimit = 10;                                                                                     //分页单量
    /**
     * True from the moment a goods request is sent until either callback returns; load-more
     * requests are skipped while it is set.
     */
    private boolean isLoadMore = false;                                                                             //正在加载更多
    private HeaderGoodViewAdapter mAdapter;
    private int unReadCount = 0;
    private int currentCardCount = 0;

    /**
     * Request code matched in onActivityResult after the bind-phone screen returns.
     */
    private final int REQUEST_SHOP_CODE = 112;
    private final int REQUEST_COUPONS_CODE = 113;
    private final int REQUEST_BINDPHONE_CODE = 114;                   //绑定手机
    /**
     * Takes 0, 1 or 2, set by the three title views or by refreshUIForHeadtitle; it is passed to
     * both the goods and the tab-category requests, and the value 2 switches the industry type to
     * category_id.
     */
    private int istaobao = 0;
    private String industrytype = null;
    private String sortField = null;
    private String activeType = null;
    private String isShopCoalition = null;
    private String cityCode = null;

    /**
     * 初始化数据
     */
    private void initData() {
        // mContext and mActivity both hold the hosting activity from this point on.
        mContext = getActivity();
        mActivity = getActivity();
        categoryList = ModelUtil.getCategoryTab();
        // Requests the tab categories for the current istaobao value; until the
        // getTabCategoryDataEvent handler replaces it, the strips show the list from
        // getCategoryTab.
        ModelUtil.getTabCategoryData(getActivity(), istaobao);
        cityCode = GpsUtil.getAreaCityCode(CsipApp.cityCode);
        // All of these views route to this fragment's onClick switch.
        iv_call.setOnClickListener(this);
        title_search.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        search_view.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        main_scan.setOnClickListener(this);
        // The category list built here is extended later by getTrade when that request succeeds.
        filterData = new FilterData();
        filterData.setCategory(ModelUtil.getCategoryData());
        filterData.setSorts(ModelUtil.getSortData());
        filterData.setFilters(ModelUtil.getFilterData());
        bannerList = ModelUtil.getBannerData();
        channelList = ModelUtil.getChannelData();
        noticeList = ModelUtil.getNoticeData();
        currentStoreBean = ModelUtil.getStoreData(mContext);
        nearTitle = ModelUtil.getTitleData();

        // The first page is loaded here only when the shop nature is 1; otherwise the first load
        // comes from a refresh or a tab selection.
        if (ProfileDo.getInstance().getShopNature() == 1)
            getGoodsList(categorykey);

        // Pull-to-refresh goes through onRefresh, which resets paging before requesting.
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                MainListFragment.this.onRefresh();
            }
        });

        // A load-more gesture while a request is still out is ignored, so pages are never
        // requested twice in parallel.
        refreshlayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!isLoadMore)
                    getGoodsList(categorykey);
            }
        });
    }

    /**
     * 点击标题切换商品
     */
    @OnClick({R.id.title_taobao,R.id.title_jingdong,R.id.title_pinduoduo})
    public void viewclick(View v)
    {
        // Each title acts only when it changes istaobao, so tapping the active one does nothing; a
        // change clears the adapter flag, updates the title tip, re-requests tab categories and
        // reloads from the first tab.
        switch (v.getId()){
            case R.id.title_taobao:
                if (istaobao!=0)
                {
                    istaobao = 0;
                    mAdapter.setIstaotejia(false);
                    headerTitleView.updatatip(istaobao,getActivity());
                    ModelUtil.getTabCategoryData(getActivity(), istaobao);
                    // Starts over at tab 0 with page 1 in replace mode.
                    updateGoodList(0);
                }
                break;
            case R.id.title_jingdong:
                if (istaobao!=1)
                {
                    istaobao = 1;
                    mAdapter.setIstaotejia(false);
                    headerTitleView.updatatip(istaobao,getActivity());
                    ModelUtil.getTabCategoryData(getActivity(), istaobao);
                    updateGoodList(0);
                }
                break;
            case R.id.title_pinduoduo:
                if (istaobao!=2)
                {
                    istaobao = 2;
                    mAdapter.setIstaotejia(false);
                    headerTitleView.updatatip(istaobao,getActivity());
                    ModelUtil.getTabCategoryData(getActivity(), istaobao);
                    updateGoodList(0);
                }
                break;
        }

    }

    /**
     * Only the first extra keyword is used; with none the keyword is an empty string.
     */
    private void getGoodsList(String categorykey,String... keywords) {
            String keyword = "";
            if(keywords!=null&&keywords.length>0)
                keyword = keywords[0];

            // This local shadows the industrytype field; the field itself is never written here.
            String industrytype = categorykey;
            if(istaobao==2)
                industrytype = category_id;
            // Set before the request so that load-more gestures arriving meanwhile are dropped;
            // both callbacks clear it.
            isLoadMore = true;
            // The page number and size are sent as strings built from currentPage and pageLimit;
            // the remaining fixed arguments are passed unchanged on every call.
            TbkUrlHandle.getTbkShopItem(keyword, istaobao, String.valueOf(currentPage), String.valueOf(pageLimit), "", "0", "150", "", "", industrytype, new StringMsgParser() {
                @Override
                public void onSuccess(String msg) throws JSONException {
                    LogUtils.d("特惠商品=" + msg);
                    isLoadMore = false;
                    // A literal empty JSON array means no more data; an empty event is still
                    // posted so the subscriber stops the refresh and load indicators, and in
                    // replace mode it also clears the adapter.
                    if (msg.equals("[]")) {
                        ToastUtil.show(getActivity(), "已经没有可加载的数据了！");
                        EventBus.getDefault().post(new Event.refreshGoodsListEvent(new ArrayList<TbkShopItemBean>()));
                    } else {
                        // On page 1 the local list is cleared, and the page then advances, so a
                        // successful first page makes the next load-more ask for page 2.
                        if (currentPage == 1)
                            goodsList.clear();
                        currentPage++;
                        // Results are handed over through EventBus rather than to the adapter
                        // directly, and the subscriber receives them on the main thread.
                        ArrayList<TbkShopItemBean> beanList = DataFactory.jsonToArrayList(msg, TbkShopItemBean.class);
                        EventBus.getDefault().post(new Event.refreshGoodsListEvent(beanList));
                    }
                }

                // A failure leaves currentPage and isupdata unchanged, so a retry asks for the
                // same page in the same mode.
                @Override
                public void onFailed(String msg) {
                    isLoadMore = false;
                    refreshlayout.finishLoadmore();
                    refreshlayout.finishRefresh();
                }
            });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.refreshGoodsListEvent resultEvent) {
        // In replace mode (set by updateGoodList) the new page overwrites the adapter contents
        // once; every later page is appended.
        if (isupdata) {
            isupdata = false;
            mAdapter.replaceDatas(resultEvent.getResult());
        } else {
            mAdapter.addData(resultEvent.getResult());
        }
        refreshlayout.finishLoadmore();
        refreshlayout.finishRefresh();
    }


    /**
     * 初始化view
     */
    private void initView() {
        // The search bar is drawn at 80% opacity.
        search_view.setAlpha(0.8f);
        img_mendian_txt.setText("搜索商品");

        // The adapter starts with an empty list; goods arrive only through refreshGoodsListEvent.
        mAdapter = new HeaderGoodViewAdapter(R.layout.item_goods_info,new ArrayList<>());
        // Two vertical spans, so onScrolled gets one first-visible position per span.
        smoothListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        smoothListView.setAdapter(mAdapter);

        // Each header view is filled and given the list; onScrolled takes the header layout's last
        // child as the tab header, so headerFilterView is filled last.
        headerBannerView = new HeaderRecyclerBannerView(getActivity());
        bannerViewHeight = headerBannerView.getBannerHeight();
        headerBannerView.fillView(bannerList, smoothListView);

        headerChannelView = new HeaderChannelView(getActivity());
        headerChannelView.fillView(channelList, smoothListView);

        // The notice and business headers are created without being filled here, but their
        // listeners are attached in initListener and their content is updated by later requests.
        headerNoticeView = new HeaderNoticeView(getActivity());

        headerDividerView = new HeaderDividerView(getActivity());
        headerDividerView.fillView("", smoothListView);

        headerOperationView = new HeaderOperationView(getActivity());
        headerOperationView.fillView(smoothListView);

        headerBuinessView = new HeaderBuinessView(getActivity());

        headerTitleView = new HeaderTitleView(getActivity());
        headerTitleView.fillView(nearTitle, smoothListView);

        headerFilterView = new HeaderTabView(getActivity());
        headerFilterView.fillView(new Object(), smoothListView);

        // The pinned strip gets the same tabs as the header strip, starts on tab 0 and stays
        // hidden until the list scrolls.
        realFilterView.setChannelSplit(true);
        realFilterView.setItems(categoryList);
        realFilterView.setCurrentChannelItem(0);
        realFilterView.setVisibility(View.GONE);
        // Read after all headers have been filled, so it equals the number of header children.
        filterViewPosition = ((HeaderGoodViewAdapter) smoothListView.getAdapter()).getHeaderLayout().getChildCount();
        getTrade();                                            //请求服务端数据
        getOperationData();                                    //图标运营
        // The Handler is created on the main thread here, so the guide is shown on that thread
        // 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GuildViewForMain();
            }
        },2000);
        // Loads the top banner under the key "indexBanner", the same key used when user info
        // changes.
        headerBannerView.setTopBannerView("indexBanner");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.getTabCategoryDataEvent event) {
        // A null list leaves the current tabs in place; otherwise both strips get the new tabs and
        // are reset to index 0 so they agree with each other.
        if (event.getList() != null) {
            categoryList = ModelUtil.getTabCategoryItem(event.getList());
            if (headerFilterView != null) {
                headerFilterView.setData(categoryList);
            }
            headerFilterView.setCurrentItemTab(0);
            realFilterView.setItems(categoryList);
            realFilterView.setCurrentChannelItem(0);
        }
    }

    /**
     * 刷新头部
     * @param resultEvent
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.refreshUIForHeadtitle resultEvent) {
        // Runs the same steps as a title click, but is triggered by an event carrying the new tab
        // value; nothing happens when the value is unchanged.
        if (istaobao!=resultEvent.isIstaobao())
        {
            mAdapter.setIstaotejia(false);
            istaobao = resultEvent.isIstaobao();
            headerTitleView.updatatip(istaobao,getActivity());
            ModelUtil.getTabCategoryData(getActivity(), istaobao);
            updateGoodList(0);
        }

    }

    /**
     * Called from the operation-data callback; the null check covers a reply that arrives before
     * the header exists.
     */
    private void setOperationView(List<OperationEntity> list) {
        if (headerOperationView != null) {
            headerOperationView.dealWiththeView(list);
        }
    }

    /**
     * 首次进入时显示首页引导
     */
    private void GuildViewForMain() {
        // The guide shows until the "guild_frist" flag is stored, and the flag is written only in
        // the guide's click handler.
        if (!CsipSharedPreferences.getBoolean("guild_frist",false))
        {
            // Without the first tab view of MainActivity there is nothing to point at, so the
            // guide is skipped this time.
            if (MainActivity.instance.getTabView(0) == null)
                return;

            ImageView view = new ImageView(getActivity());
            view.setImageResource(R.drawable.main_guild_img);

            // Points the hint image at the activity's first tab with a padded oval cut-out;
            // tapping it hides the guide and stores the flag.
            mGVOne = new GuideView.Builder(getActivity())
                    .setTargetView(MainActivity.instance.getTabView(0))
                    .setHintView(view)
                    .setHintViewDirection(30)
                    .setTransparentOvalPadding(20)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mGVOne.hide();
                            CsipSharedPreferences.putBoolean("guild_frist", true);
                        }
                    })
                    .create();
            mGVOne.show();

        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dismissing first means that choosing a popup item also closes the menu, which brings the
        // window alpha back to 1 through the dismiss listener.
        if (pop != null)
            pop.dismiss();
        switch (v.getId()) {
            case R.id.iv_call:
                onCallPhoneView();
                break;
            case R.id.iv_scan:
            case R.id.main_scan:
                startActivity(new Intent(getActivity(), QrScanActivity.class));
                break;
            case R.id.search_view:
            case R.id.iv_search:
            case R.id.title_search:
                startActivity(new Intent(getActivity(), GoodsActivity.class));
                break;
            case R.id.iv_more:
                // A fresh popup is inflated on every tap, and its five items send their clicks
                // back into this same method.
                View view = getActivity().getLayoutInflater().inflate(R.layout.popup_menu_main, null);
                pop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                pop.setOutsideTouchable(true);
                LinearLayout popItemQr = view.findViewById(R.id.popup_item_qr);
                popItemQr.setOnClickListener(this);
                LinearLayout popItemCoupons = view.findViewById(R.id.popup_item_coupons);
                popItemCoupons.setOnClickListener(this);
                LinearLayout popItemShop = view.findViewById(R.id.popup_item_shop);
                popItemShop.setOnClickListener(this);
                LinearLayout popItemOrder = view.findViewById(R.id.pupop_item_order);
                popItemOrder.setOnClickListener(this);
                LinearLayout popItemTbk = view.findViewById(R.id.pupup_item_tbk);
                popItemTbk.setOnClickListener(this);
                // A background drawable lets the popup close when the user touches outside it.
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setOutsideTouchable(true);
                // The offsets are the anchor's window coordinates minus 100 px each; an anchor at
                // (900, 60) gives offsets (800, -40) from the anchor's lower-left corner.
                int location[] = new int[2];
                v.getLocationInWindow(location);
                pop.showAsDropDown(v, location[0]-100, location[1]-100);
                // Dims the whole activity window to half opacity while the popup is open.
                BackgroudAlpha(0.5f);
                pop.setOnDismissListener(new popupwindowdismisslistener());
                break;
            case R.id.popup_item_coupons:
            case R.id.popup_item_qr:
                // The coupon and QR items open the same activity with the same extra.
                startActivity(new Intent(getActivity(), QrCodeForPayActivity.class).putExtra(QrCodeForPayActivity.PAY_TYPE_COUPON, 1));
                break;
            case R.id.popup_item_shop:
                // An empty stored URL makes onShop build the shop address itself.
                String shopUrl = CsipSharedPreferences.getString("third_shop_url", "");
                onShop(shopUrl);
                break;
            case R.id.pupop_item_order:
                onOrder();
                break;
            case R.id.pupup_item_tbk:
                onJfShop();
                break;
        }
    }

    /**
     * view事件初始化
     */
    private void initListener() {
        // Back-to-top also hides the pinned strip and clears the status bar colour, because
        // onScrolled may not run again for position 0 before the list settles.
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smoothMoveToPosition(0, smoothListView);
                realFilterView.setVisibility(View.GONE);
                setnavigationcolor(R.color.transparent);
            }
        });

        headerBuinessView.setOnItemClickListen(new HeaderBuinessView.onItemClickListen() {
            @Override
            public void onItemClick(String url) {
                GpsLocation coor = GpsUtil.gaoDeToBaidu(CsipApp.longitude, CsipApp.latitude);
                ShopUtils.toStoreDetails(mContext, url, coor);
            }
        });

        // A header tab click records the tab, syncs the pinned strip and reloads; when the strip
        // is not yet sticky it also scrolls to position 1 so the goods start near the top.
        headerFilterView.setOnItemTagListener(new HeaderTabView.onItemTagListener() {
            @Override
            public void onItemTag(int pos) {
                filterPosition = pos;
                isSmooth = true;
                realFilterView.setCurrentChannelItem(filterPosition);
                updateGoodList(pos);

                if (!isStickyTop) {
                    isStickyTop = true;
                    smoothMoveToPosition(1, smoothListView);
                }
            }
        });

        // A pinned-strip selection updates the header strip and reloads, without scrolling.
        realFilterView.addOnHorizontalNavigationSelectListener(new HorizontalNavigationBar.OnHorizontalNavigationSelectListener() {
            @Override
            public void select(int channelIndex) {
                headerFilterView.setCurrentItemTab(channelIndex);
                updateGoodList(channelIndex);
            }
        });

        headerNoticeView.setonItemNoticeListen(new HeaderNoticeView.onItemNoticeListen() {
            @Override
            public void onIntmNoticeClick(DynamicBean bean) {
                GpsLocation coor = GpsUtil.gaoDeToBaidu(CsipApp.longitude, CsipApp.latitude);
                ShopUtils.toStoreDetails(getActivity(), bean.getUrl(), coor);
            }
        });

        headerChannelView.setOnChannelOnItemListen(new HeaderChannelView.OnChannelOnItemListen() {
            @Override
            public void onItemClick(ChannelEntity entity) {
                // Each channel icon carries a tag constant from ModelUtil that picks the screen to
                // open.
                switch (entity.getTag()) {
                    case ModelUtil.ITEM_QR:                                       //优惠劵
                        Intent intent = new Intent(getActivity(), QrCodeForPayActivity.class).putExtra(QrCodeForPayActivity.PAY_TYPE_COUPON, 1);
                        ToolUtils.viewJumpIntentMethod(getActivity(), intent, 0);
                        break;
                    case ModelUtil.ITEM_RECHARGE:                                 //充值
                        onPay();
                        break;
                    case ModelUtil.ITEM_CALL:                                     //话费
                        onCallPhoneView();
                        break;
                    case ModelUtil.ITEM_STORE:                                    //开通购
                        String ktgurl = CsipSharedPreferences.getString("third_shop_url", "");
                        onShop(ktgurl);
                        break;
                    case ModelUtil.ITEM_NEARBY:                                   //附近
                        onNearBy();
                        break;
                    case ModelUtil.ITEM_TUIGUANG:                                 //推广赚钱
                        ToolUtils.openSpreadView(getActivity());
                        break;
                    case ModelUtil.ITEM_ZHANGHU:                                  //我的账户
                        // With a token, the account amount is requested first and the account page
                        // opens on success and on failure alike; without a token the login screen
                        // opens.
                        if (!TextUtils.isEmpty(ProfileDo.getInstance().getToken()))
                            UrlHandle.getAccountAggregateAmount(getActivity(), new StringMsgorIdParser() {
                                @Override
                                public void onSuccess(String msg) {
                                    Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                                    startActivity(intent);
                                }
                            });
                        else
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    case ModelUtil.ITEM_ORDER:                                    //订单
                        onOrder();
                        break;
                    case ModelUtil.ITEM_CONTACT:                                  //客服
                        startActivity(new Intent(getActivity(), ContactActivity.class));
                        break;
                }
            }
        });

        // Only onScrollStateChanged and onScrolled are called by RecyclerView; onSmoothScrolling
        // is left empty.
        smoothListView.addOnScrollListener(new MainListFragment.OnSmoothScrollListener() {
            @Override
            public void onSmoothScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When smoothMoveToPosition(0) had to fall back to smoothScrollToPosition it sets
                // move, so once scrolling stops it is called again; position 0 is now visible, the
                // top is aligned and move is cleared.
                isScrollIdle = (newState == RecyclerView.SCROLL_STATE_IDLE);
                if (isScrollIdle && move)
                    smoothMoveToPosition(0, smoothListView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);
                // The staggered layout reports one first-visible position per span; only span 0's
                // value drives the logic below.
                int pos = firstVisibleItemPositions[0];

                // Scroll callbacks delivered while idle are ignored once the banner is above the
                // top, so the title bar keeps its state.
                if (isScrollIdle && bannerViewTopMargin < 0)
                    return;
                if (itemHeaderBannerView == null)
                    itemHeaderBannerView = layoutManager.findViewByPosition(0);
                if (itemHeaderBannerView != null) {
                    // Both measures are converted to dp so they can be compared with
                    // titleViewHeight, which is in dp.
                    bannerViewTopMargin = DensityUtil.px2dip(mContext, itemHeaderBannerView.getTop());
                    bannerViewHeight = DensityUtil.px2dip(mContext, itemHeaderBannerView.getHeight());
                }

                // The last child of the adapter's header layout is taken as the tab header and
                // cached after the first lookup.
                if (itemHeaderFilterView == null)                                             //筛选
                    itemHeaderFilterView = ((HeaderGoodViewAdapter) smoothListView.getAdapter())
                            .getHeaderLayout().getChildAt(((HeaderGoodViewAdapter) smoothListView.getAdapter())
                            .getHeaderLayout().getChildCount() - 1);

                if (itemHeaderFilterView != null)
                    filterViewTopMargin = DensityUtil.px2dip(mContext, itemHeaderFilterView.getTop());

                // Past position 0 the pinned strip is shown and the status bar takes the title
                // colour; back at 0 both are reverted.
                if (pos > 0)    //导航条显示
                {
                    isStickyTop = true;
                    realFilterView.setVisibility(View.VISIBLE);
                    setnavigationcolor(R.color.title_blue_bg);
                } else                        //导航条隐藏
                {
                    isStickyTop = false;
                    realFilterView.setVisibility(View.GONE);
                    setnavigationcolor(R.color.transparent);
                }

                if (isSmooth && isStickyTop) {
                    isSmooth = false;
                }

                // The back-to-top button appears only when span 0's first visible position is 6 or
                // more.
                if (pos > 5) {
                    fabButton.setVisibility(View.VISIBLE);
                } else
                    fabButton.setVisibility(View.GONE);

                // Runs on every scroll callback that got past the idle check above.
                handleTitleBarColorEvaluate();
            }
        });
    }

    /**
     * 跳转京东
     *
     * @param resultEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.JumpToJD resultEvent) {
        // The detail URL carries the event's sku id, an int stored under "JDPID" (0 when absent),
        // the user id, and isLogin set to 1 with a token or 0 without one.
        resultEvent.getUrl();
        String jdurl = "http://mall.example/wap/jdkItemDetail/jdkItemDetail.html?skuid=" + resultEvent.getSkuid()
                        + "&positionId=" + CsipSharedPreferences.getInt("JDPID",0)
                        + "&userName=" + ProfileDo.getInstance().getUserId();
        if(!TextUtils.isEmpty(ProfileDo.getInstance().getToken()))
            jdurl = jdurl + "&isLogin=1";
        else
            jdurl = jdurl + "&isLogin=0";

        Intent intent = ToolUtils.getOpenWebview(mContext,jdurl);
        mContext.startActivity(intent);
    }

    /**
     * The status bar colour is changed only on API 21 and above; any exception on the way is
     * printed instead of thrown.
     */
    public void setnavigationcolor(int color)
    {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                // Let the window draw the system bar backgrounds
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Set status bar color
                window.setStatusBarColor(getResources().getColor(color));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Resets paging and switches to replace mode before the request, so the first page of the new
     * tab overwrites the old goods; pos must be a valid index into categoryList.
     */
    public void updateGoodList(int pos) {
        filterPosition = pos;
        currentPage = 1;
        isupdata = true;
        categorykey = categoryList.get(pos).getChannelName();
        category_id = categoryList.get(pos).getId();
        getGoodsList(categorykey);
    }

    /**
     * recycleView滚动到指定position
     *
     * @param position
     * @param mRecyclerView
     */
    private boolean move = false;
    /**
     * Three cases by the visible range: a target above the first visible child uses
     * smoothScrollToPosition; a visible target is scrolled by its child's top; a target below the
     * last visible child again uses smoothScrollToPosition.
     */
    public void smoothMoveToPosition(int position, RecyclerView mRecyclerView) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
            // smoothScrollToPosition only brings the item into view without aligning it to the
            // top, so move asks the idle handler to call this method again for position 0.
            if (position==0)
            {
                move = true;
            }
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // The bounds check skips the scroll when the child index falls outside the attached
            // children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
            if (position==0)
            {
                move = false;
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * 跳转
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the bind-phone screen goes on to the dial screen, with the
        // same slide-in animation as the direct path.
        if (requestCode == REQUEST_BINDPHONE_CODE && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), DialActivity.class));
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * 生命周期
     */
    @Override
    public void onPause() {
        super.onPause();
        // Glide requests are paused only when this runs on the main thread.
        if (Util.isOnMainThread())
            Glide.with(this).pauseRequests();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner animation and the notice marquee when the view goes away.
        if (headerBannerView.getTopBannerView() != null)
            headerBannerView.getTopBannerView().stopAmation();
        if (headerNoticeView.getMarqueeView() != null)
            headerNoticeView.getMarqueeView().stopFlipping();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single register call made when the view was first built.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // setResetFilter empties the adapter, so this request appends its first page to an empty
        // list even though replace mode is not set.
        setResetFilter();
        getGoodsList(categorykey);
    }

    private void setResetFilter() {
        currentPage = 1;
        goodsList.clear();
        mAdapter.setNewData(null);
    }

    @Override
    public void onLoadMore() {
        // Same guard as the SmartRefreshLayout load-more listener.
        if (!isLoadMore)
            getGoodsList(categorykey);
    }

    private void handleTitleBarColorEvaluate() {
        if (bannerViewTopMargin > 0) {
            // While the banner is still below its resting top, the main bar fades out over 60 dp;
            // a top margin of 30 gives alpha 0.5, and 90 gives -0.5, clamped to 0.
            float alpha = 1 - (bannerViewTopMargin * 1.0f) / 60;
            alpha = alpha < 0 ? 0 : alpha;
            main_bar.setAlpha(alpha);
        } else {
            // Once the banner moves up, distance is the scrolled part of its height minus the
            // title height; with margin -72, banner 180 and title 35 it is 72/145, about 0.5, and
            // it is clamped to 0..1.
            float distance = Math.abs(bannerViewTopMargin) * 1.0f / (bannerViewHeight - titleViewHeight);
            if (distance < 0)
                distance = 0;
            if (distance > 1)
                distance = 1;
            main_bar.setAlpha(1);

            // At full distance, or whenever the strip is already sticky, the compact bar replaces
            // the main bar; below that the main bar's colour is blended between transparent and
            // the title colour by distance.
            if (distance >= 1 || isStickyTop)    //标题栏展示
            {
                isStickyTop = true;
                main_bar.setVisibility(View.GONE);
                expend_bar.setVisibility(View.VISIBLE);
                main_bar.setBackgroundColor(mContext.getResources().getColor(R.color.title_blue_bg));
                title_bar_view.setBackgroundColor(getResources().getColor(R.color.title_blue_bg));
            } else                        //标题栏不显示
            {
                main_bar.setVisibility(View.VISIBLE);
                expend_bar.setVisibility(View.GONE);
                main_bar.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(mContext, distance, R.color.transparent, R.color.title_blue_bg));
                title_bar_view.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
    }


    /**
     * Abstract scroll listener adding onSmoothScrolling; the fragment's own listener is its only
     * subclass and leaves that method empty.
     */
    public static abstract class OnSmoothScrollListener extends RecyclerView.OnScrollListener {
        /**
         * listView的平滑滑动
         *
         * @param view
         */
        public abstract void onSmoothScrolling(View view);

    }

    /**
     * 获取行业分类
     */
    private void getTrade() {
        // Each returned trade name is appended to the filter categories with an id from k + 2, so
        // the first name gets "2" and the second "3"; an empty array or a failure leaves the list
        // as it is.
        UrlHandle.getTrade(getActivity(), new StringMsgParser() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                if (!msg.equals("[]")) {
                    List<String> list = DataFactory.jsonToListString(msg);
                    for (int k = 0; k < list.size(); k++) {
                        filterData.getCategory().add(new FilterEntity(list.get(k), String.valueOf(k + 2)));
                    }
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 获取图标运营数据
     */
    private void getOperationData() {
        // The parsed icon list goes straight to the operation header; failures are ignored.
        UrlHandle.getMainModules(getActivity(), new StringMsgParser() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                ArrayList<OperationEntity> operationEntityArrayList = DataFactory.jsonToArrayList(msg, OperationEntity.class);
                setOperationView(operationEntityArrayList);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 获取首页公告栏
     */
    private void getNoticeData() {
        // The notice list is replaced only when it already holds items, after which the marquee
        // restarts with the new titles.
        UrlHandle.getUnionDynamic(getActivity(), new StringMsgParser() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                ArrayList<DynamicBean> dynamicBeen = DataFactory.jsonToArrayList(msg, DynamicBean.class);
                if (noticeList.size() > 0) {
                    noticeList.clear();
                    noticeList.addAll(dynamicBeen);
                    if (headerNoticeView != null) {
                        List<String> listString = new ArrayList<String>();
                        MarqueeView marqueeView = headerNoticeView.getMarqueeView();
                        for (DynamicBean item : noticeList) {
                            listString.add(item.getTitle());
                        }
                        marqueeView.startWithList(listString);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }


    //获取当前商户
    private void getCurrentShopInfo() {
        // The shop id comes from "custom_business_id" (empty when absent); a non-empty reply
        // enables the business header, caches the first shop for this user in the database and
        // shows it, while an empty reply disables the header.
        String shopId = CsipSharedPreferences.getString("custom_business_id", "");
        UrlHandle.getCurrentShop(getActivity(), shopId, "1", new StringMsgParser() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                List<StoreDetailBean> detailBeans = DataFactory.jsonToArrayList(msg, StoreDetailBean.class);
                if (detailBeans != null && detailBeans.size() > 0) {
                    headerBuinessView.setViewEnable(true);
                    currentStoreBean = detailBeans.get(0);
                    StoreDetailBeanDao detailBeanDao = CsipApp.getDaoSession().getStoreDetailBeanDao();       // 数据库
                    QueryBuilder<StoreDetailBean> builder = detailBeanDao.queryBuilder();
                    // Rows stored earlier for the same user are deleted before the new one is
                    // inserted, so the table holds the latest shop per user.
                    builder.where(StoreDetailBeanDao.Properties.UserId.eq(ProfileDo.getInstance().getUserId()));
                    if (builder.list().size() > 0) {
                        for (int j = 0; j < builder.list().size(); j++) {
                            detailBeanDao.delete(builder.list().get(j));
                        }
                    }
                    // The distance is computed only when the shop has both coordinates; the device
                    // position is converted first, and the shop's coordinate strings are parsed
                    // with Double.valueOf.
                    if (currentStoreBean.getLatitude() != null && currentStoreBean.getLongitude() != null) {
                        GpsLocation coor = GpsUtil.gaoDeToBaidu(CsipApp.longitude, CsipApp.latitude);
                        Double range = GpsUtil.GetDistance(coor.getLatitude(), coor.getLongitude(), Double.valueOf(currentStoreBean.getLatitude()), Double.valueOf(currentStoreBean.getLongitude()));
                        currentStoreBean.setDistance(String.valueOf(range));
                    }
                    currentStoreBean.setUserId(ProfileDo.getInstance().getUserId());
                    detailBeanDao.insert(currentStoreBean);
                    if (headerBuinessView != null)
                        headerBuinessView.updateStoreView(currentStoreBean);
                } else {
                    headerBuinessView.setViewEnable(false);
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }


    /**
     * 呼叫电话
     */

    public void onCallPhoneView() {
        //此处条查询是否实名
        int authstate = ToolUtils.VerifycountAMethod();
        // An auth state of 0 or -1 opens the dial screen directly; any other value first opens the
        // bind-phone screen for a result, which onActivityResult turns into the dial screen.
        if (authstate == 0 || authstate == -1) {
            ToolUtils.viewJumpPagemethod(getActivity(), NewDialActivity.class, null, 0);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            startActivityForResult(new Intent(getActivity(), BindPhoneActivity.class), REQUEST_BINDPHONE_CODE);
        }
    }

    /**
     * 打开jfshop_url页面
     */

    private void onJfShop() {
        // The stored URL defaults to an empty string when absent.
        String url = CsipSharedPreferences.getString("jfshop_url", "");
        ToolUtils.toOpenForWebViewInward(getActivity(), url, null, 0);
    }

    //附近页面跳转
    private void onNearBy() {
        ToolUtils.viewJumpPagemethod(getActivity(), NeadByActivity.class, null, 0);
    }

    /**
     * 商城
     */

    public void onShop(String url) {

        // Without a token the login screen opens; a given URL is used as is and as the share URL,
        // and an empty one is built from "ktg_url", the stored phone and password and the
        // converted location.
        if (TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            Bundle bundle = new Bundle();
            String shareUrl = url;
            if (TextUtils.isEmpty(url)) {
                GpsLocation coor = GpsUtil.gaoDeToBaidu(CsipApp.longitude, CsipApp.latitude);
                String pwd = CsipSharedPreferences.getString("password", "");                                      //密码
                String shopUrl = CsipSharedPreferences.getString("shop_url", "");
                String token = CsipSharedPreferences.getString("token", "");
                // Without a stored shop_url a login-style address is built; otherwise the store
                // address reuses shop_url from "data_id=" to its end, so "...?a=1&data_id=7"
                // contributes "data_id=7".
                if (TextUtils.isEmpty(shopUrl)) {
                    url = CsipSharedPreferences.getString("ktg_url", "") + "?ctl=user&act=api_login&user_mobile=" +
                                    ProfileDo.getInstance().getPhone() + "&user_pwd=" + pwd + "&k=" + token + "&m_latitude="
                                    + coor.getLatitude() + "&m_longitude=" + coor.getLongitude();
                    shareUrl = CsipSharedPreferences.getString("ktg_url", "");
                } else {
                    String data_id = shopUrl.substring(shopUrl.indexOf("data_id="), shopUrl.length());
                    url = CsipSharedPreferences.getString("ktg_url", "") + "?ctl=store&" + data_id + "&user_mobile=" +
                                    ProfileDo.getInstance().getPhone() + "&user_pwd=" + pwd + "&m_latitude="
                                    + coor.getLatitude() + "&m_longitude=" + coor.getLongitude();
                    shareUrl = CsipSharedPreferences.getString("ktg_url", "") + "?ctl=store&" + data_id;
                }
            }
            // Title empty, type false and share type 1 are packed into one bundle under
            // WEB_ELEMENT for the web page.
            bundle.putString(WebViewActivity.WEB_TITLE, "");
            bundle.putString(WebViewActivity.WEB_URL, url);
            bundle.putBoolean(WebViewActivity.WEB_TYPE, false);
            bundle.putString(WebViewActivity.WEB_SHARE_URL, shareUrl);
            bundle.putInt(WebViewActivity.WEB_SHRE_TYPE, 1);
            intent.putExtra(WebViewActivity.WEB_ELEMENT, bundle);
            startActivity(intent);
        }
    }

    /**
     * 签到
     */
    private void onSign() {
        // Signing needs a token, otherwise the login screen opens; a successful sign opens the
        // sign page with the parsed info and resets MainActivity's signInfo to 0.
        if (TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            UrlHandle.Sign(getActivity(), new StringMsgorIdParser() {
                @Override
                public void onSuccess(String msg) throws JSONException {
                    SignInfoBean infoBean = DataFactory.getInstanceByJson(SignInfoBean.class, msg);
                    getActivity().startActivity(new Intent(getActivity(), SignForUserActivity.class).putExtra("signInfo", infoBean));
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    MainActivity.instance.signInfo = 0;
                }

                @Override
                public void onFailed(int code, String err) {
                    // For code 900501 the error text is parsed as sign info and the sign page
                    // opens, but only while signInfo is 0; any other code shows the error text as
                    // a toast, and signInfo is reset either way.
                    if (code == 900501) {
                        if (MainActivity.instance.signInfo == 0) {
                            SignInfoBean infoBean = DataFactory.getInstanceByJson(SignInfoBean.class, err);
                            getActivity().startActivity(new Intent(getActivity(), SignForUserActivity.class).putExtra("signInfo", infoBean));
                            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        }
                    } else
                        Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
                    MainActivity.instance.signInfo = 0;
                }
            });
        }
    }

    /**
     * 我的订单
     */
    private void onOrder() {
        // The order page also needs a token; the URL logs in with the stored phone and password,
        // and the page gets the title "我的订单" with type and share set to true.
        if (TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            String pwd = CsipSharedPreferences.getString("password", "");                                      //密码
            String url = CsipSharedPreferences.getString("ktg_url", "") + "?ctl=user&act=do_api_login&user_mobile=" +
                            ProfileDo.getInstance().getPhone() + "&user_pwd=" + pwd;
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(WebViewActivity.WEB_TITLE, "我的订单");
            bundle.putString(WebViewActivity.WEB_URL, url);
            bundle.putBoolean(WebViewActivity.WEB_TYPE, true);
            bundle.putBoolean(WebViewActivity.WEB_SHARE, true);
            intent.putExtra(WebViewActivity.WEB_ELEMENT, bundle);
            startActivity(intent);
        }
    }

    /**
     * 充值
     */

    private void onPay() {
        // Opens the recharge screen through the shared page helper.
        ToolUtils.viewJumpPagemethod(getActivity(), ChargeActivity.class, null, 0);
    }

    /**
     * 设置PopupWindow透明度
     */

    //PopupWindow及遮罩层
    private void BackgroudAlpha(float alpha) {
        // Changes the alpha of the whole activity window, in the range 0.0 to 1.0.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;  //0.0~1.0
        getActivity().getWindow().setAttributes(lp);
    }

    //PopupWindow关闭时候遮罩层恢复透明度
    class popupwindowdismisslistener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full opacity after the popup closes, whatever closed it.
            BackgroudAlpha(1f);
        }
    }

    /**
     * 更新定位信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.LocationEvent locationEvent) {
        // A location update reloads the current shop, so its distance is recomputed from the new
        // position.
        getCurrentShopInfo();
    }

    /**
     * 更新用户信息。
     *
     * @param resultUserInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.userInfoEvent resultUserInfo) {
        // New user info reloads the "indexBanner" banner.
        if (headerBannerView != null)
            headerBannerView.getTopBannerView().UpdateBanner("indexBanner");
    }

    /**
     * 签到
     *
     * @param signEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.clickSignItemEvent signEvent) {
        onSign();
    }

    /**
     * 接收网络状态回调
     *
     * @param state
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.netStateEvent state) {
        // A state of -1 turns the banner's network notice on; every other value turns it off.
        int netState = state.getState();
        if (headerBannerView != null)
            if (netState == -1) {
                headerBannerView.setNetwork_notification(true);
            } else {
                headerBannerView.setNetwork_notification(false);
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.mainReashEvent rashEvent) {
        // Scrolls to the top, hides all bars and resets their colours, resets paging and starts an
        // automatic refresh, which ends up in onRefresh; the main bar is shown again at the end,
        // leaving only it visible.
        smoothMoveToPosition(0, smoothListView);
        main_bar.setVisibility(View.GONE);
        expend_bar.setVisibility(View.GONE);
        realFilterView.setVisibility(View.GONE);
        main_bar.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        title_bar_view.setBackgroundColor(getResources().getColor(R.color.transparent));
        currentPage = 1;
        travelingList.clear();
        refreshlayout.autoRefresh();
        main_bar.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.loginReloadEvent resultUserInfo) {
        // After a login the current shop is reloaded for the new user.
        getCurrentShopInfo();
    }
}
