/*
 * Shows the current store as a header in a RecyclerView whose adapter must be a
 * HeaderGoodViewAdapter, since getView casts to it. getView inflates and binds the layout, shows
 * the store's name, adds the header, and installs a click handler. The handler reports the URL of
 * the store held in storeBean to the listener, if one is set. Later calls to updateStoreView
 * replace that store and its name. setViewEnable hides or shows the store row.
 */
package com.elterel.tenzhao.main.Smooth;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.db.StoreDetailBean;
import com.elterel.tenzhao.main.Adapter.HeaderGoodViewAdapter;

public class HeaderBuinessView extends AbsHeaderView<StoreDetailBean, RecyclerView> {


    @BindView(R.id.current_shop_view)
    RelativeLayout current_shop_view;

    @BindView(R.id.m_shopname)
    TextView m_shopname;

    Context mContext;
    onItemClickListen mListen;
    View storeView;
    /**
     * This is the last store given to doWithTheView, and the click handler reads its URL when the
     * row is tapped.
     */
    StoreDetailBean storeBean;

    public HeaderBuinessView(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    protected void getView(final StoreDetailBean store, RecyclerView recyclerView) {
        storeView = mInflate.inflate(R.layout.item_header_buiness, recyclerView, false);
        ButterKnife.bind(this, storeView);
        // The store must be non-null because doWithTheView reads its name. The name is filled in
        // before the view goes into the adapter.
        doWithTheView(store);
        ((HeaderGoodViewAdapter) recyclerView.getAdapter()).addHeaderView(storeView);
        // The click reports the store last shown, so updateStoreView changes both the name and the
        // URL reported on click.
        current_shop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it can be set before or after getView.
                if (mListen != null)
                    mListen.onItemClick(storeBean.getStoreUrl());
            }
        });
    }

    public void setOnItemClickListen(onItemClickListen listen) {
        this.mListen = listen;
    }

    public interface onItemClickListen {
        void onItemClick(String url);
    }

    public void doWithTheView(StoreDetailBean store) {
        storeBean = store;
        m_shopname.setText(store.getStoreName());
    }

    public void updateStoreView(StoreDetailBean store) {
        // storeView is set only in getView, so an update that arrives before binding is dropped
        // instead of writing to unbound views.
        if (storeView != null) {
            doWithTheView(store);
        }
    }

    public void setViewEnable(boolean viable) {
        // Null before getView binds it, so a call made earlier has no effect.
        if (current_shop_view != null) {
            if (viable)
                current_shop_view.setVisibility(View.VISIBLE);
            else
                current_shop_view.setVisibility(View.GONE);
        }
    }
}
