/*
 * Tests the store search screen that the nearby tab's search bar starts. `searchScreen` reaches
 * `MainSearchActivity` from a main screen built by `NearbyTest.mainScreen`, then feeds the search
 * screen its own fix. `search` types a keyword and fires the IME search action. `chips` reads the
 * texts a recycler view shows, and `history` reads the logged-in user's saved keywords straight
 * from the database. Results are checked by store name, distance, history contents and the store
 * page URL.
 */
package com.elterel.tenzhao.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.db.SearchKeyBean;
import com.elterel.tenzhao.db.SearchKeyBeanDao;
import com.elterel.tenzhao.main.MainSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreSearchTest {

    /** A fix by West Lake (GCJ-02), near the 湖滨 stores. */
    static final double LAT = 30.2565, LNG = 120.1600;

    /** From the nearby tab's search bar to MainSearchActivity, which takes one fix of its own. */
    static Activity searchScreen(Activity main) throws Exception {
        main.findViewById(R.id.tab_nearby).performClick();
        main.findViewById(R.id.search_txt).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainSearchActivity.class.getName(), intent.getComponent().getClassName());
        Activity search = TestApp.start(intent);
        // The fix comes after the search screen has started and carries only an adCode with no
        // street. The 0.24km asserted later is measured from this point, not from the main
        // screen's fix.
        TestApp.locate(LAT, LNG, "adCode", "330102");
        return search;
    }

    static void search(Activity search, String text) {
        EditText input = search.findViewById(R.id.img_mendian_txt);
        input.setText(text);
        // The search is fired by the editor action, as the keyboard's search key would fire it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The texts of the chips (or rows) a recycler view shows, in order. */
    static List<String> chips(Activity search, int id) {
        RecyclerView view = search.findViewById(id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            // Result rows hold the store name in `shop_name`, while hot and history chips hold
            // their word in `flow_text`. Only attached children are read, so items not laid out
            // are missed.
            View text = view.getChildAt(i).findViewById(id == R.id.result_view ? R.id.shop_name : R.id.flow_text);
            texts.add(((android.widget.TextView) text).getText().toString());
        }
        return texts;
    }

    static List<String> history() {
        List<String> keys = new ArrayList<>();
        // The query is limited to the current `ProfileDo` user id, so keywords saved under other
        // accounts in the same database are left out.
        for (SearchKeyBean bean : CsipApp.getDaoSession().getSearchKeyBeanDao().queryBuilder()
                .where(SearchKeyBeanDao.Properties.UserId.eq(ProfileDo.getInstance().getUserId())).list()) {
            keys.add(bean.getKey());
        }
        return keys;
    }

    /**
     * Searching 湖滨 near the West Lake fix gives two stores, with 湖滨老火锅 first at 0.24km, and saves
     * the keyword to history. Opening the second result starts store 202's page.
     */
    @Test
    public void searchFromTheNearbyBarFindsStoresNearTheNewFixAndOpensOne() throws Exception {
        Activity search = searchScreen(NearbyTest.mainScreen("13800000011"));
        // Hot words load on their own after the screen opens; 火锅 showing up means they have
        // arrived.
        assertTrue(TestApp.waitFor(() -> chips(search, R.id.hot_view).contains("火锅"), 5000));

        search(search, "湖滨");
        assertTrue(TestApp.waitFor(() -> chips(search, R.id.result_view).size() == 2, 5000));
        assertEquals("湖滨老火锅", chips(search, R.id.result_view).get(0));
        assertTrue(TestApp.shows(search.findViewById(R.id.result_view), "0.24km"));
        assertEquals("[湖滨]", history().toString());

        RecyclerView results = search.findViewById(R.id.result_view);
        results.getChildAt(1).performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBundleExtra(WebViewActivity.WEB_ELEMENT).getString(WebViewActivity.WEB_URL).endsWith("/web/store/202"));
    }

    /**
     * An empty keyword is refused with a toast and not saved. A keyword with no match shows the
     * no-data view but is still saved. Searching a hot word adds nothing to history. Reopening the
     * screen shows the saved keyword, which clear-all then removes.
     */
    @Test
    public void searchChecksTheKeywordShowsNoMatchAndKeepsAndClearsHistory() throws Exception {
        Activity main = NearbyTest.mainScreen("13800000012");
        Activity search = searchScreen(main);
        search(search, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(history().isEmpty());

        search(search, "洗车");
        assertTrue(TestApp.waitFor(() -> search.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE, 5000));
        assertTrue(TestApp.shows(search.getWindow().getDecorView(), "没有找到相关商家"));

        assertTrue(TestApp.waitFor(() -> chips(search, R.id.hot_view).contains("咖啡"), 5000));
        RecyclerView hot = search.findViewById(R.id.hot_view);
        hot.getChildAt(chips(search, R.id.hot_view).indexOf("咖啡")).performClick();
        assertTrue(TestApp.waitFor(() -> chips(search, R.id.result_view).contains("湖滨咖啡馆"), 5000));
        // Only 洗车 is in history even though 咖啡 was searched through its hot chip, so hot-word
        // searches are not recorded.
        assertEquals("[洗车]", history().toString());

        search.findViewById(R.id.search_canel).performClick();
        assertTrue(search.isFinishing());
        // Reopening goes through `searchScreen` again from the same main screen, so a new fix is
        // fed to the new instance.
        Activity again = searchScreen(main);
        assertTrue(TestApp.waitFor(() -> chips(again, R.id.history_view).contains("洗车"), 5000));
        again.findViewById(R.id.clear_all_history).performClick();
        assertTrue(history().isEmpty());
        assertFalse(TestApp.shows(again.findViewById(R.id.history_view), "洗车"));

        // in edit mode a hot word still searches: only history chips are deleted
        assertTrue(TestApp.waitFor(() -> chips(again, R.id.hot_view).contains("咖啡"), 5000));
        // Edit mode is entered after history is already empty, so only hot chips are left to tap.
        again.findViewById(R.id.clear_item).performClick();
        RecyclerView hotAgain = again.findViewById(R.id.hot_view);
        hotAgain.getChildAt(chips(again, R.id.hot_view).indexOf("咖啡")).performClick();
        assertTrue(TestApp.waitFor(() -> chips(again, R.id.result_view).contains("湖滨咖啡馆"), 5000));
    }
}
