/*
 * Connects GoodsActivity to its layout by looking up every required view, casting it to the type
 * of the matching field and storing it in the activity. Three views also get click listeners: both
 * store tabs forward to clicktab with the clicked view, and the back button forwards to backtn.
 * Those three views are kept in fields of this binder so that unbind can detach their listeners
 * after it nulls every view field in the activity. The binder can be unbound only once, because
 * the first unbind clears the target and a second call throws.
 */
package com.elterel.tenzhao.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.main.Smooth.FilterView;
import com.elterel.tenzhao.ui.base.WrapRecyclerView;
import com.elterel.tenzhao.view.ClearEditText;
import com.elterel.tenzhao.view.SwitchView;

public class GoodsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind copies it into a local before clearing it,
     * so this field is also the guard against a repeated call.
     */
    private GoodsActivity target;

    /**
     * Held here because unbind nulls the activity's taobaotab and jingdongtab fields before it
     * detaches the listeners, and the back button has no field in the activity at all.
     */
    private View taobaoTabView;
    private View jingdongTabView;
    private View sertchBackBtnView;
    @UiThread
    public GoodsActivity_ViewBinding(GoodsActivity activity) {
        // Uses the window's decor view as the search root, so every id below must be found
        // somewhere in the activity's window.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public GoodsActivity_ViewBinding(final GoodsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout, and each cast throws if the
        // view is not of the field's declared type. A layout edit that renames or retypes one of
        // these views therefore fails at construction rather than later as a null field.
        view = Utils.findRequiredView(source, R.id.fragment_main_list_refreshlayout, "field 'refreshlayout'");
        target.refreshlayout = Utils.castView(view, R.id.fragment_main_list_refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.search_canel, "field 'searchCanel'");
        target.searchCanel = Utils.castView(view, R.id.search_canel, "field 'searchCanel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
        target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_mendian_txt, "field 'imgMendianTxt'");
        target.imgMendianTxt = Utils.castView(view, R.id.img_mendian_txt, "field 'imgMendianTxt'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.search_view, "field 'searchView'");
        target.searchView = Utils.castView(view, R.id.search_view, "field 'searchView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
        target.titleLayout = Utils.castView(view, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.clear_item, "field 'clearItem'");
        target.clearItem = Utils.castView(view, R.id.clear_item, "field 'clearItem'", TextView.class);
        view = Utils.findRequiredView(source, R.id.history_view, "field 'historyView'");
        target.historyView = Utils.castView(view, R.id.history_view, "field 'historyView'", WrapRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.hot_sertch_view, "field 'hotsertchview'");
        target.hotsertchview = Utils.castView(view, R.id.hot_sertch_view, "field 'hotsertchview'", WrapRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.clear_all_history, "field 'clearAllHistory'");
        target.clearAllHistory = Utils.castView(view, R.id.clear_all_history, "field 'clearAllHistory'", TextView.class);
        view = Utils.findRequiredView(source, R.id.key_view, "field 'keyView'");
        target.keyView = Utils.castView(view, R.id.key_view, "field 'keyView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.result_view, "field 'resultView'");
        target.resultView = Utils.castView(view, R.id.result_view, "field 'resultView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.no_data_view, "field 'noDataView'");
        target.noDataView = Utils.castView(view, R.id.no_data_view, "field 'noDataView'", LinearLayout.class);
        // The description names both a field and a method because this one view serves as both:
        // the same object is stored in the activity, kept in taobaoTabView and given the listener.
        view = Utils.findRequiredView(source, R.id.activity_goods_taobao_tab, "field 'taobaotab' and method 'clicktab'");
        target.taobaotab = Utils.castView(view, R.id.activity_goods_taobao_tab, "field 'taobaotab'", TextView.class);
        taobaoTabView = view;
        // The debouncing listener ignores a click that comes too soon after the previous one, so a
        // fast double tap calls clicktab only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passing the clicked view lets clicktab tell the two tabs apart by id, since both
                // tabs share the method.
                target.clicktab(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_goods_jingdong_tab, "field 'jingdongtab' and method 'clicktab'");
        target.jingdongtab = Utils.castView(view, R.id.activity_goods_jingdong_tab, "field 'jingdongtab'", TextView.class);
        jingdongTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clicktab(clickedView);
            }
        });
        // The divider fields are plain View, so no cast is needed. findRequiredViewAsType on the
        // next line does the lookup and the cast in one call.
        target.jingdongdivide = Utils.findRequiredView(source, R.id.activity_goods_jingdong_tab_divide, "field 'jingdongdivide'");
        target.taobaodivide = Utils.findRequiredView(source, R.id.activity_goods_taobao_tab_divide, "field 'taobaodivide'");
        target.filterView = Utils.findRequiredViewAsType(source, R.id.activity_goods_filter, "field 'filterView'", FilterView.class);
        view = Utils.findRequiredView(source, R.id.activity_goods_tab, "field 'goodstab'");
        target.goodstab = Utils.castView(view, R.id.activity_goods_tab, "field 'goodstab'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.activity_goods_show_quan_switch, "field 'quanswtich'");
        target.quanswtich = Utils.castView(view, R.id.activity_goods_show_quan_switch, "field 'quanswtich'", SwitchView.class);
        view = Utils.findRequiredView(source, R.id.activity_goods_show_quan, "field 'showquanlayout'");
        target.showquanlayout = Utils.castView(view, R.id.activity_goods_show_quan, "field 'showquanlayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.hot_view, "field 'hotview'");
        target.hotview = Utils.castView(view, R.id.hot_view, "field 'hotview'", LinearLayout.class);
        // The back button is bound only for its click, so sertchBackBtnView is the only reference
        // to it that this binder keeps.
        view = Utils.findRequiredView(source, R.id.sertch_back_btn, "method 'backtn'");
        sertchBackBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.backtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected even if the activity object lives on. Any
        // activity code that touches these fields after this point will hit null.
        target.refreshlayout = null;
        target.searchCanel = null;
        target.ivSearch = null;
        target.imgMendianTxt = null;
        target.searchView = null;
        target.titleLayout = null;
        target.clearItem = null;
        target.historyView = null;
        target.hotsertchview = null;
        target.clearAllHistory = null;
        target.keyView = null;
        target.resultView = null;
        target.noDataView = null;
        target.taobaotab = null;
        target.jingdongtab = null;
        target.jingdongdivide = null;
        target.taobaodivide = null;
        target.filterView = null;
        target.goodstab = null;
        target.quanswtich = null;
        target.showquanlayout = null;
        target.hotview = null;

        // The listeners are removed before the references are dropped, because each listener
        // captures the activity and would keep it reachable from a view that outlives it.
        taobaoTabView.setOnClickListener(null);
        taobaoTabView = null;
        jingdongTabView.setOnClickListener(null);
        jingdongTabView = null;
        sertchBackBtnView.setOnClickListener(null);
        sertchBackBtnView = null;
    }
}
