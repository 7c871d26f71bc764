/*
 * Robolectric tests of the goods search screen, opened from the home search view. They cover
 * keyboard and button searches, the platform and sort dropdowns, the coupon switch, empty input,
 * no results, the keyword history stored through the DAO session, and hot words. assertResults
 * polls the result adapter's data for up to 20 s and then asserts. choose opens a filter tab and
 * clicks the dropdown row whose FilterEntity key equals the label.
 */
package com.elterel.tenzhao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.bean.TbkShopItemBean;
import com.elterel.tenzhao.db.GoodsKeyBean;
import com.elterel.tenzhao.main.Adapter.HeaderGoodViewAdapter;
import com.elterel.tenzhao.main.model.FilterEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static List<String> results(Activity goods) {
        RecyclerView list = goods.findViewById(R.id.result_view);
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data, so the order checked is the data order rather than the layout
        // order.
        for (TbkShopItemBean item : ((HeaderGoodViewAdapter) list.getAdapter()).getData()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    private static void assertResults(Activity goods, String... titles) throws InterruptedException {
        List<String> expected = Arrays.asList(titles);
        // The poll result is ignored; on timeout, the assertEquals after it reports the list
        // actually shown.
        TestApp.waitFor(() -> expected.equals(results(goods)), 20000);
        assertEquals(expected, results(goods));
    }

    /** Opens a filter tab's dropdown and chooses the entry with this label. */
    private static void choose(Activity goods, int tab, String label) {
        goods.findViewById(tab).performClick();
        // The category tab's entries are in lv_left; every other tab is looked up in lv_right.
        ListView list = goods.findViewById(tab == R.id.ll_category ? R.id.lv_left : R.id.lv_right);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FilterEntity) list.getAdapter().getItem(i)).getKey().equals(label)) {
                // The view passed is null, so only position and id reach the click listener, and
                // both are set to i.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when no row has the label, instead of letting the search run with the old
        // filter.
        throw new AssertionError("no entry " + label);
    }

    private static Activity openSearch(Activity main) throws Exception {
        main.findViewById(R.id.search_view).performClick();
        // follow waits up to 5 s for the screen the click started.
        return TestApp.follow(main, 5000);
    }

    private static List<String> storedKeys() {
        List<String> keys = new ArrayList<>();
        // The assertions compare keys in loadAll order against the order they were searched, for
        // example "手机" then "手".
        for (GoodsKeyBean key : CsipApp.getDaoSession().getGoodsKeyBeanDao().loadAll()) {
            keys.add(key.getKey());
        }
        return keys;
    }

    @Test
    public void keyboardSearchWithPlatformCouponAndSort() throws Exception {
        Activity main = TestApp.launch();
        Activity goods = openSearch(main);
        View root = goods.getWindow().getDecorView();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "连衣裙") && TestApp.shows(root, "零食"), 20000));

        EditText box = goods.findViewById(R.id.img_mendian_txt);
        box.setText("手机");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertResults(goods, "手机壳防摔透明");
        // A keyboard search stores its keyword in the history.
        assertEquals(Arrays.asList("手机"), storedKeys());

        choose(goods, R.id.ll_category, "京东");
        assertEquals("当前搜索:京东", ((TextView) goods.findViewById(R.id.tv_category_title)).getText().toString());
        assertResults(goods, "智能手机 64G");
        // After the coupon switch is toggled, "手机快充充电器" joins the results, so it was filtered out
        // before.
        goods.findViewById(R.id.activity_goods_show_quan_switch).performClick();
        assertResults(goods, "智能手机 64G", "手机快充充电器");
        // "价格最低" reorders the same two goods, cheapest first.
        choose(goods, R.id.ll_filter, "价格最低");
        assertResults(goods, "手机快充充电器", "智能手机 64G");

        // a new keyword keeps the chosen sort
        box.setText("手");
        // The search_canel button runs a search with the box text; the price sort chosen above
        // still applies, and the new keyword is added to the history.
        goods.findViewById(R.id.search_canel).performClick();
        assertResults(goods, "手机快充充电器", "智能手机 64G");
        assertEquals(Arrays.asList("手机", "手"), storedKeys());
    }

    @Test
    public void emptyInputNoResultsHistoryAndHotWords() throws Exception {
        Activity main = TestApp.launch();
        Activity goods = openSearch(main);
        EditText box = goods.findViewById(R.id.img_mendian_txt);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching with an empty box only shows a toast.
        assertEquals("请输入搜索的内容", TestApp.toast());

        box.setText("不存在的东西");
        goods.findViewById(R.id.search_canel).performClick();
        // A keyword with no matches shows no_data_view and a toast.
        assertTrue(TestApp.waitFor(() -> goods.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE, 20000));
        assertEquals("没有更多的数据了!", TestApp.toast());

        // switching the search platform leaves the home category tabs alone
        choose(goods, R.id.ll_category, "京东");
        assertTrue(TestApp.waitFor(() -> "当前搜索:京东".contentEquals(((TextView) goods.findViewById(R.id.tv_category_title)).getText()), 5000));
        // Lets late work from the platform switch finish before the home tabs are checked.
        TestApp.waitFor(() -> false, 2000);
        goods.finish();
        View home = main.getWindow().getDecorView();
        assertTrue(TestApp.shows(home, "女装"));
        assertFalse(TestApp.shows(home, "日用"));

        Activity again = openSearch(main);
        View root = again.getWindow().getDecorView();
        // The history outlives the screen: the earlier no-result keyword shows again when search
        // reopens.
        assertTrue(TestApp.shows(root, "不存在的东西"));
        again.findViewById(R.id.clear_all_history).performClick();
        assertFalse(TestApp.shows(root, "不存在的东西"));
        // clear_all_history empties both the visible list and the stored keys.
        assertTrue(storedKeys().isEmpty());

        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "连衣裙"), 20000));
        TestApp.tap(root, "连衣裙");
        assertResults(again, "夏季碎花连衣裙");
        // Searching by tapping a hot word does not add it to the history.
        assertTrue(storedKeys().isEmpty());

        // the own shop has no coupon switch: its goods without a coupon are found too
        choose(again, R.id.ll_category, "橙果集");
        ((EditText) again.findViewById(R.id.img_mendian_txt)).setText("话费");
        again.findViewById(R.id.search_canel).performClick();
        // A search in "橙果集" also finds goods that have no coupon.
        assertResults(again, "话费充值卡 50元");
    }
}
