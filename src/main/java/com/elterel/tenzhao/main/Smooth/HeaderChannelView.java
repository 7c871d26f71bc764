/*
 * Shows a grid of channel entries as a header in a RecyclerView whose adapter getView casts to
 * HeaderGoodViewAdapter. getView inflates and binds the layout, then dealWithTheView picks a
 * column count from the number of entries and attaches an adapter and item click handler. The
 * header is added even when the list is rejected, and in that case the grid has no adapter. The
 * tip setters work through the adapter, so they do nothing until a list has been accepted.
 */
package com.elterel.tenzhao.main.Smooth;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.main.Adapter.HeaderChannelAdapter;
import com.elterel.tenzhao.main.Adapter.HeaderGoodViewAdapter;
import com.elterel.tenzhao.main.model.ChannelEntity;
import com.elterel.tenzhao.main.util.ModelUtil;

import java.util.List;

public class HeaderChannelView extends AbsHeaderView<List<ChannelEntity>, RecyclerView> {

    @BindView(R.id.gv_channel)
    FixedGridView gvChannel;
    /**
     * Null until dealWithTheView accepts a list; the tip and visibility methods treat null as
     * "nothing to update".
     */
    HeaderChannelAdapter adapter;
    TextView buinessTips, couponsTips;

    OnChannelOnItemListen listen;

    public HeaderChannelView(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void getView(List<ChannelEntity> list, RecyclerView recyclerView) {
        View view = mInflate.inflate(R.layout.header_channel_layout, recyclerView, false);
        ButterKnife.bind(this, view);
        dealWithTheView(list);
        ((HeaderGoodViewAdapter) recyclerView.getAdapter()).addHeaderView(view);
    }

    private void dealWithTheView(final List<ChannelEntity> list) {

        int size;

        // A null list, and the rejected sizes below, leave adapter null and the grid empty, but
        // getView still adds the header.
        if (list == null)
            return;

        size = list.size();

        // Only these channel counts get a grid layout
        if (size < 2)
            return;
        // Traced by size: 3 entries give 3 columns, 6 give 3 columns in two rows, 8 give 4
        // columns, and 10 give 5 columns. Sizes 7, 9 and anything above 10 return with no adapter.
        if (size <= 5)
            gvChannel.setNumColumns(size);
        else if (size == 6)
            gvChannel.setNumColumns(3);
        else if (size == 8)
            gvChannel.setNumColumns(4);
        else if (size == 10)
            gvChannel.setNumColumns(5);
        else
            return;

        // The adapter gets the same list object that the click handler indexes below, so grid
        // positions and list indices agree.
        adapter = new HeaderChannelAdapter(mActivity, list);

        gvChannel.setAdapter(adapter);

        gvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is an index into the captured list, so it is valid only while the
                // adapter shows that same list unchanged.
                ChannelEntity entity = list.get(position);

                if (listen != null) {
                    listen.onItemClick(entity);
                }

            }
        });

    }

    public void setOnChannelOnItemListen(OnChannelOnItemListen listen) {
        this.listen = listen;
    }

    public interface OnChannelOnItemListen {
        public void onItemClick(ChannelEntity entity);
    }

    public void setBuinessTips(String s) {
        // Hands the adapter its business tip view together with the new text and the ITEM_BUINESS
        // type.
        if (adapter != null)
            adapter.UpdateTips(adapter.getBuinessTip(), s, ModelUtil.ITEM_BUINESS);
    }

    public void setCouponsTips(String s) {
        if (adapter != null)
            adapter.UpdateTips(adapter.getCouponsTips(), s, ModelUtil.ITEM_COUPONS);
    }

    public void setBuinessTipsViable(boolean viable) {
        if (adapter != null) {
            if (viable) {
                // Even with an adapter, the tip view may be null, so each branch checks it before
                // changing visibility.
                if (adapter.getBuinessTip() != null) {
                    adapter.getBuinessTip().setVisibility(View.VISIBLE);
                }
            } else {
                if (adapter.getBuinessTip() != null) {
                    adapter.getBuinessTip().setVisibility(View.GONE);
                }
            }
        }
    }

    public HeaderChannelAdapter getAdapter() {
        return adapter;
    }

    public void setCouponsTipsViable(boolean viable) {
        if (adapter != null) {
            if (viable) {
                // Same rule as for the business tip: the coupons tip view may be null and is then
                // left alone.
                if (adapter.getCouponsTips() != null)
                    adapter.getCouponsTips().setVisibility(View.VISIBLE);
            } else {
                if (adapter.getCouponsTips() != null)
                    adapter.getCouponsTips().setVisibility(View.GONE);
            }
        }
    }

}
