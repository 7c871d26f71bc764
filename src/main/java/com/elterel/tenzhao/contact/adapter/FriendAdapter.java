/*
 * Fills contact-list rows for FriendNumberBean entries, showing the nickname, the avatar and a
 * second line. That line names the device contact when the friend's name is found in the ProfileDo
 * contact map, and shows the account id otherwise. Tap and long-press are forwarded to the
 * registered click and delete listeners. In select mode each row also shows a selection image
 * whose state comes from selsectList. selsectList is a list of friend names that callers read with
 * getSelectMember and replace with setSelectMember, which redraws the rows.
 */
package com.elterel.tenzhao.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.db.FriendNumberBean;
import com.elterel.tenzhao.dial.contact.model.ContactInfo;
import com.elterel.tenzhao.dial.contact.widget.ContactItemInterface;
import com.elterel.tenzhao.dial.contact.widget.ContactListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends ContactListAdapter {
    public OnClickFriendListeen mListen;
    public OnLongClickFriendListen mLongListen;
    boolean isshow = false;
    /**
     * When true, rows show the selection image.
     */
    boolean isSelect = false;
    /**
     * Friend names of selected rows; this adapter only reads it, so selections change through the
     * list returned by getSelectMember or a new one given to setSelectMember.
     */
    List<String> selsectList = new ArrayList<>();
    Context context;
    public FriendAdapter(Context context, int itemRowLayoutId, List<ContactItemInterface> contactsList) {
        super(context, itemRowLayoutId, contactsList);
        this.context = context;
    }

    public void setMode(boolean isSelect){
        // Only switching select mode on triggers a redraw; switching it off takes effect as each
        // row is next bound.
        this.isSelect = isSelect;
        if(this.isSelect){
            notifyDataSetChanged();
        }
    }

    @Override
    public void populateDataForRow(View rowView, final ContactItemInterface cii, int i) {
        // Every item must be a FriendNumberBean; any other ContactItemInterface throws
        // ClassCastException here.
        final FriendNumberBean contact = (FriendNumberBean) cii;

        LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.root_item_add_contct);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mListen!=null){
                    mListen.onSelect(contact);
                }

            }
        });
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mLongListen.doDeleteClisk(contact);
                // Returning false leaves the long press unconsumed, so Android may also deliver
                // the click to the tap listener after it.
                return false;
            }
        });
        TextView NickName = (TextView) rowView.findViewById(R.id.add_NickName);
        TextView Number = (TextView) rowView.findViewById(R.id.add_ContactPhone);
        ImageView HeaderImg = (ImageView) rowView.findViewById(R.id.add_head_img);
        TextView deal = (TextView) rowView.findViewById(R.id.dealtext);
        ImageView tvContactSelect = rowView.findViewById(R.id.tvContactSelect);
        // The action label in the shared row layout is hidden for every friend row.
        deal.setVisibility(View.GONE);
        NickName.setText(contact.getNick());

        ContactInfo item = ProfileDo.getInstance().contactMap.get(contact.getFriendName());

        if(isSelect){
            tvContactSelect.setVisibility(View.VISIBLE);

            // Membership is tested by friend name, so rows with the same name share one selection
            // state.
            if(!selsectList.contains(contact.getFriendName())){
                tvContactSelect.setBackgroundResource(R.drawable.multi_call_nor);
            }else{
                tvContactSelect.setBackgroundResource(R.drawable.multi_call_press);
            }
        }else{
            tvContactSelect.setVisibility(View.GONE);
        }
        //如果通讯录有该人，代表是通讯录回显
        if (item != null) {
            // An empty device contact name falls back to the friend's own name.
            if(!item.getContactName().equals("")){
                Number.setText("手机联系人:" + item.getContactName());
            }else{
                Number.setText("手机联系人:" + contact.getFriendName());
            }
        }
        //如果没有代表添加好友回显助商通账号
        else {
            Number.setText("助商通号码:" + contact.getAccountId());
        }


        // Glide loads the friend's icon with the source cached on disk; an empty or null URL shows
        // the default avatar, which also clears an image left on a recycled row.
        if (!TextUtils.isEmpty(contact.getFriendIco())) {
            Glide.with(context).load(contact.getFriendIco()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(HeaderImg);
        } else {
            HeaderImg.setImageResource(R.drawable.default_avatar);
        }
    }

    public interface OnClickFriendListeen {
        public void onSelect(FriendNumberBean contact);
    }


    public void setClickFriendListener(OnClickFriendListeen listener) {
        this.mListen = listener;
    }

    public interface OnLongClickFriendListen {
        public void doDeleteClisk(FriendNumberBean contact);
    }

    public void setClickLongFrinendListener(OnLongClickFriendListen listener) {
        this.mLongListen = listener;
    }

    public List<String> getSelectMember() {
        // Returns the live list, not a copy; changes made by the caller show on the next redraw.
        return selsectList;
    }

    public void setSelectMember(List<String> selsectList){
        // Replaces the selection with the caller's list and redraws so every selection image
        // matches it.
        this.selsectList = selsectList;
        notifyDataSetChanged();
    }
}
