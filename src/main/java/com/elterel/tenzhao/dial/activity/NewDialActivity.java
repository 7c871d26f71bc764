/*
 * Hosts two tabs, recent calls (DialFragment) and contacts (NewsingleFragment), in a segmented tab
 * bar that swaps fragments in fl_change. A shared top-right button changes action and icon with
 * the tab. On the calls tab it posts a deleteRecorderEvent, and its icon then follows
 * deleteIconEvent posts; on the contacts tab it opens the system insert-contact screen. onCreate
 * binds views, asks for call and contacts permissions, then builds the tabs, and a permission
 * result with request code 0 starts the app's call-log read.
 */
package com.elterel.tenzhao.dial.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.dial.fragment.DialFragment;
import com.elterel.tenzhao.dial.fragment.NewsingleFragment;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.StatusBarUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewDialActivity extends BaseActivity {

    @BindView(R.id.tl_1)
    SegmentTabLayout tl1;
    @BindView(R.id.add_number)
    ImageView addNumber;
    @BindView(R.id.contact_title_view)
    LinearLayout contactTitleView;
    @BindView(R.id.fl_change)
    FrameLayout flChange;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab labels in the same order as mFragments: recent calls first, contacts second.
     */
    private String[] mTitles = {"最近通话", "联系人"};

    Context mContext;

    private DialFragment dialFragment;
    private NewsingleFragment mSingleFragment;
    /**
     * 0 for the calls tab and 1 for contacts; it decides what the top-right button does.
     */
    private int currentTab = 0;

    private boolean isGetPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_contact);
        ButterKnife.bind(this);
        // A translucent status bar tinted with the title color, from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarTranslucent(this, getResources().getColor(R.color.title_blue_bg), true);
        }
        // The permission request is started before the views and tabs are built.
        verfypermision(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        initView();
        initData();
    }

    protected void verfypermision(String... perminssion) {
        // Below Android M permissions are granted at install and nothing is asked. Otherwise each
        // missing permission triggers a request for the whole set with code 0, the code
        // onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isGetPermission) {
            for (int i = 0; i < perminssion.length; i++) {
                if (ContextCompat.checkSelfPermission(this, perminssion[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, perminssion, 0);
                }
            }
        }
    }

    @Override
    protected void initView() {
        mContext = this;
        addNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the calls tab the button toggles the call-list edit mode through an event
                // instead of acting directly.
                if (currentTab == 0) {
                    EventBus.getDefault().post(new Event.deleteRecorderEvent());
                } else {
                    Intent intent = new Intent(Intent.ACTION_INSERT);
                    intent.setType("vnd.android.cursor.dir/person");
                    // Each setType replaces the one before, so only the raw_contact type is in
                    // effect when the insert screen starts.
                    intent.setType("vnd.android.cursor.dir/contact");
                    intent.setType("vnd.android.cursor.dir/raw_contact");
                    startActivity(intent);
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initData() {
        LogUtils.d("联系人点击===============" + System.currentTimeMillis());
        mSingleFragment = new NewsingleFragment();
        dialFragment = new DialFragment();
        mFragments.add(dialFragment);
        mFragments.add(mSingleFragment);
        // Tab positions map to mFragments in order, and fragments are placed in fl_change.
        tl1.setTabData(mTitles, this, R.id.fl_change, mFragments);
        // Starts on calls, matching the initial currentTab and the edit icon set just below.
        tl1.setCurrentTab(0);
        addNumber.setImageResource(R.mipmap.dial_edit_img);
        tl1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tl1.setCurrentTab(position);
                // Keeps currentTab and the button icon in step with the chosen tab.
                if (position == 0) {
                    currentTab = 0;
                    addNumber.setImageResource(R.mipmap.dial_edit_img);
                } else {
                    currentTab = 1;
                    addNumber.setImageResource(R.drawable.selector_main_add);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.deleteIconEvent event) {
        // Edit value 0 shows the finish-editing icon; any other value restores the edit icon.
        if (event.getEdit() == 0) {
            addNumber.setImageResource(R.mipmap.dial_edit_finsh_img);
        } else {
            addNumber.setImageResource(R.mipmap.dial_edit_img);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only a non-empty result array is required, not granted values; an empty array
                // means the request was interrupted.
                if (grantResults.length > 0) {
                    CsipApp.getInstance().readCallInfo();
                }
            }
        }
    }
}
