/*
 * Fills each item_favorite row from a FavoriteBean in convert, which the base adapter calls per
 * row, setting the image by URL, the name, and the price after a yuan sign. A tap opens the goods
 * URL in the app's web view through ToolUtils, using mContext from the base class.
 */
package com.elterel.tenzhao.account.activity.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.account.activity.order.FavoriteBean;
import com.elterel.tenzhao.ui.base.adapter.CommonRecyclerAdapter;
import com.elterel.tenzhao.ui.base.adapter.ViewHolder;
import com.elterel.tenzhao.utils.ToolUtils;

import java.util.List;

/**
 * 收藏商品条目：图片、名称、价格；点一条在应用内打开商品页面。context 须为 Activity。
 */
public class FavoriteAdapter extends CommonRecyclerAdapter<FavoriteBean> {

    public FavoriteAdapter(Context context, List<FavoriteBean> datas) {
        super(context, datas, R.layout.item_favorite);
    }

    @Override
    public void convert(ViewHolder holder, final FavoriteBean item) {
        holder.setImageByUrl(mContext, R.id.favorite_img, item.getImgUrl());
        holder.setText(R.id.favorite_name, item.getGoodsName());
        // A null price leaves just the yuan sign.
        holder.setText(R.id.favorite_price, "￥" + (item.getPrice() == null ? "" : item.getPrice()));
        holder.setOnIntemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL makes the tap do nothing.
                if (!TextUtils.isEmpty(item.getGoodsUrl())) {
                    ToolUtils.toOpenForWebViewInward(mContext, item.getGoodsUrl(), null, 0);
                }
            }
        });
    }
}
