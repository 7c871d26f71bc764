/*
 * Adapter for the ListView of nearby stores. setData copies the given stores and pads the copy
 * with entries from ModelUtil.getNoDataEntity(0). When there are no stores, isNoData switches
 * every row to the item_nearby_empty layout sized to the list. Padding entries draw as invisible,
 * unclickable rows. Real rows open the store page with coordinates read at tap time.
 */
package com.elterel.tenzhao.main.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.GpsLocation;
import com.elterel.tenzhao.db.StoreDetailBean;
import com.elterel.tenzhao.main.util.ModelUtil;
import com.elterel.tenzhao.shop.ShopUtils;
import com.elterel.tenzhao.utils.GpsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the nearby store list: logo, name, address and distance (km). A tap opens the store page.
 * setData fills a short list up to a screen of rows with blank rows, so the filter header can still
 * be scrolled up until it sticks; an empty list shows one "no stores" row as tall as the list.
 */
public class TravelingAdapter extends BaseAdapter {

    /**
     * Rows taken to fill one screen. With 3 stores the padding loop runs 7 - 3 = 4 times; with 7
     * or more stores the count is zero or negative and the loop never runs.
     */
    private static final int ONE_SCREEN_COUNT = 7;

    private Context mContext;
    private List<StoreDetailBean> mList;
    private boolean isNoData;

    public TravelingAdapter(Context context, List<StoreDetailBean> list) {
        this.mContext = context;
        // The constructor keeps the caller's list without padding, and isNoData stays false until
        // setData is called.
        this.mList = list == null ? new ArrayList<StoreDetailBean>() : list;
    }

    public void setData(List<StoreDetailBean> list) {
        // A fresh list, so padding never writes into the caller's list.
        mList = new ArrayList<>();
        if (list != null) {
            mList.addAll(list);
        }
        isNoData = mList.isEmpty();
        // Each round adds everything getNoDataEntity(0) returns. An empty input gets one round; 10
        // stores give 7 - 10 = -3 and no rounds.
        int blank = isNoData ? 1 : ONE_SCREEN_COUNT - mList.size();
        for (int i = 0; i < blank; i++) {
            mList.addAll(ModelUtil.getNoDataEntity(0));
        }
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
    public int getViewTypeCount() {
        // Two types, so the ListView recycles empty-layout views apart from store rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list, not the position. When isNoData is set, every entry,
        // including the padding, uses the empty layout.
        return isNoData ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isNoData) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nearby_empty, parent, false);
            }
            // Gives the empty row the ListView's current height so it fills the list; before the
            // first layout that height is 0.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_info, parent, false);
        }
        final StoreDetailBean bean = mList.get(position);
        // Padding entries keep their row height but draw nothing. Clearing the listener stops a
        // click left over from a recycled store row.
        if (bean.isNoData()) {
            convertView.setVisibility(View.INVISIBLE);
            convertView.setOnClickListener(null);
            return convertView;
        }
        // Needed because a recycled view may have been made invisible as a padding row.
        convertView.setVisibility(View.VISIBLE);
        ImageView logo = convertView.findViewById(R.id.shop_logo);
        Glide.with(mContext).load(bean.getStoreLogo()).placeholder(R.color.goods_image_bg).into(logo);
        ((TextView) convertView.findViewById(R.id.shop_name)).setText(bean.getStoreName());
        ((TextView) convertView.findViewById(R.id.shop_address)).setText(bean.getAddress());
        ((TextView) convertView.findViewById(R.id.shop_distance)).setText(TextUtils.isEmpty(bean.getDistance()) ? "" : bean.getDistance() + "km");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CsipApp.longitude and latitude are read at tap time, not at bind time, and
                // passed through GpsUtil.gaoDeToBaidu before opening the store page.
                GpsLocation gps = GpsUtil.gaoDeToBaidu(CsipApp.longitude, CsipApp.latitude);
                ShopUtils.toStoreDetails(mContext, bean.getStoreUrl(), gps);
            }
        });
        return convertView;
    }
}
