/*
 * Binds each TbkShopItemBean to an item_goods_info row, filling picture, title and price, while
 * inflating and holder reuse come from CommonRecyclerAdapter.
 */
package com.elterel.tenzhao.main.Adapter;

import android.content.Context;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.TbkShopItemBean;
import com.elterel.tenzhao.ui.base.adapter.CommonRecyclerAdapter;
import com.elterel.tenzhao.ui.base.adapter.ViewHolder;

import java.util.List;

/**
 * Plain goods list (picture, title, price) over item_goods_info, without list headers.
 */
public class GoodsAdapter extends CommonRecyclerAdapter<TbkShopItemBean> {

    public GoodsAdapter(Context context, List<TbkShopItemBean> datas) {
        // The row layout is fixed here, so that layout must contain goods_image, goods_title and
        // goods_price.
        super(context, datas, R.layout.item_goods_info);
    }

    @Override
    public void convert(ViewHolder holder, TbkShopItemBean item) {
        holder.setImageByUrl(mContext, R.id.goods_image, item.getPictUrl());
        holder.setText(R.id.goods_title, item.getTitle());
        // A null price shows just "¥", not "¥null".
        holder.setText(R.id.goods_price, "¥" + (item.getPrice() == null ? "" : item.getPrice()));
    }
}
