/*
 * Tab bar header: getView inflates the layout and binds the navigation bar. In doWithView it then
 * loads the tab items, hooks selection to the optional onItemTagListener and selects the first
 * tab, before the header is added to the parent's HeaderGoodViewAdapter. Outside code moves the
 * selection with setCurrentItemTab and shows or hides the bar with setTabView.
 */
package com.elterel.tenzhao.main.Smooth;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.main.Adapter.HeaderGoodViewAdapter;
import com.elterel.tenzhao.main.util.ModelUtil;
import com.elterel.tenzhao.view.tagBar.Channel;
import com.elterel.tenzhao.view.tagBar.CommHorizontalNavigationBar;
import com.elterel.tenzhao.view.tagBar.HorizontalNavigationBar;

import java.util.ArrayList;

public class HeaderTabView extends AbsHeaderView<Object, RecyclerView> {
    Context mContext;
    @BindView(R.id.fake_tabView)
    CommHorizontalNavigationBar fakeTabView;
    onItemTagListener mListener;

    public HeaderTabView(Activity activity) {
        super(activity);
        mContext = activity;
    }

    @Override
    protected void getView(Object data, RecyclerView parent) {
        View inflate = mInflate.inflate(R.layout.header_tab_layout, parent, false);
        ButterKnife.bind(this, inflate);
        // Must follow bind, because doWithView uses fakeTabView.
        doWithView();
        ((HeaderGoodViewAdapter) parent.getAdapter()).addHeaderView(inflate);
    }

    private void doWithView() {

        fakeTabView.setChannelSplit(true);
        setData(ModelUtil.getTabCategoryItem(null));
        fakeTabView.addOnHorizontalNavigationSelectListener(new HorizontalNavigationBar.OnHorizontalNavigationSelectListener() {
            @Override
            public void select(int position) {
                // Selections made before setOnItemTagListener is called are dropped.
                if (mListener != null) {
                    mListener.onItemTag(position);
                }
            }
        });


        fakeTabView.setCurrentChannelItem(0);

    }

    public void setCurrentItemTab(int position) {
        // Ignored until getView has bound the bar.
        if (fakeTabView != null)
            fakeTabView.setCurrentChannelItem(position);
    }

    public void setTabView(int type) {
        // type is a View visibility constant such as View.GONE, and fakeTabView must already be
        // bound.
        fakeTabView.setVisibility(type);
    }

    public void setOnItemTagListener(onItemTagListener listener) {
        mListener = listener;
    }

    public interface onItemTagListener {
        void onItemTag(int position);
    }

    public void setData(ArrayList<Channel> items) {
        fakeTabView.setItems(items);
    }
}
