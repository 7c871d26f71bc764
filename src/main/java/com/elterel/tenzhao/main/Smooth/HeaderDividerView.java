/*
 * Adds an inflated divider layout as a header through the RecyclerView's HeaderGoodViewAdapter and
 * ignores its data argument.
 */
package com.elterel.tenzhao.main.Smooth;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.main.Adapter.HeaderGoodViewAdapter;

public class HeaderDividerView extends AbsHeaderView<String, RecyclerView> {


    public HeaderDividerView(Activity mContext) {
        super(mContext);
    }


    @Override
    protected void getView(String o, RecyclerView recyclerView) {
        // No views are bound, because the layout is only inserted as a spacer header.
        View view = mInflate.inflate(R.layout.header_divider_layout, recyclerView, false);
        ((HeaderGoodViewAdapter) recyclerView.getAdapter()).addHeaderView(view);
    }
}
