package com.elterel.tenzhao.Find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.tenzhao.Find.activity.TraceActivity;
import com.elterel.tenzhao.Find.activity.TraceDetailActivity;
import com.elterel.tenzhao.MainActivity;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.nearby.NearbyTest;
import com.elterel.tenzhao.profile.activity.ActionSheetActivity;
import com.elterel.tenzhao.view.ActionPhoneActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TraceTest {

    /** An AMap fix about 20 m from 湖滨老火锅. */
    static final double HUBIN_LAT = 30.2560, HUBIN_LNG = 120.1625;

    /** Me tab, "我的足迹" row: the footprint summary, which takes a fix. */
    static Activity footprint(Activity main) throws Exception {
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.my_track).performClick();
        // Under Robolectric the started activity is only recorded as an intent. TestApp.start is
        // what builds and resumes it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TraceDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = TestApp.start(intent);
        // The fix is fed only after the summary is up, because locate reaches only the listeners
        // registered at that moment.
        TestApp.locate(NearbyTest.LAT, NearbyTest.LNG, NearbyTest.ADDRESS);
        return detail;
    }

    /** "查看足迹详情" on the summary: the visited shops, listed after the next fix. */
    static Activity visited(Activity detail) throws Exception {
        detail.findViewById(R.id.addetail).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TraceActivity.class.getName(), intent.getComponent().getClassName());
        Activity trace = TestApp.start(intent);
        TestApp.locate(NearbyTest.LAT, NearbyTest.LNG, NearbyTest.ADDRESS);
        return trace;
    }

    /** Taps the text on a row of the visited shops and chooses a map app on the action sheet; the choice comes back. */
    static void navigate(Activity trace, String distance, String app) throws Exception {
        // find returns the first visible TextView showing exactly this distance, so of two rows at
        // the same distance the upper one is tapped.
        TestApp.find(trace.findViewById(R.id.trace_list), distance).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(trace).getNextStartedActivityForResult();
        assertEquals(ActionSheetActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity sheet = TestApp.start(asked.intent);
        TestApp.find(sheet.getWindow().getDecorView(), app).performClick();
        // The sheet must finish within 3 s before its result is read. receiveResult then delivers
        // that result to the list, matched by the original request intent.
        assertTrue(TestApp.waitFor(sheet::isFinishing, 3000));
        shadowOf(trace).receiveResult(asked.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
    }

    @Test
    public void footprintShowsWhereIAmAndMyVisitsAndCallsAndNavigatesToAShop() throws Exception {
        NearbyTest.mainScreen("13800000021");
        TestApp.launch();
        TestApp.locate(HUBIN_LAT, HUBIN_LNG);   // logged in, the start's fix by 湖滨老火锅 (202 and 505 in reach too)
        // Launching again re-runs TestApp.prepare, which gives a fresh EventBus and clears the
        // controller map. It also makes a new main screen, whose fix at NearbyTest's point
        // follows.
        Activity main = TestApp.launch();
        TestApp.locate(NearbyTest.LAT, NearbyTest.LNG, NearbyTest.ADDRESS);
        Activity detail = footprint(main);
        View root = detail.getWindow().getDecorView();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "浙江省杭州市西湖区文三路100号"), 5000));
        // The zstday count must reach "1". calltime is read only after that, and is "0" because no
        // call has been made yet.
        assertTrue(TestApp.waitFor(() -> "1".equals(((TextView) detail.findViewById(R.id.zstday)).getText().toString()), 5000));
        assertEquals("0", ((TextView) detail.findViewById(R.id.calltime)).getText().toString());

        Activity trace = visited(detail);
        ListView list = trace.findViewById(R.id.trace_list);
        // Row 0 is 城西生活馆总店, as the call dialog's text below confirms.
        assertTrue(TestApp.waitFor(() -> list.getChildCount() == 4, 5000));
        assertTrue(TestApp.shows(list, "城西生活馆总店"));
        assertTrue(TestApp.shows(list, "0.05km"));
        assertTrue(TestApp.shows(list, "湖滨老火锅"));
        assertTrue(TestApp.shows(list, "3.51km"));

        list.getChildAt(0).findViewById(R.id.zuji_call_view).performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestApp.shows(ask, "拨打【城西生活馆总店】的电话？"));
        TestApp.find(ask, "马上拨打").performClick();
        // 马上拨打 starts ActionPhoneActivity for a result that carries the shop's number. Here it is
        // only asserted, never started.
        ShadowActivity.IntentForResult call = shadowOf(trace).getNextStartedActivityForResult();
        assertEquals(ActionPhoneActivity.class.getName(), call.intent.getComponent().getClassName());
        assertEquals("0571-88000001", call.intent.getStringExtra("phonenumber"));

        // With a package of AMap's name installed, choosing 高德地图 starts the androidamap navigation
        // intent. Without it, the second test gets AMap's web page instead.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        navigate(trace, "0.05km", "高德地图");
        Intent navi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        assertEquals("androidamap", navi.getData().getScheme());
        assertEquals("30.272698", navi.getData().getQueryParameter("lat"));   // 城西生活馆总店 in GCJ-02
        assertEquals("120.131556", navi.getData().getQueryParameter("lon"));
        // The list finishes itself once it has handed off to the map app.
        assertTrue(trace.isFinishing());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        // The finished list cannot be reused, so a fresh one is opened from the summary, which is
        // still open. With Baidu installed, the URI carries lat,lng in that order.
        Activity again = visited(detail);
        assertTrue(TestApp.waitFor(() -> TestApp.shows(again.findViewById(R.id.trace_list), "0.05km"), 5000));
        navigate(again, "0.05km", "百度地图");
        assertEquals("baidumap://map/navi?location=30.272698,120.131556", shadowOf(again).getNextStartedActivity().getDataString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void footprintAsksForLocationListsNoVisitsUntilOneAndLeadsToNearbyMerchants() throws Exception {
        Activity main = NearbyTest.mainScreen("13800000022");
        // With fine location denied, the summary asks for it. The test answers the request itself
        // with DENIED, because no system dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity detail = footprint(main);
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        assertEquals(fine[0], shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        detail.onRequestPermissionsResult(402, fine, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未允许定位权限，请设置！", ShadowToast.getTextOfLatestToast());
        // With no fix, the summary keeps its 正在定位... placeholder.
        assertTrue(TestApp.shows(detail.getWindow().getDecorView(), "正在定位..."));
        // Granting the permission again before the list opens lets it and the later screens get
        // fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);

        Activity trace = visited(detail);
        // This user has no visits yet, so the list shows its empty text.
        assertTrue(TestApp.waitFor(() -> TestApp.shows(trace.getWindow().getDecorView(), "附近暂无您的足迹"), 5000));
        TestApp.start(new Intent(trace, MainActivity.class));
        TestApp.locate(NearbyTest.LAT, NearbyTest.LNG, NearbyTest.ADDRESS);   // the main screen's fix, logged in: a visit
        // The list picks up the new visit only on one of its own later fixes. So each round
        // advances the clock 2 s and feeds another fix, for up to 5 s of real time.
        assertTrue(TestApp.waitFor(() -> {   // the next fixes, two seconds apart, until one lists the visit
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TestApp.locate(NearbyTest.LAT, NearbyTest.LNG, NearbyTest.ADDRESS);
            return TestApp.shows(trace.findViewById(R.id.trace_list), "城西生活馆总店");
        }, 5000));

        // No map package is installed in this test. 百度地图 therefore only shows a toast, and 高德地图
        // opens AMap's web page.
        navigate(trace, "0.05km", "百度地图");
        assertEquals("没有安装百度地图客户端,请安装!", ShadowToast.getTextOfLatestToast());
        navigate(trace, "0.05km", "高德地图");
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://wap.amap.com/", store.getDataString());
        assertTrue(trace.isFinishing());

        // The tap finishes the summary and starts the nearby-merchants list.
        detail.findViewById(R.id.moodtext).performClick();
        assertTrue(detail.isFinishing());
        Activity nearby = TestApp.start(shadowOf(detail).getNextStartedActivity());
        ListView stores = nearby.findViewById(R.id.near_listview);
        assertTrue(TestApp.waitFor(() -> TestApp.shows(stores, "城西生活馆总店") && TestApp.shows(stores, "0.05km"), 5000));
        assertTrue(TestApp.shows(stores, "杭州市"));
        NearbyTest.tick(nearby, 0);   // 卡券
        assertTrue(TestApp.waitFor(() -> NearbyTest.listed(stores, "城西生活馆总店", "丽人美发沙龙", "湖滨老火锅", "东坡健身房"), 5000));
        // Drags the list down 300 px at most four times, stopping as soon as 有筛选条件 no longer
        // shows. After that, 10 shops must be listed.
        for (int i = 0; i < 4 && TestApp.shows(stores, "有筛选条件"); i++) TestApp.drag(stores, 300);
        assertTrue(TestApp.waitFor(() -> NearbyTest.names(stores).size() == 10, 5000));
        NearbyTest.tick(nearby, 3);   // 联盟商家 alone: the pull-down cleared 卡券's tick
        assertTrue(TestApp.waitFor(() -> NearbyTest.listed(stores, "城西生活馆总店", "城西生活馆文二店", "悦读书店", "丽人美发沙龙", "武林银泰百货", "湖滨老火锅"), 5000));
    }
}
