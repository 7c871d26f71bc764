package com.elterel.tenzhao.main.Adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.main.model.ChannelEntity;
import com.elterel.tenzhao.main.util.ModelUtil;

import java.util.List;

/**
 * Cells of the home channel grid: icon, title and a badge. The badge texts are kept per channel
 * tag, so a text set before the cell exists shows once it is drawn.
 */
public class HeaderChannelAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChannelEntity> list;
    private SparseArray<TextView> tipViews = new SparseArray<>();
    private SparseArray<String> tipTexts = new SparseArray<>();

    public HeaderChannelAdapter(Context context, List<ChannelEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ChannelEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_header_channel, parent, false);
        }
        ChannelEntity entity = list.get(position);
        ImageView icon = convertView.findViewById(R.id.channel_icon);
        TextView title = convertView.findViewById(R.id.channel_title);
        TextView tip = convertView.findViewById(R.id.channel_tip);

        icon.setImageResource(entity.getImage());
        title.setText(entity.getTitle());

        // a recycled cell may still be registered under another tag
        for (int i = tipViews.size() - 1; i >= 0; i--) {
            if (tipViews.valueAt(i) == tip) {
                tipViews.removeAt(i);
            }
        }
        tipViews.put(entity.getTag(), tip);
        String text = tipTexts.get(entity.getTag());
        if (text == null || text.isEmpty()) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setText(text);
            tip.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Badge of the 商家 (business) cell, or null while it is not drawn.
     */
    public TextView getBuinessTip() {
        return tipViews.get(ModelUtil.ITEM_BUINESS);
    }

    /**
     * Badge of the 优惠券 (coupons) cell, or null while it is not drawn.
     */
    public TextView getCouponsTips() {
        return tipViews.get(ModelUtil.ITEM_COUPONS);
    }

    /**
     * Sets the badge text of the cell with the given tag; tip is that cell's badge if drawn.
     */
    public void UpdateTips(TextView tip, String text, int tag) {
        tipTexts.put(tag, text);
        if (tip != null) {
            tip.setText(text);
            tip.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
