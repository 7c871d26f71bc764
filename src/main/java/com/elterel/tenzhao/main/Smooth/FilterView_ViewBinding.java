/*
 * Copies the child views of a FilterView's layout into the FilterView's own fields, finding each
 * one by resource id under a source view, and sets those fields back to null on unbind. The
 * binding holds its target from construction until the first unbind, and a second unbind throws
 * IllegalStateException. Every lookup is required, so the layout must contain all eighteen ids
 * with matching view types.
 */
package com.elterel.tenzhao.main.Smooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterel.tenzhao.R;

public class FilterView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which uses null to mean the bindings are
     * already cleared.
     */
    private FilterView target;

    @UiThread
    public FilterView_ViewBinding(FilterView target) {
        // Searches under the target itself, so the FilterView must already contain its inflated
        // children when this runs.
        this(target, target);
    }

    @UiThread
    public FilterView_ViewBinding(FilterView target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, when the id is absent under source or the
        // found view is not of the given class, so construction fails if any single id is missing.
        target.tvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'tvCategoryTitle'", TextView.class);
        target.ivCategoryArrow = Utils.findRequiredViewAsType(source, R.id.iv_category_arrow, "field 'ivCategoryArrow'", ImageView.class);
        target.tvSortTitle = Utils.findRequiredViewAsType(source, R.id.tv_sort_title, "field 'tvSortTitle'", TextView.class);
        // The declared class, not the id's prefix, decides the check: this id must name an
        // ImageView in the layout.
        target.switcharrow = Utils.findRequiredViewAsType(source, R.id.ll_switch_view_arrow, "field 'switcharrow'", ImageView.class);

        target.ivSortArrow = Utils.findRequiredViewAsType(source, R.id.iv_sort_arrow, "field 'ivSortArrow'", ImageView.class);
        target.tvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'tvFilterTitle'", TextView.class);
        target.ivFilterArrow = Utils.findRequiredViewAsType(source, R.id.iv_filter_arrow, "field 'ivFilterArrow'", ImageView.class);
        target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
        target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
        target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        target.lvLeft = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'lvLeft'", ListView.class);
        target.lvRight = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lvRight'", ListView.class);
        target.llHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_head_layout, "field 'llHeadLayout'", LinearLayout.class);
        target.llContentListView = Utils.findRequiredViewAsType(source, R.id.ll_content_list_view, "field 'llContentListView'", LinearLayout.class);
        // This lookup has no type check, so a view of any class is accepted for this id.
        target.viewMaskBg = Utils.findRequiredView(source, R.id.view_mask_bg, "field 'viewMaskBg'");

        // The check is against FixedGridView, so a plain GridView under this id would fail the
        // binding.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.lv_left_grid_view, "field 'gridView'", FixedGridView.class);

        target.switchview = Utils.findRequiredViewAsType(source, R.id.ll_switch_view, "field 'switchview'", LinearLayout.class);
        target.switchtext = Utils.findRequiredViewAsType(source, R.id.ll_switch_view_title, "field 'switchtext'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeat call fails at the check above instead of
        // running twice.
        this.target = null;

        // Nulls every field that the constructor set, so the FilterView no longer holds these
        // views.
        target.tvCategoryTitle = null;
        target.ivCategoryArrow = null;
        target.tvSortTitle = null;
        target.switcharrow = null;
        target.ivSortArrow = null;
        target.tvFilterTitle = null;
        target.ivFilterArrow = null;
        target.llCategory = null;
        target.llSort = null;
        target.llFilter = null;
        target.lvLeft = null;
        target.lvRight = null;
        target.llHeadLayout = null;
        target.llContentListView = null;
        target.viewMaskBg = null;
        target.gridView = null;
        target.switchview = null;
        target.switchtext = null;
    }
}
