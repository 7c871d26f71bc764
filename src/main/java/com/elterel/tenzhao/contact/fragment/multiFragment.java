/*
 * A multi-select contact picker for starting a conference call. Contacts for the current user are
 * loaded from the local greenDAO table on a background task, or from ContactGenerator.contacts
 * when that table has no rows, and shown in a ContactListViewImpl that has a banner header and a
 * search-entry header. Adapter selection callbacks keep mSelectItemHashMap, keyed by phone number
 * without spaces, and mhand redraws the bottom bar of chosen people from that map. The submit
 * button checks the account, then the balance, then starts the conference and opens
 * MeetingActivity for a result; when that result returns, the whole selection is cleared.
 * Searching swaps the adapter between the filtered and full lists and carries the selection over
 * through selectList.
 */
package com.elterel.tenzhao.contact.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.charge.activity.ChargeActivity;
import com.elterel.tenzhao.contact.adapter.GroupAdapter;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.db.ChatNumberBeanDao;
import com.elterel.tenzhao.dial.ContactGenerator;
import com.elterel.tenzhao.dial.activity.BindPhoneActivity;
import com.elterel.tenzhao.dial.activity.MeetingActivity;
import com.elterel.tenzhao.dial.contact.widget.ContactItemInterface;
import com.elterel.tenzhao.dial.contact.widget.ContactListViewImpl;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.main.util.DensityUtil;
import com.elterel.tenzhao.ui.base.BaseFragment;
import com.elterel.tenzhao.utils.PhoneUtile;
import com.elterel.tenzhao.utils.ToolUtils;
import com.elterel.tenzhao.utils.http.StringMsgorIdParser;
import com.elterel.tenzhao.utils.http.TeleconferenceHttp;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.DialogFactory;
import com.elterel.tenzhao.view.SearchEditText;
import com.elterel.tenzhao.view.TopBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The root view is built once and cached in mRootView, so list state and selection survive view
 * destruction while the fragment instance lives.
 */
public class multiFragment extends BaseFragment implements View.OnClickListener {
    public multiFragment() {
    }

    /**
     * Bound by ButterKnife in onCreateView. It is the pinned search bar, shown in search mode or
     * once the in-list search header has scrolled up.
     */
    @BindView(R.id.contact_top_search)
    FrameLayout contact_top_search;
    SearchEditText mSearchView;
    View mRootView;
    ContactListViewImpl lvContacts;
    Context mContext;
    View HeaderSearchView;    //搜索框栏
    View HeaderBannerView;      //刷新banner栏
    /**
     * The full contact list, which backs the adapter outside search mode. Entries are cast to
     * ChatNumberBean wherever they are read.
     */
    protected List<ContactItemInterface> mContactList = new ArrayList<>();
    /**
     * Search results from SearchEditText, which back the adapter while search mode is on.
     */
    protected List<ContactItemInterface> mFilterList = new ArrayList<>();
    GroupAdapter mAdapterMulti;
    LinearLayout bottomlayout, containlayout;//选中人
    /**
     * Selected contacts keyed by phone number with all spaces removed, so the same number written
     * with different spacing is held once. Its size drives the button label and the title
     * visibility.
     */
    private HashMap<String, ChatNumberBean> mSelectItemHashMap = new HashMap<>();
    /**
     * Filled from the map in doMultiaCall and passed to MeetingActivity as a parcelable list. It
     * is cleared on reload and when the meeting returns.
     */
    private ArrayList<ChatNumberBean> mSelectContactList = new ArrayList<>();
    Button submitbtn;
    TextView showTitle;
    /**
     * The adapter's selection, copied before the adapter is replaced in initListMulti and handed
     * to the new adapter.
     */
    List<String> selectList = new ArrayList<>();
    private int lastIndex = -1;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_READ_CONTACT = 205;
    /**
     * onActivityResult clears the selection whenever this code comes back, whatever the
     * resultCode.
     */
    private final int MEETING_CODE = 206;//会议代码
    /**
     * The list position scrolled to the top when the search header is tapped. It is also used with
     * firstVisibleItem to pick which child view is tracked as the search header.
     */
    private int SearchViewPosition=2;
    /**
     * Set in onScrollStateChanged and read in onScroll to skip work while the list is at rest.
     */
    private boolean isScrollIdle = true;
    private boolean isStickyTop = false;
    private boolean isSmooth = false;
    private int displayWidth;
    /**
     * In dp, taken from getTop of the tracked search header child. A positive value means the
     * header is still below the list top.
     */
    private int SearchViewTopMargin;
    /**
     * In dp. A negative value means the banner has scrolled partly off the top.
     */
    private int bannerViewTopMargin;
    private TopBannerView mTopBannerView;
    /**
     * Replaced in initView by 38% of the screen width in pixels, then overwritten in onScroll with
     * the banner's height in dp.
     */
    private int bannerViewHeight = 180;
    /**
     * Guards the multiinitDataEvent handler. A background load also sets it, so that event does
     * nothing after any completed load.
     */
    private boolean initDataState = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // On first creation the view is inflated, bound, registered and loaded. On later calls the
        // cached view is only detached from its old parent, because a View can have one parent and
        // adding it again would throw.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_multi, container, false);
            mContext = getActivity();
            ButterKnife.bind(this,mRootView);
            // EventBus throws if the same subscriber registers twice, so each register here must
            // pair with the unregister in onDestroyView.
            EventBus.getDefault().register(this);
            initView();
            initData();
            // Watches the contacts provider and its descendants. The observer's onChange only
            // calls super, so reloads come from contactChangeEvent instead.
            getActivity().getContentResolver().registerContentObserver(
                    ContactsContract.Contacts.CONTENT_URI, true, mObserver);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            // onDestroyView let go of the event bus and the contacts observer: take them again.
            EventBus.getDefault().register(this);
            getActivity().getContentResolver().registerContentObserver(
                    ContactsContract.Contacts.CONTENT_URI, true, mObserver);
        }
        return mRootView;
    }

    private void initView() {
        lvContacts = (ContactListViewImpl) mRootView.findViewById(R.id.lvContacts);
        mSearchView = (SearchEditText) mRootView.findViewById(R.id.etSearch);
        // Inflated with a null parent; the list supplies the layout params when the view is added.
        HeaderBannerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_contact_top, null);
        // The banner header goes in first and the search header second. initListMulti re-adds them
        // in the same order, and onScroll reads child 1 of the list.
        lvContacts.addHeaderView(HeaderBannerView);
        mTopBannerView = (TopBannerView) HeaderBannerView.findViewById(R.id.top_banner_view);
        HeaderSearchView = LayoutInflater.from(getActivity()).inflate(R.layout.item_contact_search, null);
        HeaderSearchView.findViewById(R.id.ettopSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brings the search row to the top, then moves focus to the real search field and
                // opens the keyboard.
                lvContacts.smoothScrollToPositionFromTop(SearchViewPosition, 0);
                mSearchView.setFocusable(true);
                mSearchView.setFocusableInTouchMode(true);
                mSearchView.requestFocus();
                ToolUtils.openKeyBord(mSearchView,getActivity());
            }
        });
        lvContacts.addHeaderView(HeaderSearchView);
        bottomlayout = (LinearLayout) mRootView.findViewById(R.id.selecontactlayout);
        containlayout = (LinearLayout) mRootView.findViewById(R.id.contactContain);
        submitbtn = (Button) mRootView.findViewById(R.id.contactbtn);
        showTitle = (TextView) mRootView.findViewById(R.id.showtitle);
        submitbtn.setOnClickListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        displayWidth = metrics.widthPixels;
        //重新设定banner高度
        ViewGroup.LayoutParams params = mTopBannerView.getLayoutParams();
        // Integer math, for example a 1080 px wide screen gives 1080 * 38 / 100 = 410 px of banner
        // height.
        bannerViewHeight =displayWidth * 38 / 100;
        params.height = bannerViewHeight;
        mTopBannerView.setLayoutParams(params);
        mTopBannerView.setVisibility(View.VISIBLE);
        // The same key is passed to UpdateBanner when user info changes.
        mTopBannerView.init(getActivity(),"mutilCallBanner");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.multiinitDataEvent event) {
        // Runs initData at most once per fragment through this event.
        if(!initDataState) {
            initData();
            initDataState = true;
        }
    }
    /**
     * Clears the lists, then loads at once if READ_CONTACTS is held. On API 23+ without the
     * permission it only asks, and the grant path in onRequestPermissionsResult calls initContact.
     */
    private void initData() {
        mContactList.clear();
        mSelectContactList.clear();
        lvContacts.setFastScrollEnabled(true);//设置快速滚动时是否显示位置浮窗
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_ASK_READ_CONTACT);
            } else {
                initContact();
            }
        } else {
            initContact();
        }
    }

    /**
     * Loads contacts on an AsyncTask and rebuilds the adapter on the main thread in onPostExecute.
     */
    private void initContact() {
        mSelectContactList.clear();
        // The worker thread reads into its own list: mContactList backs the adapter shown.
        final List<ContactItemInterface> contacts = new ArrayList<>();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Only rows whose Userid equals the logged-in user id. Each qb.list() call runs
                // the query again.
                QueryBuilder<ChatNumberBean> qb = CsipApp.getDaoSession().getChatNumberBeanDao().queryBuilder();
                qb.where(ChatNumberBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()));
                // Falls back to the shared generated contacts when the user has no stored rows. If
                // those are null too, the list stays empty.
                if (qb.list().size() > 0) {
                    contacts.addAll(qb.list());
                } else {
                    if (ContactGenerator.contacts != null) {
                        contacts.addAll(ContactGenerator.contacts);
                    }
                }
                // Written on the worker thread, so a later multiinitDataEvent skips initData.
                initDataState = true;
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // doInBackground always returns true, so this branch always runs.
                if (result) {
                    // The list and its new adapter change on the main thread, just before the
                    // adapter is attached.
                    mContactList.clear();
                    mContactList.addAll(contacts);
                    // A new adapter is built on every load, so any selection kept inside the
                    // previous adapter is not carried into it.
                    mAdapterMulti = new GroupAdapter(mContext, R.layout.item_muti_contact, mContactList);
                    setUpView();
                }
            }
        }.execute();

        // The bottom bar is shown right away, before the background load finishes.
        if (bottomlayout.getVisibility() == View.GONE) {
            bottomlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment. Each
     * message, whatever its fields, rebuilds all chips in the bottom bar from mSelectItemHashMap.
     */
    private Handler mhand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            containlayout.removeAllViews();
            // With nothing selected, the hint title comes back and the button drops its count.
            if (mSelectItemHashMap.size() == 0) {
                showTitle.setVisibility(View.VISIBLE);
                submitbtn.setText("确定");
            } else {
                showTitle.setVisibility(View.GONE);
                if (bottomlayout.getVisibility() == View.GONE) {
                    bottomlayout.setVisibility(View.VISIBLE);
                }
                // For example, three selected contacts give the label 确定(3)人.
                submitbtn.setText("确定(" + mSelectItemHashMap.size() + ")人");
                int i = 0;
                for (Map.Entry<String, ChatNumberBean> entry : mSelectItemHashMap.entrySet()) {
                    // Keys are already stripped of spaces when onSelect inserts them, so this
                    // replace leaves them unchanged.
                    String key = entry.getKey().replace(" ", "");
                    ChatNumberBean member = entry.getValue();
                    final View view = getActivity().getLayoutInflater().inflate(R.layout.item_contact_member, null);
                    TextView name = (TextView) view.findViewById(R.id.name);
                    TextView textView = (TextView) view.findViewById(R.id.dele);
                    name.setText(member.getContactsName());
                    // The tag carries the map key so onDeleteClick can remove exactly this entry.
                    textView.setTag(key);
                    textView.setOnClickListener(onDeleteClick);
                    // Chips follow HashMap iteration order, not the order in which contacts were
                    // picked.
                    containlayout.addView(view, i);
                    i++;
                }
            }
        }
    };

    /**
     * Removes one chip's contact: it drops the map entry, resets groupState on each matching bean,
     * tells the adapter to drop the number and redraws the bar.
     */
    private View.OnClickListener onDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String num = (String) view.getTag();
            mSelectItemHashMap.remove(num);
            for (int i = 0; i < mContactList.size(); i++) {
                ChatNumberBean chat = (ChatNumberBean) mContactList.get(i);
                if (chat.getPhoneContacts().equals(num)) {
                    chat.setGroupState(0);
                }
            }
            mAdapterMulti.setClearMember(num);
            mAdapterMulti.notifyDataSetChanged();
            mhand.sendEmptyMessage(0);
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mTopBannerView != null) {
            mTopBannerView.stopAmation();
        }
        if(mObserver!=null){
            getActivity().getContentResolver().unregisterContentObserver(mObserver);
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MEETING_CODE) {
            mSelectItemHashMap.clear();
            containlayout.removeAllViews();
            for (int i = 0; i < mContactList.size(); i++) {
                ChatNumberBean chat = (ChatNumberBean) mContactList.get(i);
                // Only beans whose state is 1 get their groupState reset.
                if (chat.getState() == 1) {
                    chat.setGroupState(0);
                }
            }
            showTitle.setVisibility(View.VISIBLE);
            submitbtn.setText("确定");
            // The adapter's own selection is cleared too, so a later snapshot into selectList
            // cannot bring the old choices back.
            mAdapterMulti.setClearAllMember();
            mSelectContactList.clear();
            mAdapterMulti.notifyDataSetChanged();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_READ_CONTACT) {
            // An empty grantResults array counts as a denial and shows the settings toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initContact();
            } else {
                Toast.makeText(getActivity(), "未允许读取通讯录权限，请设置！", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Called after each load. It attaches the adapter and wires the selection, search and scroll
     * listeners.
     */
    private void setUpView() {
        // The search field filters this full list and reports matches to onSearch.
        mSearchView.setmContactList(mContactList);
        lvContacts.setAdapter(mAdapterMulti);
        mAdapterMulti.setInSearchMode(false);
        mSearchView.setSearchType(1);
        mAdapterMulti.setMemberSelectListener(new GroupAdapter.OnMemberSelectListener() {
            @Override
            public void onSelect(boolean isAdd, ChatNumberBean member) {
                Log.e("how", "onSelect" + isAdd);
                // The containsKey checks make a repeated add and a removal of an absent number
                // no-ops. The bar is then redrawn through mhand.
                if (isAdd) {
                    if (!mSelectItemHashMap.containsKey(member.getPhoneContacts().replaceAll(" ", ""))) {
                        mSelectItemHashMap.put(member.getPhoneContacts().replaceAll(" ", ""), member);
                    }
                } else {
                    if (mSelectItemHashMap.containsKey(member.getPhoneContacts().replaceAll(" ", ""))) {
                        mSelectItemHashMap.remove(member.getPhoneContacts().replaceAll(" ", ""));
                    }
                }
                mAdapterMulti.notifyDataSetChanged();
                mhand.sendEmptyMessage(0);
            }

            @Override
            public void showToast() {
                Toast.makeText(getActivity(), "最多选择五个用户", Toast.LENGTH_LONG).show();
            }
        });
        mSearchView.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearch(List<ContactItemInterface> list) {
                // Copies the results so mFilterList keeps its own identity for the search adapter.
                // A null result leaves it empty.
                mFilterList.clear();
                if (list != null) {
                    mFilterList.addAll(list);
                }
                initListMulti();
            }
        });
        lvContacts.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:/*滑行状态*/
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:/*正在滚动状态*/
                        // Any drag or fling hides the soft keyboard.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        // 隐藏软键盘
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount){
                // While the list is at rest with the banner partly above the top, the header
                // offsets are not recomputed.
                if (isScrollIdle && bannerViewTopMargin < 0){
                    return;
                }
                // Both header child views are looked up once, on the first scroll event that finds
                // them, and reused afterwards.
                if (itemHeaderBannerView == null) {
                    itemHeaderBannerView = lvContacts.getChildAt(1);
                }
                if (itemHeaderBannerView!=null) {
                    // Pixel offsets are turned into dp so they can be compared across densities.
                    bannerViewTopMargin = DensityUtil.px2dip(mContext, itemHeaderBannerView.getTop());
                    bannerViewHeight= DensityUtil.px2dip(mContext, itemHeaderBannerView.getHeight());
                }
                if (itemHeaderSearchView == null) {
                    itemHeaderSearchView = lvContacts.getChildAt(SearchViewPosition - firstVisibleItem);
                }
                if (itemHeaderSearchView!=null) {
                    SearchViewTopMargin = DensityUtil.px2dip(mContext, itemHeaderSearchView.getTop());
                }
                // The pinned bar is hidden only while the search header is below the top, the
                // first visible row is at or above SearchViewPosition, and no search is active.
                // For example, a margin of 12 with firstVisibleItem 0 hides it; otherwise it is
                // shown.
                if(SearchViewTopMargin>0&&firstVisibleItem<=SearchViewPosition&&!mSearchView.isSearchMode()){
                    isStickyTop=false;
                    contact_top_search.setVisibility(View.GONE);
                }else{
                    isStickyTop=true;
                    contact_top_search.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Switches between a header-less adapter over search results and the normal adapter over all
     * contacts. Each switch creates a new adapter seeded with the previous selection.
     */
    private void initListMulti() {
        if (mAdapterMulti != null) {
            // Takes the selection before the adapter is replaced, so ticks survive the switch.
            selectList = mAdapterMulti.getSelectMember();
        }
        if (mSearchView.isSearchMode()) {
            // The adapter is detached first so the headers can be removed or added before the list
            // is given the new adapter.
            lvContacts.setAdapter(null);
            lvContacts.removeHeaderView(HeaderBannerView);
            lvContacts.removeHeaderView(HeaderSearchView);
            mAdapterMulti = new GroupAdapter(getActivity(), R.layout.item_muti_contact, mFilterList);
            mAdapterMulti.setSelectMember(selectList);
            mAdapterMulti.setInSearchMode(true);
            lvContacts.setInSearchMode(true);
            contact_top_search.setVisibility(View.VISIBLE);
            lvContacts.setAdapter(mAdapterMulti);
            // Same map handling as in setUpView, but showToast does nothing here, so no limit
            // message is shown during search.
            mAdapterMulti.setMemberSelectListener(new GroupAdapter.OnMemberSelectListener() {
                @Override
                public void onSelect(boolean isAdd, ChatNumberBean member) {
                    Log.e("how", "onSelect" + isAdd);
                    if (isAdd) {
                        if (!mSelectItemHashMap.containsKey(member.getPhoneContacts().replaceAll(" ", ""))) {
                            mSelectItemHashMap.put(member.getPhoneContacts().replaceAll(" ", ""), member);
                        }
                    } else {
                        if (mSelectItemHashMap.containsKey(member.getPhoneContacts().replaceAll(" ", ""))) {
                            mSelectItemHashMap.remove(member.getPhoneContacts().replaceAll(" ", ""));
                        }
                    }
                    mAdapterMulti.notifyDataSetChanged();
                    mhand.sendEmptyMessage(0);

                }
                @Override
                public void showToast() {

                }
            });
            mAdapterMulti.notifyDataSetChanged();
        } else {
            lvContacts.setAdapter(null);
            // The headers are restored in their original order so child positions match what
            // onScroll expects.
            lvContacts.addHeaderView(HeaderBannerView);
            lvContacts.addHeaderView(HeaderSearchView);
            contact_top_search.setVisibility(View.GONE);
            mAdapterMulti = new GroupAdapter(getActivity(), R.layout.item_muti_contact, mContactList);
            mAdapterMulti.setSelectMember(selectList);
            mAdapterMulti.setInSearchMode(false);
            lvContacts.setInSearchMode(false);
            lvContacts.setAdapter(mAdapterMulti);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            mAdapterMulti.setMemberSelectListener(new GroupAdapter.OnMemberSelectListener() {
                @Override
                public void onSelect(boolean isAdd, ChatNumberBean member) {
                    Log.e("how", "onSelect" + isAdd);
                    if (isAdd) {
                        if (!mSelectItemHashMap.containsKey(member.getPhoneContacts().replaceAll(" ", ""))) {
                            mSelectItemHashMap.put(member.getPhoneContacts().replaceAll(" ", ""), member);
                        }
                    } else {
                        if (mSelectItemHashMap.containsKey(member.getPhoneContacts().replaceAll(" ", ""))) {
                            mSelectItemHashMap.remove(member.getPhoneContacts().replaceAll(" ", ""));
                        }
                    }
                    mAdapterMulti.notifyDataSetChanged();
                    mhand.sendEmptyMessage(0);
                }
                @Override
                public void showToast() {
                }
            });
            mAdapterMulti.notifyDataSetChanged();
        }
    }

    /**
     * Builds a comma-separated number string from the selection, fills mSelectContactList, and
     * starts the conference if the account check passes.
     */
    private void doMultiaCall() {
        if (mSelectItemHashMap.isEmpty()) {
            Toast.makeText(mContext, "选择成员为空", Toast.LENGTH_SHORT).show();
        } else {
            StringBuilder sb = new StringBuilder();
            String strs = "";
            mSelectContactList.clear();
            for (String key : mSelectItemHashMap.keySet()) {
                // Each key is formatted by PhoneUtile.PhoneNumberule and followed by a comma, so
                // two keys give "A,B," before the trim.
                sb.append(PhoneUtile.PhoneNumberule(key) + ",");
                mSelectContactList.add(mSelectItemHashMap.get(key));
            }
            // The trailing comma is removed only when its index is above 0. If the formatted text
            // is just ",", its index is 0, strs stays empty and the empty-number toast follows.
            if (sb.toString().lastIndexOf(",") > 0 && sb.toString().lastIndexOf(",") == (sb.toString().length() - 1)) {
                strs = sb.deleteCharAt(sb.length() - 1).toString();
            }
            if (TextUtils.isEmpty(strs)) {
                Toast.makeText(mContext, "号码为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Code 0 continues, -1 opens login, and any other value opens phone binding.
            final int code = ToolUtils.VerifycountAMethod();
            if (code == 0) {
                TeleconferenceHttp.startConference(mContext, strs, new StringMsgorIdParser() {
                    @Override
                    public void onSuccess(String id) {
                        Intent intent = new Intent(getActivity(), MeetingActivity.class);
                        // The same list is read again when MEETING_CODE returns and is cleared
                        // there.
                        intent.putParcelableArrayListExtra("meeting_member", mSelectContactList);
                        intent.putExtra("conference_name", id);
                        startActivityForResult(intent, MEETING_CODE);
                    }

                    @Override
                    public void onFailed(int errCode, String message) {
                        // This error code shows the recharge dialog instead of a toast.
                        if (errCode == 901603) {
                            ShowAccountDialog();
                            return;
                        }
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                if (code == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else
                    startActivity(new Intent(getActivity(), BindPhoneActivity.class));
            }
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.userInfoEvent event) {
        if (getActivity() != null) {
            mTopBannerView.UpdateBanner("mutilCallBanner");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pnUserEvent(Event.contactChangeEvent event) {
        initContact();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contactbtn) {
            final int code = ToolUtils.VerifycountAMethod();
            if (code == 0) {
                UrlHandle.getAccountAggregateAmount(getActivity(), new StringMsgorIdParser() {
                    @Override
                    public void onSuccess(String result) {
                        doMultiaCall();
                    }

                    @Override
                    public void onFailed(int errCode, String message) {
                        // An error code of -1 from the balance query shows the recharge dialog;
                        // other codes show the server message.
                        if(errCode==-1){
                            ShowAccountDialog();
                        }else{
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                if (code == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else
                    startActivity(new Intent(getActivity(), BindPhoneActivity.class));
            }
        }

    }
    /**
     * Recharge prompt whose left button has an empty handler and whose right button opens
     * ChargeActivity.
     */
    private  void ShowAccountDialog(){
        DialogFactory.getConfirmDialog2(getActivity(), "呼叫提醒", "账户余额不足，请及时充值", "稍后再说",
                "马上充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), ChargeActivity.class);
                        startActivity(intent);
                    }
                }).show();
    }
    private boolean isPrepared;
    /**
     * Filled by onScroll and used to read the banner header's top and height.
     */
    private View itemHeaderBannerView;//用来计算HeaderView的偏移
    /**
     * Filled by onScroll from child SearchViewPosition - firstVisibleItem at the first lookup.
     */
    private View itemHeaderSearchView;//用来计算HeaderView的偏移
    /**
     * Registered and unregistered with the view lifecycle. Its onChange only passes to super.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }
    };


}
