/*
 * Adds a filter bar layout as a ListView header and binds its FilterView so callers can reach it
 * and set its three titles. Every setter forwards to that FilterView, so getView must run first.
 */
package com.elterel.tenzhao.main.Smooth;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.R;

public class HeaderFilterView extends AbsHeaderView<Object, ListView> {

    @BindView(R.id.fake_filterView)
    FilterView fakeFilterView;

    Context mContext;

    public HeaderFilterView(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    protected void getView(Object o, ListView listView) {
        View view = mInflate.inflate(R.layout.header_filter_layout, listView, false);
        ButterKnife.bind(this, view);
        // Adds the header only after binding, so fakeFilterView is set by the time the list shows
        // it.
        listView.addHeaderView(view);
    }

    public FilterView getFilterView() {
        return fakeFilterView;
    }

    /*
  分类标题
   */
    public void setTvCategoryTitle(String text) {
        // fakeFilterView is null until getView binds it, so this and the two setters below need
        // getView to have run.
        fakeFilterView.setTvCategoryTitle(text);
    }

    /*
  排序标题
   */
    public void setTvSortTitle(String text) {
        fakeFilterView.setTvSortTitle(text);
    }

    /*
  筛选标题
   */
    public void setTvFilterTitle(String text) {
        fakeFilterView.setTvFilterTitle(text);
    }
}
