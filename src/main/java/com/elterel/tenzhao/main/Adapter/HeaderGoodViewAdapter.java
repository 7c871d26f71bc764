package com.elterel.tenzhao.main.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.TbkShopItemBean;
import com.elterel.tenzhao.utils.ToolUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods grid of the home feed and of the goods search, with the list headers on top.
 * A row shows picture, title, price after coupon, coupon amount and sales. A tap on a JD item
 * (it has a skuid) posts Event.JumpToJD; any other item opens its page in the web view.
 * istaotejia marks Taobao search results, which carry the 淘特价 label.
 */
public class HeaderGoodViewAdapter extends BaseQuickAdapter<TbkShopItemBean, BaseViewHolder> {

    private boolean istaotejia = false;

    public HeaderGoodViewAdapter(int layoutResId, List<TbkShopItemBean> data) {
        super(layoutResId, data);
    }

    public void setIstaotejia(boolean istaotejia) {
        this.istaotejia = istaotejia;
        notifyDataSetChanged();
    }

    /**
     * Replaces every row with the given goods.
     */
    public void replaceDatas(List<TbkShopItemBean> list) {
        setNewData(list == null ? new ArrayList<TbkShopItemBean>() : new ArrayList<>(list));
    }

    @Override
    protected void convert(BaseViewHolder helper, final TbkShopItemBean item) {
        final Context context = helper.itemView.getContext();

        ImageView image = helper.getView(R.id.goods_image);
        Glide.with(context).load(item.getPictUrl()).placeholder(R.color.goods_image_bg).into(image);

        TextView title = helper.getView(R.id.goods_title);
        title.setText(item.getTitle());

        TextView price = helper.getView(R.id.goods_price);
        price.setText("¥" + (item.getPrice() == null ? "" : item.getPrice()));

        TextView coupon = helper.getView(R.id.goods_coupon);
        if (TextUtils.isEmpty(item.getCouponAmount()) || isZero(item.getCouponAmount())) {
            coupon.setVisibility(View.GONE);
        } else {
            coupon.setVisibility(View.VISIBLE);
            coupon.setText("券 " + item.getCouponAmount() + "元");
        }

        TextView volume = helper.getView(R.id.goods_volume);
        volume.setText("已售" + (item.getVolume() == null ? "0" : item.getVolume()));

        helper.getView(R.id.goods_tejia).setVisibility(istaotejia ? View.VISIBLE : View.GONE);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getSkuid())) {
                    EventBus.getDefault().post(new Event.JumpToJD(item.getItemUrl(), item.getSkuid()));
                } else if (!TextUtils.isEmpty(item.getItemUrl())) {
                    context.startActivity(ToolUtils.getOpenWebview(context, item.getItemUrl()));
                }
            }
        });
    }

    private boolean isZero(String amount) {
        try {
            return Double.parseDouble(amount) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
