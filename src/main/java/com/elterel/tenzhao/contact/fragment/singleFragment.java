/*
 * Shows the user's contacts as a letter-indexed list under a banner row and a search row, and
 * opens the call sheet when a contact is tapped. Contacts come from the current user's stored
 * ChatNumberBean rows, or from ContactGenerator's phone book when none are stored. They are sorted
 * off the UI thread, then handed to the list and the search field. Search results swap the
 * adapter: in search mode only matches show, without header rows; otherwise the full list shows
 * with headers. EventBus events reload the contacts or refresh the banner while the view exists.
 */
package com.elterel.tenzhao.contact.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.db.ChatNumberBeanDao;
import com.elterel.tenzhao.dial.ContactGenerator;
import com.elterel.tenzhao.dial.contact.widget.ContactItemInterface;
import com.elterel.tenzhao.dial.contact.widget.ContactListAdapter;
import com.elterel.tenzhao.dial.contact.widget.ContactListViewImpl;
import com.elterel.tenzhao.dial.contact.widget.pinyin.PinYin;
import com.elterel.tenzhao.ui.base.BaseFragment;
import com.elterel.tenzhao.utils.PhoneUtile;
import com.elterel.tenzhao.utils.ToolUtils;
import com.elterel.tenzhao.view.ActionPhoneActivity;
import com.elterel.tenzhao.view.ImageTextView;
import com.elterel.tenzhao.view.SearchEditText;
import com.elterel.tenzhao.view.TopBannerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 通讯录: the user's contacts in letter order with an index bar, a banner and a search bar;
 * tapping a contact opens the call sheet for its number.
 */
public class singleFragment extends BaseFragment {
    public singleFragment() {
    }

    /**
     * The pinned search bar above the list. It is shown while searching, or once the list's own
     * search row has scrolled off.
     */
    @BindView(R.id.contact_top_search)
    FrameLayout contact_top_search;
    /**
     * Kept across view recreation: onCreateView reuses it, so the list, headers and loaded
     * contacts survive.
     */
    View mRootView;
    Context mContext;
    ContactListViewImpl lvContacts;
    SearchEditText mSearchView;
    View HeaderBannerView;      //banner栏
    View HeaderSearchView;      //搜索框栏
    TopBannerView mTopBannerView;
    /**
     * The full sorted list. The same object is handed to mSearchView, so it is cleared and
     * refilled in place, never replaced.
     */
    protected List<ContactItemInterface> mContactList = new ArrayList<>();
    /**
     * Matches from the current search, refilled by the search listener.
     */
    protected List<ContactItemInterface> mFilterList = new ArrayList<>();
    SingleAdapter mAdapter;
    /**
     * Lets onRequestPermissionsResult recognise the answer to this fragment's own contacts
     * request.
     */
    private final int REQUEST_CODE_ASK_READ_CONTACT = 207;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and set up only once. Later calls detach the cached root from its old parent,
        // because a view can have only one parent and adding it to a new one would throw.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_single, container, false);
            mContext = getActivity();
            ButterKnife.bind(this, mRootView);
            initView();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Checked because onCreateView runs again after onDestroyView has unregistered, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    private void initView() {
        lvContacts = (ContactListViewImpl) mRootView.findViewById(R.id.lvContacts);
        mSearchView = (SearchEditText) mRootView.findViewById(R.id.etSearch);
        // Both header views are inflated without a parent and added here, before setUpView sets an
        // adapter.
        HeaderBannerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_contact_top, null);
        mTopBannerView = (TopBannerView) HeaderBannerView.findViewById(R.id.top_banner_view);
        HeaderSearchView = LayoutInflater.from(getActivity()).inflate(R.layout.item_contact_search, null);
        HeaderSearchView.findViewById(R.id.ettopSearch).setOnClickListener(this);
        lvContacts.addHeaderView(HeaderBannerView);
        lvContacts.addHeaderView(HeaderSearchView);
        // The banner is 38% of the screen width high.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams params = mTopBannerView.getLayoutParams();
        // Example: a 1080-pixel-wide screen gives a banner 410 pixels high, since 1080 * 38 / 100
        // uses integer division.
        params.height = metrics.widthPixels * 38 / 100;
        mTopBannerView.setLayoutParams(params);
        // onUserEvent(userInfoEvent) refreshes the banner with the same CONTACT_BANNER key.
        mTopBannerView.init(getActivity(), ProfileDo.CONTACT_BANNER);
        // The search bar above the list is pinned once the search row of the list has scrolled
        // away, and while searching.
        lvContacts.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any drag or fling hides the keyboard; returning to idle does not reopen it.
                if (scrollState != SCROLL_STATE_IDLE) {
                    hideKeyBoard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mSearchView.isSearchMode()) {
                    contact_top_search.setVisibility(View.VISIBLE);
                    return;
                }
                // Position 0 is the banner and position 1 is the search row. The row counts as
                // gone when the first visible item is past it, or is it but has been pushed above
                // the top edge. Example: first visible 1 with top -5 pins the bar; first visible 1
                // with top 0 hides it.
                boolean searchRowGone = firstVisibleItem > 1
                        || (firstVisibleItem == 1 && view.getChildAt(0) != null && view.getChildAt(0).getTop() < 0);
                contact_top_search.setVisibility(searchRowGone ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void initData() {
        lvContacts.setFastScrollEnabled(true);
        // Before Android 6 the permission comes with installation, so contacts load directly;
        // otherwise they load only after onRequestPermissionsResult grants it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_ASK_READ_CONTACT);
        } else {
            initContact();
        }
    }

    /**
     * Loads the contacts stored for the current user, or the phone book when none are stored,
     * and sorts them by index letter and pinyin.
     */
    private void initContact() {
        // Taken here on the UI thread, so the background work never calls getActivity, which
        // returns null once the fragment is detached.
        final Context appContext = getActivity().getApplicationContext();
        // execute runs tasks one after another on AsyncTask's default serial executor, so the
        // result of the latest call is applied last.
        new AsyncTask<Void, Void, List<ContactItemInterface>>() {
            @Override
            protected List<ContactItemInterface> doInBackground(Void... params) {
                List<ContactItemInterface> list = new ArrayList<>();
                QueryBuilder<ChatNumberBean> qb = CsipApp.getDaoSession().getChatNumberBeanDao().queryBuilder();
                // Only rows for the current user id count; if there are none, the phone book is
                // used instead.
                qb.where(ChatNumberBeanDao.Properties.Userid.eq(ProfileDo.getInstance().getUserId()));
                List<ChatNumberBean> stored = qb.list();
                if (stored.size() > 0) {
                    list.addAll(stored);
                } else {
                    // generateList holds the same lock while it rebuilds the list.
                    synchronized (ContactGenerator.class) {
                        // The phone book is generated once and then reused; a null or empty list
                        // triggers generation.
                        if (ContactGenerator.contacts == null || ContactGenerator.contacts.isEmpty()) {
                            ContactGenerator.generateList(appContext);
                        }
                        list.addAll(ContactGenerator.contacts);
                    }
                }
                // Sorting is done in the background on a separate list, so mContactList is only
                // ever touched on the UI thread.
                sortByIndex(list);
                return list;
            }

            @Override
            protected void onPostExecute(List<ContactItemInterface> list) {
                // The fragment may have been detached while loading, in which case the result is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                // Refilled in place, so mSearchView keeps working with the same list object.
                mContactList.clear();
                mContactList.addAll(list);
                setUpView();
            }
        }.execute();
    }

    /**
     * Orders the contacts by index letter ("#" last), then by the pinyin of the shown name.
     */
    private static void sortByIndex(List<ContactItemInterface> list) {
        // Keys are computed once per item and looked up by identity. Contacts with equal contents
        // still get their own entry, and pinyin is not recomputed in every comparison.
        final Map<ContactItemInterface, String> keys = new IdentityHashMap<>();
        for (ContactItemInterface item : list) {
            String letter = item.getItemForIndex();
            // A null or empty letter, or one that is not in SECTIONS, falls into the last section;
            // lowercase letters are upper-cased first, so 'b' and 'B' map to the same section.
            int section = letter == null || letter.length() == 0 ? -1
                    : ContactListAdapter.SECTIONS.indexOf(Character.toUpperCase(letter.charAt(0)));
            if (section < 0) {
                section = ContactListAdapter.SECTIONS.length() - 1;
            }
            // The section becomes a single leading character ('a' plus its index), so string order
            // follows section order before pinyin. Example: section 0 with pinyin zhang gives
            // azhang, section 1 with pinyin anna gives banna, and azhang sorts first.
            keys.put(item, (char) ('a' + section) + PinYin.getPinYin(item.getDisplayInfo()));
        }
        // Collections.sort is stable, so items with equal keys keep the order they were loaded in.
        Collections.sort(list, new Comparator<ContactItemInterface>() {
            @Override
            public int compare(ContactItemInterface a, ContactItemInterface b) {
                return keys.get(a).compareTo(keys.get(b));
            }
        });
    }

    /**
     * Runs after every load: it gives mSearchView the list and attaches a fresh adapter that is
     * not in search mode.
     */
    private void setUpView() {
        mSearchView.setmContactList(mContactList);
        mSearchView.setSearchType(1);
        mSearchView.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearch(List<ContactItemInterface> list) {
                mFilterList.clear();
                // A null result is treated as no matches.
                if (list != null) {
                    mFilterList.addAll(list);
                }
                initList();
            }
        });
        mAdapter = new SingleAdapter(mContext, R.layout.item_contact, mContactList);
        mAdapter.setInSearchMode(false);
        lvContacts.setInSearchMode(false);
        lvContacts.setAdapter(mAdapter);
    }

    /**
     * Shows the search result without the header rows, or the whole list with them.
     */
    private void initList() {
        // The adapter is detached before the header views are removed and re-added, so the headers
        // change while no adapter is attached.
        lvContacts.setAdapter(null);
        lvContacts.removeHeaderView(HeaderBannerView);
        lvContacts.removeHeaderView(HeaderSearchView);
        // Uses the field's own mode rather than the result list, so a search with no matches still
        // shows an empty search list.
        if (mSearchView.isSearchMode()) {
            mAdapter = new SingleAdapter(mContext, R.layout.item_contact, mFilterList);
            mAdapter.setInSearchMode(true);
            lvContacts.setInSearchMode(true);
            contact_top_search.setVisibility(View.VISIBLE);
        } else {
            lvContacts.addHeaderView(HeaderBannerView);
            lvContacts.addHeaderView(HeaderSearchView);
            mAdapter = new SingleAdapter(mContext, R.layout.item_contact, mContactList);
            mAdapter.setInSearchMode(false);
            lvContacts.setInSearchMode(false);
            contact_top_search.setVisibility(View.GONE);
            // Leaving search mode also hides the keyboard.
            hideKeyBoard();
        }
        lvContacts.setAdapter(mAdapter);
    }

    private void hideKeyBoard() {
        // Uses the decor view's window token, so the keyboard hides whichever view has focus;
        // getActivity must be non-null when this is called.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ettopSearch) {
            // The list's search row stands for the real search bar: the list scrolls to the
            // first contact, which pins the bar, and the bar takes the input.
            lvContacts.setSelection(lvContacts.getHeaderViewsCount());
            contact_top_search.setVisibility(View.VISIBLE);
            // Focus is enabled explicitly first, because requestFocus does nothing on a view that
            // is not focusable.
            mSearchView.setFocusable(true);
            mSearchView.setFocusableInTouchMode(true);
            mSearchView.requestFocus();
            ToolUtils.openKeyBord(mSearchView, getActivity());
        }
    }

    /**
     * Opens the call sheet for the number, or says that it cannot be called.
     */
    private void callNumber(String number) {
        // PhoneNumberule returns null for a number it rejects; otherwise its result is passed on
        // as the phonenumber extra.
        String callNumber = PhoneUtile.PhoneNumberule(number);
        if (callNumber == null) {
            Toast.makeText(getActivity(), "请输入有效的号码！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), ActionPhoneActivity.class);
        intent.putExtra("phonenumber", callNumber);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_READ_CONTACT) {
            // An empty result means the request was interrupted (for example by the host's own
            // request); the list then loads when the phone book has been read.
            if (grantResults.length == 0) {
                return;
            }
            // Only the first result is read, since the request asks for READ_CONTACTS alone.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initContact();
            } else {
                Toast.makeText(getActivity(), "未允许读取通讯录权限，请设置！", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.contactChangeEvent event) {
        initContact();
    }

    /**
     * The phone book has been read again (CsipApp.readCallInfo).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.readLocalRecordrFinsh event) {
        initContact();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.userInfoEvent event) {
        // Events can arrive while the fragment is detached; the banner is refreshed only while it
        // is attached.
        if (getActivity() != null) {
            mTopBannerView.UpdateBanner(ProfileDo.CONTACT_BANNER);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view, matching the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mTopBannerView is only set in initView, so it is null if no view was ever created.
        if (mTopBannerView != null) {
            mTopBannerView.stopAmation();
        }
    }

    /**
     * Contact rows: avatar letter, name and number; a tap opens the call sheet.
     */
    class SingleAdapter extends ContactListAdapter {

        SingleAdapter(Context context, int resource, List<ContactItemInterface> items) {
            super(context, resource, items);
        }

        @Override
        public void populateDataForRow(View rowView, ContactItemInterface item, int position) {
            // Every item must be a ChatNumberBean; any other ContactItemInterface in the list
            // throws ClassCastException here.
            final ChatNumberBean contact = (ChatNumberBean) item;
            ImageTextView ivAvatar = (ImageTextView) rowView.findViewById(R.id.ivAvatar);
            TextView tvContactName = (TextView) rowView.findViewById(R.id.tvContactName);
            TextView tvContactPhone = (TextView) rowView.findViewById(R.id.tvContactPhone);
            String name = contact.getContactsName();
            // A contact without a name shows its number as the name, so the avatar text then comes
            // from the number.
            if (TextUtils.isEmpty(name)) {
                name = contact.getPhoneContacts();
            }
            tvContactName.setText(name);
            tvContactPhone.setText(contact.getPhoneContacts());
            // The avatar takes the first character of the shown name; for example, Anna gives A.
            if (!TextUtils.isEmpty(name)) {
                ivAvatar.setText(name.substring(0, 1));
                ivAvatar.setIconText(mContext, name);
            }
            // The listener is set again on every bind, replacing the old one, so a recycled row
            // calls the contact it now shows.
            rowView.findViewById(R.id.root_item_contact).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callNumber(contact.getPhoneContacts());
                }
            });
        }
    }
}
