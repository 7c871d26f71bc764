/*
 * Binds NeadByActivity's six view fields by id from a source view and clears them on unbind. The
 * one-argument constructor uses the window's decor view as the source, and findRequiredViewAsType
 * throws if an id is missing or has the wrong type.
 */
package com.elterel.tenzhao.nearby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.main.Smooth.FilterView;
import com.elterel.tenzhao.main.Smooth.SmoothListView.SmoothListView;

public class NeadByActivity_ViewBinding implements Unbinder {
    private NeadByActivity target;

    @UiThread
    public NeadByActivity_ViewBinding(NeadByActivity target) {
        // The activity must have called setContentView first, or the lookups below will not find
        // the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NeadByActivity_ViewBinding(NeadByActivity target, View source) {
        this.target = target;

        target.search_back = Utils.findRequiredViewAsType(source, R.id.search_back, "field 'search_back'", ImageView.class);
        target.search_share = Utils.findRequiredViewAsType(source, R.id.search_share, "field 'search_share'", ImageView.class);
        target.search_txt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'search_txt'", TextView.class);
        target.nearlistview = Utils.findRequiredViewAsType(source, R.id.near_listview, "field 'nearlistview'", SmoothListView.class);
        target.nearfilterview = Utils.findRequiredViewAsType(source, R.id.near_filterView, "field 'nearfilterview'", FilterView.class);
        target.fabButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fabButton'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NeadByActivity target = this.target;
        // target is cleared before the fields, so a second unbind call throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.search_back = null;
        target.search_share = null;
        target.search_txt = null;
        target.nearlistview = null;
        target.nearfilterview = null;
        target.fabButton = null;
    }
}
