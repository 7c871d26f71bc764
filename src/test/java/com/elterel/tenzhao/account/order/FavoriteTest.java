/*
 * Walks the favourites list from the Me tab. First, while logged out, it expects a login toast and
 * no new screen. After logging in and adding two favourites on StandInServer, it checks that both
 * titles and a price appear and that tapping one opens the web page for goods 5. It then checks
 * that the search screen rejects an empty query, filters by keyword and shows its no-data view
 * when nothing matches.
 */
package com.elterel.tenzhao.account.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    @Test
    public void favouritesListOpenAndSearch() throws Exception {
        Activity main = TestApp.launch();
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.my_service_draw_my_favorite).performClick();
        assertEquals("请先登录", TestApp.toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        TestApp.logIn(main, "13700137000", "fav123");
        StandInServer.start().addFavourite("13700137000", 1);
        StandInServer.start().addFavourite("13700137000", 5);
        // Idles the main looper so posted work from the login finishes before the list is opened.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_service_draw_my_favorite).performClick();
        Activity favourites = TestApp.follow(main, 5000);
        View root = favourites.getWindow().getDecorView();
        // Items arrive from the server, so the test waits up to 20000 ms for both titles.
        assertTrue(TestApp.waitFor(() -> TestApp.shows(root, "夏季碎花连衣裙") && TestApp.shows(root, "智能手机 64G"), 20000));
        assertTrue(TestApp.shows(root, "￥999.00"));
        TestApp.tap(root, "智能手机 64G");
        Activity page = TestApp.follow(favourites, 5000);
        assertEquals("http://test.shop-service.example:10087/api/web/goods/5",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        favourites.findViewById(R.id.favorite_search).performClick();
        Activity search = TestApp.follow(favourites, 5000);
        View found = search.getWindow().getDecorView();
        EditText box = search.findViewById(R.id.img_mendian_txt);
        // search_canel acts as the search button; with the box still empty it only shows a toast.
        search.findViewById(R.id.search_canel).performClick();
        assertEquals("请输入搜索的内容", TestApp.toast());

        box.setText("手机");
        // The looper is idled after setText so any text-change handling runs before the click.
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.search_canel).performClick();
        assertTrue(TestApp.waitFor(() -> TestApp.shows(found, "智能手机 64G"), 20000));
        // The filtered list must drop the non-matching favourite, not merely contain the match.
        assertFalse(TestApp.shows(found, "夏季碎花连衣裙"));

        box.setText("电视");
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.search_canel).performClick();
        assertTrue(TestApp.waitFor(() -> search.findViewById(R.id.favorite_no_data).getVisibility() == View.VISIBLE, 20000));
        // An empty result must also clear the rows left by the previous search.
        assertFalse(TestApp.shows(found, "智能手机 64G"));
    }
}
