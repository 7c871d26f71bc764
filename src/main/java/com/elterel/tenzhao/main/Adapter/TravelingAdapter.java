package com.elterel.tenzhao.main.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.GpsLocation;
import com.elterel.tenzhao.db.StoreDetailBean;
import com.elterel.tenzhao.shop.ShopUtils;
import com.elterel.tenzhao.utils.GpsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the nearby store list: logo, name, address and distance. A tap opens the store page.
 */
public class TravelingAdapter extends BaseAdapter {

    private Context mContext;
    private List<StoreDetailBean> mList;

    public TravelingAdapter(Context context, List<StoreDetailBean> list) {
        this.mContext = context;
        this.mList = list == null ? new ArrayList<StoreDetailBean>() : list;
    }

    public void setData(List<StoreDetailBean> list) {
        this.mList = list == null ? new ArrayList<StoreDetailBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public StoreDetailBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_info, parent, false);
        }
        final StoreDetailBean bean = mList.get(position);
        ImageView logo = (ImageView) convertView.findViewById(R.id.shop_logo);
        Glide.with(mContext).load(bean.getStoreLogo()).placeholder(R.color.goods_image_bg).into(logo);
        ((TextView) convertView.findViewById(R.id.shop_name)).setText(bean.getStoreName());
        ((TextView) convertView.findViewById(R.id.shop_address)).setText(bean.getAddress());
        ((TextView) convertView.findViewById(R.id.shop_distance)).setText(bean.getDistance());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GpsLocation gps = GpsUtil.gaoDeToBaidu(CsipApp.longitude, CsipApp.latitude);
                ShopUtils.toStoreDetails(mContext, bean.getStoreUrl(), gps);
            }
        });
        return convertView;
    }
}
