package com.elterel.tenzhao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.bean.TbkShopItemBean;
import com.elterel.tenzhao.db.GoodsKeyBean;
import com.elterel.tenzhao.main.Adapter.HeaderGoodViewAdapter;
import com.elterel.tenzhao.main.model.FilterEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static void dbg(String s) { System.out.println("DBG " + s); }

    static List<String> titles(Activity a) {
        RecyclerView rv = a.findViewById(R.id.result_view);
        List<String> l = new ArrayList<>();
        for (TbkShopItemBean b : ((HeaderGoodViewAdapter) rv.getAdapter()).getData()) l.add(b.getTitle());
        return l;
    }

    static void pick(Activity a, int tab, String key) {
        int[] heads = {R.id.ll_category, R.id.ll_sort, R.id.ll_filter};
        a.findViewById(heads[tab]).performClick();
        ListView lv = a.findViewById(tab == 0 ? R.id.lv_left : R.id.lv_right);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((FilterEntity) lv.getAdapter().getItem(i)).getKey().equals(key)) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + key);
    }

    @Test
    public void explore() throws Exception {
        Activity main = TestApp.launch();
        main.findViewById(R.id.search_view).performClick();
        Activity goods = TestApp.follow(main, 5000);
        View root = goods.getWindow().getDecorView();
        dbg("hot " + TestApp.waitFor(() -> TestApp.shows(root, "连衣裙"), 20000));
        EditText box = goods.findViewById(R.id.img_mendian_txt);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        dbg("empty toast " + TestApp.toast());
        box.setText("手机");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        dbg("tb " + TestApp.waitFor(() -> titles(goods).size() > 0, 20000) + titles(goods));
        dbg("db " + CsipApp.getDaoSession().getGoodsKeyBeanDao().loadAll().size());
        pick(goods, 0, "京东");
        TestApp.waitFor(() -> titles(goods).contains("智能手机 64G"), 20000);
        dbg("jd " + titles(goods));
        goods.findViewById(R.id.activity_goods_show_quan_switch).performClick();
        TestApp.waitFor(() -> titles(goods).size() == 2, 20000);
        dbg("jd nocoupon " + titles(goods));
        pick(goods, 2, "价格最高");
        TestApp.waitFor(() -> false, 3000);
        dbg("jd price desc " + titles(goods));
        box.setText("充电");
        goods.findViewById(R.id.search_canel).performClick();
        TestApp.waitFor(() -> false, 3000);
        dbg("jd 充电 " + titles(goods));
        goods.findViewById(R.id.ll_sort).performClick();
        TestApp.waitFor(() -> false, 3000);
        dbg("sales " + titles(goods));
        box.setText("不存在的东西");
        goods.findViewById(R.id.search_canel).performClick();
        TestApp.waitFor(() -> false, 3000);
        dbg("none " + titles(goods) + " nodata=" + goods.findViewById(R.id.no_data_view).getVisibility() + " toast " + TestApp.toast());
        for (GoodsKeyBean k : CsipApp.getDaoSession().getGoodsKeyBeanDao().loadAll()) dbg("key " + k.getKey() + " " + k.getUserId());
        goods.finish();
        main.findViewById(R.id.search_view).performClick();
        Activity again = TestApp.follow(main, 5000);
        dbg("history shown " + TestApp.shows(again.getWindow().getDecorView(), "充电") + " " + TestApp.shows(again.getWindow().getDecorView(), "手机"));
        View home = main.getWindow().getDecorView();
        dbg("home tabs " + TestApp.shows(home, "女装") + " " + TestApp.shows(home, "手机"));
    }
}
