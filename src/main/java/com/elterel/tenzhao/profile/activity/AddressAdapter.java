/*
 * Adapts a list of AddressBean to rows that show name with phone, area with address, and a radio
 * button marking the selected address. Row taps, long presses and taps on the more image are
 * reported by position to the three callbacks passed to the constructor. None of them is
 * null-checked, so each must be non-null before the user can touch a row.
 */
package com.elterel.tenzhao.profile.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.db.AddressBean;

import java.util.HashMap;
import java.util.List;

public class AddressAdapter extends BaseAdapter{

    private List<AddressBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnClickImgListen mListen;
    private OnClickItemListen mItemListen;
    private OnClickLongListen mLongListen;
    /**
     * Holds the checked state of each row, keyed by its position as a string, for example "2".
     * getView rewrites the entry each time it draws that row.
     */
    private HashMap<String ,Boolean> states = new HashMap<>();

    public AddressAdapter(Context mContext, List<AddressBean> mList, OnClickImgListen listen,OnClickLongListen longListen,
                          OnClickItemListen itemListen){
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mList = mList;
        this.mListen = listen;
        this.mLongListen = longListen;
        this.mItemListen = itemListen;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever mList is reordered.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and has its child views cached in a ViewHolder. A recycled
        // row reuses the holder kept in its tag.
        if(view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.address_layout_item,null);
            holder.layout = (RelativeLayout) view.findViewById(R.id.item_layout_view);
            holder.name = (TextView) view.findViewById(R.id.item_name_txt);
            holder.address = (TextView) view.findViewById(R.id.item_address_txt);
            holder.img = (ImageView) view.findViewById(R.id.item_more_img);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        RadioButton btn = (RadioButton) view.findViewById(R.id.item_radio_button);

        // A row is checked only when addressSelect equals "1". A null or any other value, such as
        // "0", leaves it unchecked, which also clears a check left over on a recycled row.
        if(mList.get(i).getAddressSelect() != null){
            if(mList.get(i).getAddressSelect().equals("1")){
                states.put(String.valueOf(i),true);
                btn.setChecked(true);
            }else{
                states.put(String.valueOf(i),false);
                btn.setChecked(false);
            }
        }else{
            states.put(String.valueOf(i),false);
            btn.setChecked(false);
        }

        holder.btn = btn;

        // The name line reads, for example, "Li , 123". Area and address are joined with no
        // separator.
        holder.name.setText(mList.get(i).getName() +" , " + mList.get(i).getPhone());
        holder.address.setText(mList.get(i).getArea() + mList.get(i).getAddress());

        // The listeners are reset on every call, so a recycled row reports its current position i
        // and not the one it was first built for.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListen.doOnClickImg(mList.get(i),i);

            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemListen.doItemClick(i);
            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mLongListen.doLongClickListen(i);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        return view;
    }

    public final class ViewHolder{
        private RadioButton btn;
        private ImageView img;
        private TextView name;
        private TextView address;
        private RelativeLayout layout;
    }

    public interface  OnClickImgListen{
        void doOnClickImg(AddressBean bean,int position);
    }
    public interface  OnClickItemListen{
        void doItemClick(int position);
    }
    public interface  OnClickLongListen{
        void doLongClickListen(int position);
    }
}
