/*
 * Runs a store search screen. It shows server-supplied hot words and the current user's saved
 * search history as chip lists, searches nearby stores by keyword, and switches among the keyword
 * panel, a result list and a no-data panel. A keyboard search, a tap on a hot word and a tap on a
 * history chip outside edit mode all lead to getSearchStore, which reads the coordinates that
 * onLocationChanged stores in CsipApp. Search history is kept twice, in historyList in memory and
 * as SearchKeyBean rows keyed by user id, and every add or delete edits both. Only the keyboard
 * path saves a keyword to history.
 */
package com.elterel.tenzhao.main;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.GpsLocation;
import com.elterel.tenzhao.db.SearchKeyBean;
import com.elterel.tenzhao.db.SearchKeyBeanDao;
import com.elterel.tenzhao.db.StoreDetailBean;
import com.elterel.tenzhao.main.Adapter.StoreListAdapter;
import com.elterel.tenzhao.shop.ShopUtils;
import com.elterel.tenzhao.ui.base.BaseStyleActivity;
import com.elterel.tenzhao.ui.base.WrapRecyclerView;
import com.elterel.tenzhao.ui.base.adapter.CommonRecyclerAdapter;
import com.elterel.tenzhao.ui.base.adapter.ViewHolder;
import com.elterel.tenzhao.ui.base.flowlayout.FlowLayoutManager;
import com.elterel.tenzhao.ui.base.flowlayout.SpaceItemDecoration;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.GpsUtil;
import com.elterel.tenzhao.utils.SystemStatusManager;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;

/**
 * 首页下边的搜索
 */
public class MainSearchActivity extends BaseStyleActivity{

    ClearEditText input_edit;
    TextView search_canel;
    /**
     * Three recycler views: hot-word chips, history chips, and the store results, which are shown
     * only after a search returns stores.
     */
    WrapRecyclerView hot_View,history_View,result_view;
    /**
     * Both adapters are rebuilt on each refresh, so these fields always point at the adapter
     * currently attached to the view.
     */
    KeyAdapter hotAdapter,hostoryAdapter;
    LinearLayout key_view,no_data_view;
    SearchKeyBeanDao mDao;

    private List<String> hotList = new ArrayList<>();
    private List<String> historyList = new ArrayList<>();
    TextView clear_all_history,clear_item;
    private boolean isEditRecoed = false;
    /**
     * Replaced by a new list on each non-empty search response, so any adapter built earlier keeps
     * the old list.
     */
    private List<StoreDetailBean> resultList = new ArrayList<>();
    StoreListAdapter storeAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        setTranslucentStatus();
        // 启动gps
        startGps();
        initView();
        initData();
    }

    private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the normal status
        // bar. The tint manager then colours the area behind the translucent bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            SystemStatusManager mTintManager = new SystemStatusManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.title_blue_bg);
        }
    }


    @Override
    protected void initView() {
        super.initView();

        search_canel = findViewById(R.id.search_canel);
        search_canel.setOnClickListener(this);
        clear_item = findViewById(R.id.clear_item);
        clear_item.setOnClickListener(this);
        input_edit= findViewById(R.id.img_mendian_txt);
        // A plain single-line text type lets the keyboard show the Search action that the editor
        // listener checks for.
        input_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input_edit.setInputType(InputType.TYPE_CLASS_TEXT);

        hot_View = findViewById(R.id.hot_view);
        history_View = findViewById(R.id.history_view);
        FlowLayoutManager hotLayoutManager = new FlowLayoutManager();
        // 5 dp is turned into pixels for chip spacing; at density 2.0 this gives 10 px.
        hot_View.addItemDecoration(new SpaceItemDecoration(dp2px(5)));
        hot_View.setLayoutManager(hotLayoutManager);

        FlowLayoutManager historyLayoutManager = new FlowLayoutManager();
        history_View.addItemDecoration(new SpaceItemDecoration(dp2px(5)));
        history_View.setLayoutManager(historyLayoutManager);


        //搜索的结果列表
        result_view = findViewById(R.id.result_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        result_view.setLayoutManager(linearLayoutManager);
        // Starting state: only the keyword panel is visible until a search answers.
        result_view.setVisibility(View.GONE);

        key_view = findViewById(R.id.key_view);
        key_view.setVisibility(View.VISIBLE);

        no_data_view = findViewById(R.id.no_data_view);
        no_data_view.setVisibility(View.GONE);

        clear_all_history = findViewById(R.id.clear_all_history);
        // Stays hidden until setHistoryView finds at least one history entry.
        clear_all_history.setVisibility(View.GONE);
        clear_all_history.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();


        mDao = CsipApp.getDaoSession().getSearchKeyBeanDao();

        input_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key; for IME actions
                // the event can be null, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    String  keystring =  input_edit.getText().toString();

                    if(TextUtils.isEmpty(keystring)){
                        Toast.makeText(MainSearchActivity.this,"请输入搜索内容",Toast.LENGTH_SHORT).show();

                        // Returning false leaves the action unhandled, so nothing is searched or
                        // saved for empty input.
                        return false;
                    }

                    //得到搜索的结果，显示搜索结果列表
                    getSearchStore(keystring);

                    //搜索后保存到数据库，并显示在历史列表中
                    //先检查是否已经存在该文字；
                    QueryBuilder<SearchKeyBean> builder = mDao.queryBuilder();
                    // The two where calls are combined with AND, so the lookup is per user and per
                    // key; unique() returns null when no row matches.
                    builder.where(SearchKeyBeanDao.Properties.UserId.eq(ProfileDo.getInstance().getUserId()));
                    SearchKeyBean searchKeyBean = builder.where(SearchKeyBeanDao.Properties.Key.eq(keystring)).unique();
                    // 不存在则新建
                    if (searchKeyBean == null) {
                        searchKeyBean = new SearchKeyBean();


                    } else {
                        //如果存在，则删除原来的，添加一个新的，至于最顶端；

                        mDao.delete(searchKeyBean);

                    }
                    searchKeyBean.setKey(keystring);
                    searchKeyBean.setUserId(ProfileDo.getInstance().getUserId());
                    searchKeyBean.setCreattime(System.currentTimeMillis()); //时间毫秒，
                    mDao.insert(searchKeyBean);

                    // The in-memory list is only prepended when the key is new; a repeated key
                    // keeps its current chip position.
                    if(!historyList.contains(searchKeyBean.getKey())){
                        historyList.add(0,searchKeyBean.getKey()); //添加到最顶端
                        setHistoryView(false);
                    }
                    // Returning true consumes the action so the keyboard does not handle it again.
                    return true;
                }
                return false;
            }
        });

        //获取热门搜索词
        UrlHandle.getHotWord(this, new StringMsgParser() {
            @Override
            public void onSuccess(String message) throws JSONException {
                // An empty JSON array means no hot words; in that case and on failure the hot-word
                // panel stays empty.
                if(!message.equals("[]")){ //如果返回了热词列表

                    hotList = DataFactory.jsonToListString(message);
                    setHotView();
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });

        // Runs when the clear button empties the input; it resets the screen to the keyword panel
        // and drops old results.
        input_edit.setOnTextChange(new ClearEditText.onTextChange() {
            @Override
            public void doClearText() {
                resultList.clear();
                result_view.setVisibility(View.GONE);
                key_view.setVisibility(View.VISIBLE);
                no_data_view.setVisibility(View.GONE);
            }

            @Override
            public void doViewText() {

            }
        });



        // Loads every saved key for the current user in the query's default order, with no sorting
        // by creation time.
        QueryBuilder<SearchKeyBean> historyBuilder = mDao.queryBuilder();
        historyBuilder.where(SearchKeyBeanDao.Properties.UserId.eq(ProfileDo.getInstance().getUserId()));
        if (historyBuilder.list().size() > 0) { //如果存在搜索记录列表
            for (SearchKeyBean keyBean : historyBuilder.list()) {
                historyList.add(keyBean.getKey());
            }
            setHistoryView(false);
        }
    }



    /**
     * Sends the CsipApp coordinates, after GpsUtil.gaoDeToBaidu, together with the keyword to the
     * nearby-store request. The UI updates in the callback; failures change nothing on screen.
     */
    private void getSearchStore(String keywork){

        //通过关键字搜索附近的店铺；
        GpsLocation mylocation = GpsUtil.gaoDeToBaidu(CsipApp.longitude, CsipApp.latitude);
        UrlHandle.getNearByList(this, mylocation.getLongitude(), mylocation.
                getLatitude(), 1, 100, null, null, null, null, null, keywork,
                "0", new StringMsgParser() {
                    @Override
                    public void onSuccess(String message) throws JSONException {

                        // An empty JSON array hides both the keywords and the results and shows
                        // the no-data panel.
                        if (message.equals("[]")) { //如果返回列表为空

                            key_view.setVisibility(View.GONE);
                            result_view.setVisibility(View.GONE);
                            no_data_view.setVisibility(View.VISIBLE);


                        } else { //如果返回了列表

                            no_data_view.setVisibility(View.GONE);
                            resultList.clear();
                            // resultList now refers to a new list, so setResultView must build a
                            // new adapter; the old one would still show the previous results.
                            resultList = DataFactory.jsonToArrayList(message, StoreDetailBean.class); //得到搜索的店铺数据；

                            key_view.setVisibility(View.GONE);
                            result_view.setVisibility(View.VISIBLE);
                            setResultView();
                        }
                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });

    }

    private void setHotView(){

        // Hot-word chips are always created outside edit mode, so a tap always starts a search.
        hotAdapter = new KeyAdapter(this,hotList,R.layout.flow_item,false);
        hot_View.setAdapter(hotAdapter);
        hotAdapter.setOnItemListen(new onItemClickListen() {
            @Override
            public void onItemClick(String key) {
                input_edit.setText(key);
                getSearchStore(key); //得到搜索的数据；
            }
        });
    }

    private void setHistoryView(boolean isEditClear){

        // Edit mode is set by rebuilding the adapter with the given flag, not by setIsEditMode, so
        // each refresh resets the chips to that mode.
        hostoryAdapter = new KeyAdapter(this,historyList,R.layout.flow_item,isEditClear);
        history_View.setAdapter(hostoryAdapter);

        if(historyList.size() > 0){
            clear_all_history.setVisibility(View.VISIBLE);
        }else{
            clear_all_history.setVisibility(View.GONE);
        }
        hostoryAdapter.setOnItemListen(new onItemClickListen() {
            @Override
            public void onItemClick(String key) {

                // In edit mode a tap deletes that key from memory and the database; otherwise it
                // fills the input and searches without saving to history.
                if(hostoryAdapter.getIsEditMode()){

                    // remove(Object) drops the first equal string, which is enough because keys
                    // are added only when not already present.
                    historyList.remove(key);
                    //查询数据库，去出该数据
                    QueryBuilder<SearchKeyBean> builder = mDao.queryBuilder();
                    builder.where(SearchKeyBeanDao.Properties.UserId.eq(ProfileDo.getInstance().getUserId()));
                    SearchKeyBean searchKeyBean = builder.where(SearchKeyBeanDao.Properties.Key.eq(key)).unique();
                    if(searchKeyBean != null) {
                        mDao.delete(searchKeyBean);
                    }

                    // Rebuilding with true keeps edit mode on after each deletion.
                    setHistoryView(true);

                }else{
                    input_edit.setText(key);
                    getSearchStore(key); //得到搜索的数据；
                }

            }
        });
    }

    private void setResultView(){

        // 初始化搜索结果列表
        storeAdapter = new StoreListAdapter(this, resultList, R.layout.item_shop_info, new StoreListAdapter.onItemClickListen() {
            @Override
            public void onItemClick(StoreDetailBean detailBean) {
                // Coordinates are read again at tap time, so a location update after the search is
                // used for the detail page.
                GpsLocation mylocation = GpsUtil.gaoDeToBaidu(CsipApp.longitude, CsipApp.latitude);
                ShopUtils.toStoreDetails(MainSearchActivity.this, detailBean.getStoreUrl(), mylocation);
            }
        });
        result_view.setAdapter(storeAdapter);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case R.id.search_canel:

                finish();

                break;
            case R.id.clear_item:
                // Null until setHistoryView has run, which happens only when stored history was
                // found or a keyboard search was made.
                if(hostoryAdapter != null) {

                    // Toggles edit mode by rebuilding the history adapter with the opposite flag.
                    if(hostoryAdapter.getIsEditMode()){
                        setHistoryView(false);
                    }else{
                        setHistoryView(true);
                    }
                }
                break;
            case R.id.clear_all_history:
                // Clears memory and then deletes every row for the current user, so history stays
                // empty after a restart.
                historyList.clear();

                 //查询数据库，去出该数据
                 QueryBuilder<SearchKeyBean> historyBuilder = mDao.queryBuilder();
                 historyBuilder.where(SearchKeyBeanDao.Properties.UserId.eq(ProfileDo.getInstance().getUserId()));
                 if (historyBuilder.list().size() > 0) { //如果存在搜索记录列表
                     for (SearchKeyBean keyBean : historyBuilder.list()) {
                         mDao.delete(keyBean);
                     }
                 }
                setHistoryView(false);
                clear_all_history.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Binds each keyword string to a chip and shows its cancel icon only in edit mode; taps are
     * passed to the listener set on this adapter.
     */
    public class KeyAdapter extends CommonRecyclerAdapter<String> {

        /**
         * Fixed at construction for the flow above; setIsEditMode can also change it and redraws
         * every chip.
         */
        boolean isEdit = false;
        onItemClickListen mListen;
        public KeyAdapter(Context context, List<String> datas, int layoutItemId,boolean isEdit) {
            super(context, datas, layoutItemId);

            this.isEdit = isEdit;
        }
        @Override
        public void convert(ViewHolder holder, final String item) {


            holder.setText(R.id.flow_text, item);

            if(isEdit){

                holder.setViewVisibility(R.id.flow_cancel,View.VISIBLE);
            }else{
                holder.setViewVisibility(R.id.flow_cancel,View.GONE);
            }


            holder.setOnIntemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before a listener is set does nothing.
                    if(mListen != null){
                        mListen.onItemClick(item);
                    }
                }
            });

        }

        /**
         * The listener is stored on this adapter, so hot-word and history chips each call their own.
         */
        public void setOnItemListen(onItemClickListen mListen){
            this.mListen = mListen;
        }


        //设置编辑模式

        public void setIsEditMode(boolean isEdit){
            this.isEdit = isEdit;
            notifyDataSetChanged();
        }
        public boolean getIsEditMode(){
            return isEdit;
        }
    }

    /**
     * Callback with the tapped keyword, used by both the hot-word and the history adapters.
     */
    public interface onItemClickListen{

        void onItemClick(String key);
    }

    /**
     * dp与pixel单位转换
     */
    private int dp2px(float dipValue) {
        // applyDimension returns a float and the cast truncates it: 5 dp at density 1.5 gives 7.5,
        // stored as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
    }

    /**
     * Stores the latitude, longitude and area code in CsipApp statics for the searches to read,
     * then stops GPS after the first callback, even when the location is null.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        super.onLocationChanged(aMapLocation);

        if (aMapLocation != null) {
            CsipApp.latitude = aMapLocation.getLatitude(); // 获取纬度
            CsipApp.longitude = aMapLocation.getLongitude(); // 获取经度

            CsipApp.cityCode = aMapLocation.getAdCode();

        }
        stopGps();




    }
}
