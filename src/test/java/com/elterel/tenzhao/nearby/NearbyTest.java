/*
 * Robolectric tests drive the nearby tab end to end. `mainScreen` feeds a location fix around
 * launch and logs in. `nearbyTab` opens the tab and waits for a full first page. The other helpers
 * read store names through the list's header adapter, or work the sticky filter bar and the region
 * picker. Tests chain these helpers in a fixed order: `tick` and `pick` rely on `openFilter`,
 * which needs the list scrolled until the sticky bar shows. The public static helpers and
 * constants are also called from `StoreSearchTest`.
 */
package com.elterel.tenzhao.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.city.getCityInfoActivity;
import com.elterel.tenzhao.db.StoreDetailBean;
import com.elterel.tenzhao.main.Smooth.FilterView;
import com.elterel.tenzhao.main.Smooth.SmoothListView.SmoothListViewFooter;
import com.elterel.tenzhao.main.model.FilterEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    /** A fix in Hangzhou (AMap, GCJ-02) a few metres from 城西生活馆总店, with its address. */
    public static final double LAT = 30.2730, LNG = 120.1320;
    /**
     * Flat key/value pairs: even places hold the keys and odd places their values. They are handed
     * to `TestApp.locate` as one varargs list after the coordinates, the same form
     * `StoreSearchTest` passes inline.
     */
    public static final String[] ADDRESS = {"province", "浙江省", "city", "杭州市", "district", "西湖区", "street", "文三路",
            "streetNum", "100号", "adCode", "330106"};

    /** The main screen after start, with the start fix taken and a user logged in. */
    public static Activity mainScreen(String phone) throws Exception {
        // The same fix is fed before and after launch, so both a fix read during start-up and one
        // asked for afterwards carry these coordinates and this address.
        TestApp.locate(LAT, LNG, ADDRESS);
        Activity main = TestApp.launch();
        TestApp.locate(LAT, LNG, ADDRESS);
        // Every test in this class passes a different phone number, so each runs under its own
        // account; only the password is shared.
        TestApp.login(main, phone, "abc123");
        return main;
    }

    /** The nearby tab once its first page is on screen. */
    static ListView nearbyTab(Activity main) throws Exception {
        main.findViewById(R.id.tab_nearby).performClick();
        ListView list = main.findViewById(R.id.near_listview);
        // The first page is expected to hold exactly ten stores; a page of another size makes the
        // asserted wait fail.
        assertTrue(TestApp.waitFor(() -> names(list).size() == 10, 5000));
        return list;
    }

    /** The store names the list holds, in order (blank filler rows left out). */
    public static List<String> names(ListView list) {
        // The list carries header and footer views, so its adapter is cast to
        // `HeaderViewListAdapter` and unwrapped. Positions then count only data rows.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            StoreDetailBean bean = (StoreDetailBean) adapter.getItem(i);
            // Rows whose bean reports `isNoData` are skipped, so a result with no stores reads as
            // an empty list even while a filler row is on screen.
            if (!bean.isNoData()) names.add(bean.getStoreName());
        }
        return names;
    }

    public static boolean listed(ListView list, String... names) {
        // `List.equals` compares element by element, so the same stores in another order, or one
        // extra store, make this false.
        return names(list).equals(Arrays.asList(names));
    }

    /** Scrolls the list up until the filter bar sticks at the top and taps one of its tabs, which opens its panel. */
    public static FilterView openFilter(Activity main, int tabId) throws Exception {
        FilterView sticky = main.findViewById(R.id.near_filterView);
        // A single drag of -250 is made only when the sticky bar is hidden. There is no retry, so
        // the assertion below fails if one drag does not scroll far enough.
        if (sticky.getVisibility() != View.VISIBLE) {
            TestApp.drag(main.findViewById(R.id.near_listview), -250);
        }
        assertEquals(View.VISIBLE, sticky.getVisibility());
        sticky.findViewById(tabId).performClick();
        assertTrue(sticky.isShowing());
        return sticky;
    }

    /**
     * Clicks the first panel row whose `FilterEntity` key equals `key`, and throws
     * `AssertionError` when no row matches.
     */
    static void pick(FilterView panel, int listId, String key) {
        ListView list = panel.findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((FilterEntity) list.getItemAtPosition(i)).getKey())) {
                // `performItemClick` needs a row view. `getView` with a null `convertView` builds
                // one for position `i`, so rows that are not attached can still be clicked; the
                // position also serves as the id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no " + key + " in the panel");
    }

    /** Ticks the filter grid's entries at these places and confirms. */
    public static void tick(Activity main, int... places) throws Exception {
        FilterView panel = openFilter(main, R.id.ll_filter);
        GridView grid = panel.findViewById(R.id.lv_left_grid_view);
        // Grid items are clicked by position with a null view; a place listed twice is clicked
        // twice.
        for (int place : places) grid.performItemClick(null, place, place);
        // Confirm comes after all the clicks; the tests then wait for the list to change.
        panel.findViewById(R.id.filter_grid_confirm).performClick();
    }

    /** Taps the city row and picks a province, then its city, in the region picker; the pick comes back to the tab. */
    static void chooseCity(Activity main, String province, String city) throws Exception {
        main.findViewById(R.id.nearby_layout).performClick();
        // The city row starts the picker for a result, so its intent is taken from the shadow's
        // for-result queue and the picker is started from it by hand.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(getCityInfoActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity picker = TestApp.start(asked.intent);
        ListView cities = picker.findViewById(R.id.listview);
        // One list serves both levels: the first click picks the province, and the list must then
        // show that province's cities. `populateItems` runs before each lookup so the shadow sees
        // the current rows.
        for (String name : new String[]{province, city}) {
            shadowOf(cities).populateItems();
            assertTrue(shadowOf(cities).performItemClick(shadowOf(cities).findIndexOfItemContainingText(name)));
        }
        assertTrue(picker.isFinishing());
        // Picking the city must finish the picker. Its result code and intent then go to main
        // through `receiveResult`, which delivers them to main's `onActivityResult`.
        shadowOf(main).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(TestApp.shows(main.getWindow().getDecorView(), city));
    }

    /**
     * Default order is by distance from the start fix. Category 美食 leaves four stores, the 评分最高
     * sort reorders those same four, and grid place 0 leaves one. Opening that last row must start
     * `WebViewActivity` on store 201's page.
     */
    @Test
    public void nearbyTabListsStoresByDistanceNarrowsThemAndOpensOne() throws Exception {
        Activity main = mainScreen("13800000001");
        ListView list = nearbyTab(main);
        View root = main.getWindow().getDecorView();
        assertEquals(Arrays.asList("城西生活馆总店", "城西生活馆文二店", "西溪面馆", "黄龙洗衣店", "悦读书店"), names(list).subList(0, 5));
        assertTrue(TestApp.shows(root, "杭州市"));
        // 0.05km is the distance shown for the nearest store from the fix in `LAT` and `LNG`.
        assertTrue(TestApp.shows(root, "0.05km"));

        pick(openFilter(main, R.id.ll_category), R.id.lv_left, "美食");
        assertTrue(TestApp.waitFor(() -> listed(list, "西溪面馆", "西溪面馆古墩店", "湖滨老火锅", "湖滨咖啡馆"), 5000));
        assertTrue(TestApp.shows(root, "美食"));
        pick(openFilter(main, R.id.ll_sort), R.id.lv_right, "评分最高");
        // These are the four stores from the category filter in a new order, so the sort keeps the
        // category.
        assertTrue(TestApp.waitFor(() -> listed(list, "湖滨老火锅", "湖滨咖啡馆", "西溪面馆", "西溪面馆古墩店"), 5000));
        assertTrue(TestApp.shows(root, "评分最高"));
        tick(main, 0);   // 卡券
        assertTrue(TestApp.waitFor(() -> listed(list, "湖滨老火锅"), 5000));
        assertTrue(TestApp.shows(root, "有筛选条件"));

        // Only attached children are searched. Each child showing the name is clicked, and
        // `getNextStartedActivity` then takes the first activity started.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestApp.shows(list.getChildAt(i), "湖滨老火锅")) list.getChildAt(i).performClick();
        }
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        Bundle web = page.getBundleExtra(WebViewActivity.WEB_ELEMENT);
        assertTrue(web.getString(WebViewActivity.WEB_URL).endsWith("/web/store/201"));
    }

    /**
     * Paging: two footer taps take the list from 10 to 12 stores, and the second tap only toasts
     * that there is no more data. A grid filter is then set and pulled away, and a fresh filter
     * must leave out the ticked place the pull cleared.
     */
    @Test
    public void nearbyListPagesAndPullingDownDropsTheFilters() throws Exception {
        Activity main = mainScreen("13800000002");
        ListView list = nearbyTab(main);
        View root = main.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            while (!(list.getChildAt(list.getChildCount() - 1) instanceof SmoothListViewFooter)) TestApp.drag(list, -250);
            // The loop above drags upward until the last child is the footer; clicking it asks for
            // the next page.
            list.getChildAt(list.getChildCount() - 1).performClick();
            // The condition is never true, so this call just lets 2500 ms pass for the page to
            // load; its result is ignored.
            TestApp.waitFor(() -> false, 2500);
        }
        // Ten stores from the first page plus two from the second; the second footer tap adds
        // none.
        assertEquals(12, names(list).size());
        assertEquals(Arrays.asList("东坡健身房", "星光KTV"), names(list).subList(10, 12));
        assertEquals("已经没有可加载的数据了！", ShadowToast.getTextOfLatestToast());

        tick(main, 3);   // 联盟商家
        assertTrue(TestApp.waitFor(() -> listed(list, "城西生活馆总店", "城西生活馆文二店", "悦读书店", "丽人美发沙龙", "武林银泰百货", "湖滨老火锅"), 5000));
        assertTrue(TestApp.shows(root, "有筛选条件"));
        // Drags of +300 pull the list down, at most four times, stopping once 有筛选条件 is gone.
        for (int i = 0; i < 4 && TestApp.shows(root, "有筛选条件"); i++) TestApp.drag(list, 300);
        assertTrue(TestApp.shows(root, "筛选"));
        // With the filter dropped, the list is back to a full first page of ten.
        assertTrue(TestApp.waitFor(() -> names(list).size() == 10, 5000));
        tick(main, 4);   // 普通商家 alone: the pull-down cleared 联盟商家's tick
        assertTrue(TestApp.waitFor(() -> listed(list, "西溪面馆", "黄龙洗衣店", "西溪面馆古墩店", "湖滨咖啡馆", "东坡健身房", "星光KTV"), 5000));
    }

    /**
     * A city with no stores gives an empty list, the 附近暂无商家 text and the end-of-data toast.
     * Choosing the start city again restores ten rows and hides that text. The share button then
     * opens a popup that closes once its 微信 entry is tapped.
     */
    @Test
    public void cityPickerReloadsForTheCityAndACityWithoutStoresShowsNone() throws Exception {
        Activity main = mainScreen("13800000003");
        ListView list = nearbyTab(main);
        View root = main.getWindow().getDecorView();
        chooseCity(main, "广东省", "广州市");
        assertTrue(TestApp.waitFor(() -> names(list).isEmpty() && TestApp.shows(root, "附近暂无商家"), 5000));
        assertEquals("已经没有可加载的数据了！", ShadowToast.getTextOfLatestToast());
        chooseCity(main, "浙江省", "杭州市");
        assertTrue(TestApp.waitFor(() -> names(list).size() == 10, 5000));
        assertFalse(TestApp.shows(root, "附近暂无商家"));

        main.findViewById(R.id.search_share).performClick();
        // The popup is not part of main's views, so it is reached through the application shadow's
        // latest popup window.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        assertTrue(TestApp.shows(share.getContentView(), "微信"));
        share.getContentView().findViewById(R.id.ll_share_wx).performClick();
        assertFalse(share.isShowing());
    }
}
