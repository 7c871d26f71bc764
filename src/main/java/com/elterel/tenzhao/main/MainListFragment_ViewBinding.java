/*
 * Connects MainListFragment to views found under a root view that the caller supplies. It stores
 * fourteen views in the fragment's fields and gives three title views click listeners that all
 * forward to viewclick with the clicked view. unbind reverses this by nulling the fields and
 * detaching the three listeners, and it throws if it is called again.
 */
package com.elterel.tenzhao.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.view.tagBar.CommHorizontalNavigationBar;

public class MainListFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind. unbind clears it and uses the null value
     * to reject a second call.
     */
    private MainListFragment target;

    /**
     * These three views have no fields in the fragment, so these references are the only way
     * unbind can reach them to remove their listeners.
     */
    private View titleJingdongView;
    private View titleTaobaoView;
    private View titlePinduoduoView;
    /**
     * There is no window-based constructor here, so the caller must pass a source view whose tree
     * contains every id looked up below. Any missing id throws.
     */
    @UiThread
    public MainListFragment_ViewBinding(final MainListFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fragment_main_list_refreshlayout, "field 'refreshlayout'");
        target.refreshlayout = Utils.castView(view, R.id.fragment_main_list_refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
        // The field is named smoothListView but is cast to RecyclerView, so changing the view's
        // type in the layout makes castView throw here.
        view = Utils.findRequiredView(source, R.id.main_listview, "field 'smoothListView'");
        target.smoothListView = Utils.castView(view, R.id.main_listview, "field 'smoothListView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fab, "field 'fabButton'");
        target.fabButton = Utils.castView(view, R.id.fab, "field 'fabButton'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.real_tabView, "field 'realFilterView'");
        target.realFilterView = Utils.castView(view, R.id.real_tabView, "field 'realFilterView'", CommHorizontalNavigationBar.class);
        view = Utils.findRequiredView(source, R.id.main_bar, "field 'main_bar'");
        target.main_bar = Utils.castView(view, R.id.main_bar, "field 'main_bar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.expend_bar, "field 'expend_bar'");
        target.expend_bar = Utils.castView(view, R.id.expend_bar, "field 'expend_bar'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.search_view, "field 'search_view'");
        target.search_view = Utils.castView(view, R.id.search_view, "field 'search_view'", RelativeLayout.class);
        // This binder casts img_mendian_txt to TextView, while the activity binder for the same id
        // casts it to ClearEditText. Each cast only has to match the layout that its own binder is
        // given.
        view = Utils.findRequiredView(source, R.id.img_mendian_txt, "field 'img_mendian_txt'");
        target.img_mendian_txt = Utils.castView(view, R.id.img_mendian_txt, "field 'img_mendian_txt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_call, "field 'iv_call'");
        target.iv_call = Utils.castView(view, R.id.iv_call, "field 'iv_call'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'iv_scan'");
        target.iv_scan = Utils.castView(view, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.title_search, "field 'title_search'");
        target.title_search = Utils.castView(view, R.id.title_search, "field 'title_search'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
        target.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.main_scan, "field 'main_scan'");
        target.main_scan = Utils.castView(view, R.id.main_scan, "field 'main_scan'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.title_bar_view, "field 'title_bar_view'");
        target.title_bar_view = Utils.castView(view, R.id.title_bar_view, "field 'title_bar_view'", TextView.class);
        // The three title views share viewclick, and passing the clicked view is what lets it tell
        // them apart by id. The debouncing listener drops a click that follows another too
        // closely.
        view = Utils.findRequiredView(source, R.id.title_jingdong, "method 'viewclick'");
        titleJingdongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewclick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_taobao, "method 'viewclick'");
        titleTaobaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewclick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_pinduoduo, "method 'viewclick'");
        titlePinduoduoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewclick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later call fail on the null check above, even if a
        // later step of this unbind throws.
        this.target = null;

        target.refreshlayout = null;
        target.smoothListView = null;
        target.fabButton = null;
        target.realFilterView = null;
        target.main_bar = null;
        target.expend_bar = null;
        target.search_view = null;
        target.img_mendian_txt = null;
        target.iv_call = null;
        target.iv_scan = null;
        target.title_search = null;
        target.iv_more = null;
        target.main_scan = null;
        target.title_bar_view = null;

        // Detaching the listeners matters because each one captures the fragment, so a title view
        // that outlives the fragment would otherwise keep it reachable.
        titleJingdongView.setOnClickListener(null);
        titleJingdongView = null;
        titleTaobaoView.setOnClickListener(null);
        titleTaobaoView = null;
        titlePinduoduoView.setOnClickListener(null);
        titlePinduoduoView = null;
    }
}
