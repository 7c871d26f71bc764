/*
 * Binds PackageDetailsBean items as selectable tiles in an AdapterView. Each tile shows the amount
 * cut to its integer part with an "M" suffix and, unless the type string is "2", the sale price in
 * yuan. Tapping a tile stores its position in checkInteIndex and passes the bean to the
 * onClickPhoneData listener. getView draws the stored position in the filled blue style and every
 * other tile in the outlined style. RestPose clears the selection and redraws.
 */
package com.elterel.tenzhao.charge.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.PackageDetailsBean;

import java.util.List;

public class GuidAdapter extends BaseAdapter {

    private Context context;
    List<PackageDetailsBean> mList;
    onClickPhoneData mListen;
    /**
     * Type code fixed at construction; "2" hides the price text of every tile.
     */
    private String DataTapy;
    public GuidAdapter(Context c, List<PackageDetailsBean> list, onClickPhoneData listener,String mType) {
        context = c;
        mList = list;
        mListen = listener;
        DataTapy =mType;
    }

    /**
     * Position of the selected tile, or -1 for none; written by the click handlers and read by
     * getView.
     */
    private int checkInteIndex = -1;

    public void RestPose() {
        checkInteIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a holder with the three looked-up views is stored as the row's tag,
        // so later binds skip findViewById.
        GuideWrapper wrapper;
        if (convertView == null) {
            wrapper = new GuideWrapper();
            convertView = LayoutInflater.from(context).inflate(R.layout.phone_data_item, null);
            wrapper.date = (TextView) convertView.findViewById(R.id.phone_memu_data);
            wrapper.value = (TextView) convertView.findViewById(R.id.phone_memu_value);
            wrapper.layout = (LinearLayout) convertView.findViewById(R.id.phone_date_layout);
            convertView.setTag(wrapper);
        } else {
            wrapper = (GuideWrapper) convertView.getTag();
        }
        final PackageDetailsBean bean = mList.get(position);

        String Info = bean.getAmount();
        // Everything from the first dot on is dropped, so "100.00" becomes "100" and shows as
        // "100M"; an amount without a dot is shown whole.
        int index = Info.indexOf(".");

        if(index!=-1){
            Info = Info.substring(0,index);
        }
        wrapper.date.setText(Info+"M");
        if(DataTapy.equals("2")){
            wrapper.value.setVisibility(View.GONE);
        }else {
            wrapper.value.setText(bean.getSalesPrice()+"元");
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only records the position; the tile is drawn highlighted the next time the
                // adapter binds it.
                checkInteIndex = position;
                mListen.doClickPhoneData(bean);
            }
        });
        // The selected tile gets the filled background with white text, and every other tile the
        // outlined background with blue text, so recycled rows never keep a stale style.
        if (position == checkInteIndex) {
            wrapper.layout.setBackgroundResource(R.drawable.corner_bgblue);
            wrapper.date.setTextColor(context.getResources().getColor(R.color.white));
            wrapper.value.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            wrapper.layout.setBackgroundResource(R.drawable.corner_line_blue);
            wrapper.date.setTextColor(context.getResources().getColor(R.color.bgBlue));
            wrapper.value.setTextColor(context.getResources().getColor(R.color.bgBlue));
        }
        return convertView;
    }

    class GuideWrapper {
        TextView date;
        TextView value;
        LinearLayout layout;
    }

    public interface onClickPhoneData {
        void doClickPhoneData(PackageDetailsBean bean);
    }
}
