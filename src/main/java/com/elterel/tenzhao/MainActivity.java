/*
 * Hosts five tabs in one container, showing one and hiding the rest. Home, multi and my are added
 * hidden in onCreate, or reused by tag after recreation. Nearby and web are created on first
 * selection. select swaps the visible tab and posts EventBus events the tabs react to. One
 * location fix from startGps sets CsipApp's coordinates and city code. With a saved token,
 * loadUserData fetches the order count and reads contacts, and a loginReloadEvent repeats this
 * after login.
 */
package com.elterel.tenzhao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;

import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.bean.GpsLocation;
import com.elterel.tenzhao.bean.OrdercountBean;
import com.elterel.tenzhao.contact.fragment.multiFragment;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.login.activity.NewRemainActivity;
import com.elterel.tenzhao.main.MainListFragment;
import com.elterel.tenzhao.nearby.fragment.NearByFragment;
import com.elterel.tenzhao.ui.base.BaseGpsActivity;
import com.elterel.tenzhao.ui.base.WebViewFragment;
import com.elterel.tenzhao.utils.DataFactory;
import com.elterel.tenzhao.utils.GpsUtil;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.StringMsgorIdParser;
import com.elterel.tenzhao.utils.http.UrlHandle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 主界面：首页、附近、多方通话、我的 和网站（wap 站点）五个标签页，碎片只添加一次，切换时显示/隐藏。
 */
public class MainActivity extends BaseGpsActivity {

    /**
     * Set in onCreate. onDestroy clears it only while it still points at this instance.
     */
    public static MainActivity instance;
    public int signInfo;

    // ToolUtils.goToRemoteDetails starts the profile screen from this activity for the me tab
    private static final int USER_INFO_CODE = 501;
    /**
     * Index i means the same tab in TAGS, tabs and tabViews: 0 home, 1 nearby, 2 multi, 3 my, 4
     * web. The tags let onCreate find fragments the FragmentManager restored.
     */
    private static final String[] TAGS = {"home", "nearby", "multi", "my", "web"};
    private static final int NEARBY = 1;
    private static final int WEB = 4;
    private final Fragment[] tabs = new Fragment[5];
    private View[] tabViews;
    /**
     * Stays -1 until the first select, so that call has no previous tab to hide.
     */
    private int current = -1;
    /**
     * Makes the multiinitDataEvent post only the first time tab 2 is shown in this activity.
     */
    private boolean multiLoaded;
    // 登录后进入（"type"=true）：资料未完善时提示一次（NewRemainActivity）
    private boolean promptDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        tabViews = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_nearby),
                findViewById(R.id.tab_multi), findViewById(R.id.tab_my), findViewById(R.id.tab_web)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // After recreation the manager has restored the fragments. Reusing them by tag avoids
            // adding a second copy to the container.
            tabs[i] = getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            // the nearby tab loads its stores as it is created, after the start fix, and the web tab its
            // page: both are added when first shown
            if (tabs[i] == null && i != NEARBY && i != WEB) {
                tabs[i] = newTab(i);
                transaction.add(R.id.main_content, tabs[i], TAGS[i]);
            }
            // Restored nearby or web fragments are hidden here too, so only the tab select(0)
            // shows is visible.
            if (tabs[i] != null) {
                transaction.hide(tabs[i]);
            }
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        // commitNow makes the fragments exist before select(0) runs its own transaction on them.
        transaction.commitNow();
        select(0);
        signInfo = getIntent().getIntExtra("signFlag", 0);
        promptDetails = getIntent().getBooleanExtra("type", false);
        loadUserData();
        // The result arrives in onLocationChanged, which stops updates after the first callback.
        startGps();
    }

    /**
     * 取一次定位：记下位置和城市，通知首页刷新当前门店；已登录时把位置发给服务器（足迹）。
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Updates stop before the error code is checked, so a failed fix is not retried here.
        stopGps();
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            CsipApp.latitude = aMapLocation.getLatitude();
            CsipApp.longitude = aMapLocation.getLongitude();
            CsipApp.cityCode = aMapLocation.getAdCode();
            EventBus.getDefault().post(new Event.LocationEvent(aMapLocation.getLongitude(), aMapLocation.getLatitude()));
            if (!TextUtils.isEmpty(CsipSharedPreferences.getString("token", ""))) {
                // The AMap coordinate is converted to Baidu's system before sending. Both
                // callbacks are empty, so the reply is not used.
                GpsLocation coor = GpsUtil.gaoDeToBaidu(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                UrlHandle.updateGPSLocation(this, coor.getLongitude(), coor.getLatitude(), new StringMsgParser() {
                    @Override
                    public void onSuccess(String msg) {
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
            }
        }
    }

    /**
     * 回到主界面时若在"我的"标签（如充值后），重新取余额。
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Index 3 is the my tab.
        if (current == 3 && !TextUtils.isEmpty(CsipSharedPreferences.getString("token", ""))) {
            EventBus.getDefault().post(new Event.RefreshMonoey());
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new MainListFragment();
            case NEARBY:
                return new NearByFragment();
            case 2:
                return new multiFragment();
            case WEB:
                WebViewFragment web = new WebViewFragment();
                web.setTitle(getString(R.string.tab_web));
                return web;
            default:
                return new MyFragment();
        }
    }

    /**
     * Example: tapping home while home is shown only posts mainReashEvent. Tapping web without a
     * stored "wapslit" opens login and leaves the current tab as it was.
     */
    private void select(int index) {
        // the wap site is stored at login: without it the web tab opens login
        if (index == WEB && TextUtils.isEmpty(CsipSharedPreferences.getString("wapslit", ""))) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (index == current) {
            if (index == 0) {
                EventBus.getDefault().post(new Event.mainReashEvent());
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped only on the first call, when current is still -1.
        if (current >= 0) {
            transaction.hide(tabs[current]);
            tabViews[current].setSelected(false);
        }
        // On a fresh start only nearby and web can still be null here.
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            transaction.add(R.id.main_content, tabs[index], TAGS[index]);
        }
        transaction.show(tabs[index]).commitNow();
        tabViews[index].setSelected(true);
        current = index;
        if (index == 2 && !multiLoaded) {
            multiLoaded = true;
            EventBus.getDefault().post(new Event.multiinitDataEvent());
        }
        // The balance is refreshed every time the my tab is selected while a token is stored.
        if (index == 3 && !TextUtils.isEmpty(CsipSharedPreferences.getString("token", ""))) {
            EventBus.getDefault().post(new Event.RefreshMonoey());
        }
        if (index == WEB) {
            // the wap site comes with the user's data: it is read each time the tab is shown
            ((WebViewFragment) tabs[WEB]).setWebviewUrl(CsipSharedPreferences.getString("wapslit", ""));
            ((WebViewFragment) tabs[WEB]).updateView();
        }
    }

    /**
     * 登录后：订单角标、通讯录上传与好友下载。
     */
    private void loadUserData() {
        // Without a token nothing is fetched. onUserEvent(loginReloadEvent) calls this again after
        // login.
        if (TextUtils.isEmpty(CsipSharedPreferences.getString("token", ""))) {
            return;
        }
        UrlHandle.getOrdercount(this, new StringMsgorIdParser() {
            @Override
            public void onSuccess(String data) throws JSONException {
                OrdercountBean bean = (OrdercountBean) DataFactory.getInstanceByJson(OrdercountBean.class, data);
                EventBus.getDefault().post(new Event.OrderCountEvent(bean));
            }

            @Override
            public void onFailed(int code, String err) {
            }
        });
        // readCallInfo works on its own thread and checks the token again before any upload.
        CsipApp.getInstance().readCallInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.loginReloadEvent event) {
        loadUserData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.refashForDetailsEvent event) {
        // The prompt opens at most once, and only when the activity was opened with "type" true
        // and the event's percent is above zero.
        if (promptDetails && event.getPercent() > 0) {
            promptDetails = false;
            startActivity(new Intent(this, NewRemainActivity.class));
        }
    }

    public View getTabView(int index) {
        // Returns null if called before onCreate has built the tab views.
        return tabViews == null ? null : tabViews[index];
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every tab created so far gets each permission result, visible or not, and must check the
        // request code itself.
        for (Fragment tab : tabs) {
            if (tab != null) {
                tab.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == USER_INFO_CODE) {
            // Only the profile result code is passed on, to the my tab, which onCreate always
            // creates or restores.
            tabs[3].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The comparison keeps an older instance being destroyed from clearing a newer one.
        if (instance == this) {
            instance = null;
        }
    }
}
