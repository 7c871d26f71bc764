/*
 * Shows CallpackageactiveBean items as selectable tiles, using the same row layout and styling as
 * the data-package adapter. Each tile has the title on top and the info text below, and the info
 * is hidden when it is null. A click stores the row's position and reports both the position and
 * the bean to the onClickPhoneData listener. getView paints the stored position in the filled blue
 * style. setinitCheckIndex lets the caller preselect a row before the list is drawn.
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
import com.elterel.tenzhao.bean.CallpackageactiveBean;

import java.util.List;

public class TelAdapter extends BaseAdapter {
    private Context context;
    List<CallpackageactiveBean> mList;
    onClickPhoneData mListen;

    public TelAdapter(Context c, List<CallpackageactiveBean> list, onClickPhoneData listener) {
        context = c;
        mList = list;
        mListen = listener;
    }

    /**
     * Selected position, -1 when none; setinitCheckIndex does not redraw, so a new value shows on
     * the next getView pass.
     */
    private int checkInteIndex = -1;

    public void setinitCheckIndex(int index) {
        checkInteIndex = index;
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
        // The holder with the three child views is kept as the row's tag, so a recycled
        // convertView is rebound without new lookups.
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
        final CallpackageactiveBean bean = mList.get(position);


        wrapper.date.setText(String.valueOf(bean.getView_title()));
        // Visibility is set in both branches because a recycled row may still be GONE from an
        // earlier bean that had no info.
        if (bean.getView_info() == null) {
            wrapper.value.setVisibility(View.GONE);
        } else {
            wrapper.value.setVisibility(View.VISIBLE);
            wrapper.value.setText(bean.getView_info());
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored before the listener runs, so a listener that refreshes
                // the adapter sees this row highlighted.
                checkInteIndex = position;
                mListen.doClickPhoneData(position, bean);
            }
        });
        // Selected row: filled background with white text; all others: outlined background with
        // blue text.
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
        void doClickPhoneData(int Position, CallpackageactiveBean bean);
    }
}
