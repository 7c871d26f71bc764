/*
 * Shows store search results as RecyclerView rows and hands the tapped StoreDetailBean to the
 * listener passed in the constructor. The caller chooses the row layout through layoutId, and that
 * layout must contain shop_logo, shop_name, shop_address and shop_distance.
 */
package com.elterel.tenzhao.main.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.db.StoreDetailBean;
import com.elterel.tenzhao.ui.base.adapter.CommonRecyclerAdapter;
import com.elterel.tenzhao.ui.base.adapter.ViewHolder;

import java.util.List;

/**
 * Store search results: logo, name, address and distance (km); a tap reports the store.
 */
public class StoreListAdapter extends CommonRecyclerAdapter<StoreDetailBean> {

    /**
     * May be null; taps are then ignored.
     */
    private onItemClickListen mListen;

    public StoreListAdapter(Context context, List<StoreDetailBean> datas, int layoutId, onItemClickListen listen) {
        super(context, datas, layoutId);
        this.mListen = listen;
    }

    @Override
    public void convert(ViewHolder holder, final StoreDetailBean item) {
        ImageView logo = holder.getView(R.id.shop_logo);
        Glide.with(mContext).load(item.getStoreLogo()).placeholder(R.color.goods_image_bg).into(logo);
        holder.setText(R.id.shop_name, item.getStoreName());
        holder.setText(R.id.shop_address, item.getAddress());
        // A null or empty distance leaves the field blank. Any other text gets "km" appended as
        // given, so "1.2" shows "1.2km".
        holder.setText(R.id.shop_distance, TextUtils.isEmpty(item.getDistance()) ? "" : item.getDistance() + "km");
        // item is final, so each row's listener reports the bean that row was last bound with.
        holder.setOnIntemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListen != null) {
                    mListen.onItemClick(item);
                }
            }
        });
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface onItemClickListen {
        void onItemClick(StoreDetailBean bean);
    }
}
