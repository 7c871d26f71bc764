/*
 * Fills contact-list rows for ChatNumberBean entries, showing each contact either as an existing
 * account that can be added as a friend or as a plain number that can be invited. For each row it
 * takes the device contact's name from the shared ProfileDo map, normalises the phone number and
 * writes it back into the bean. It then picks the action label and its colours from the account,
 * friend and invite fields. With isshow set the label is hidden and a row tap hands the whole bean
 * to the message listener. Otherwise a row tap only opens a message to contacts that are already
 * friends.
 */
package com.elterel.tenzhao.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.dial.contact.model.ContactInfo;
import com.elterel.tenzhao.dial.contact.widget.ContactItemInterface;
import com.elterel.tenzhao.dial.contact.widget.ContactListAdapter;

import java.util.List;

public class AddFriendAdapter extends ContactListAdapter {
    OnAddFriendListener memberSelectListener;
    OnMessageSendListener mMessageSendListener;
    /**
     * Display mode; the three-argument constructor leaves it false.
     */
    boolean isshow = false;
    Context context;

    public AddFriendAdapter(Context context, int itemRowLayoutId, List<ContactItemInterface> contactsList) {
        super(context, itemRowLayoutId, contactsList);
        this.context = context;
        isshow = false;
    }

    public AddFriendAdapter(Context context, int itemRowLayoutId, List<ContactItemInterface> contactsList, boolean isshow) {
        super(context, itemRowLayoutId, contactsList);
        this.context = context;
        this.isshow = isshow;
    }

    @Override
    public void populateDataForRow(View rowView, final ContactItemInterface cii, int i) {
        if (cii == null) {
            return;
        }
        // Every item must be a ChatNumberBean; any other ContactItemInterface throws
        // ClassCastException here.
        final ChatNumberBean contact = (ChatNumberBean) cii;
        LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.root_item_add_contct);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(contact==null) return;
                // In normal mode only friends (isFriend "1") start a message, addressed by phone
                // number; in isshow mode every row passes its bean to doMessageCardMsg.
                if (!isshow) {
                    if (contact.getIsFriend() != null && contact.getIsFriend().equals("1")) {
                        mMessageSendListener.doMessageSendMsg(contact.getPhoneContacts());
                    }
                } else {
                    mMessageSendListener.doMessageCardMsg(contact);
                }
            }
        });


        TextView NickName = (TextView) rowView.findViewById(R.id.add_NickName);
        TextView Number = (TextView) rowView.findViewById(R.id.add_ContactPhone);
        ImageView HeaderImg = (ImageView) rowView.findViewById(R.id.add_head_img);
        TextView deal = (TextView) rowView.findViewById(R.id.dealtext);

        // The device contact's name replaces the stored name only when it is non-empty, and the
        // bean itself is changed.
        ContactInfo item = ProfileDo.getInstance().contactMap.get(contact.getPhoneContacts());
        if (item != null) {
            if (!TextUtils.isEmpty(item.getContactName())) {
                contact.setContactsName(item.getContactName());
            }
        }
        String phone = contact.getPhoneContacts();
        // Example: "+86 123-4567" loses the leading "+86", then the dashes and spaces, giving
        // "1234567"; a "+86" not at the start is kept. The map lookup above ran on the raw number,
        // but because the bean is updated, later binds of this row look up the normalised one.
        if(phone.indexOf("+86")==0){
            phone = phone.substring(3,phone.length());
        }
        phone = phone.replace("-","");
        phone = phone.replace(" ","");
        contact.setPhoneContacts(phone);
        if (TextUtils.isEmpty(contact.getContactsName())) {
            NickName.setText(contact.getPhoneContacts());
        } else {
            NickName.setText(contact.getContactsName());
        }

        //1是有账号
        if ("1".equals(contact.getIsZstUser())) {
            Number.setText("助商通:" + contact.getNick());
            if ("0".equals(contact.getIsFriend())) {
                deal.setText("添加");
                deal.setBackgroundColor(context.getResources().getColor(R.color.bgBlue));

            } else {
                deal.setText("已添加");
                deal.setTextColor(context.getResources().getColor(R.color.gray1));
                deal.setBackgroundColor(Color.TRANSPARENT);
            }

            // Account holders get their icon URL loaded by Glide with the source cached on disk,
            // or the default avatar when there is no URL.
            if (!TextUtils.isEmpty(contact.getIco())) {
                Glide.with(context).load(contact.getIco()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(HeaderImg);
            } else {
                HeaderImg.setImageResource(R.drawable.default_avatar);
            }
        } else {
            // Non-account contacts with "2" show the invited state. Otherwise an inviteCount of 1
            // or more also shows invited, and a zero, null or empty count shows the orange invite
            // label with the default avatar. A count that is not an integer makes Integer.valueOf
            // throw NumberFormatException.
            if ("2".equals(contact.getIsZstUser())) {
                deal.setText("已邀请");
                deal.setTextColor(context.getResources().getColor(R.color.gray1));
                deal.setBackgroundColor(Color.TRANSPARENT);

            }
            //邀请次数
            else{
                if(contact.getInviteCount()!=null&&!contact.getInviteCount().equals("")){
                    if(Integer.valueOf(contact.getInviteCount())>=1){
                        deal.setText("已邀请");
                        deal.setTextColor(context.getResources().getColor(R.color.gray1));
                        deal.setBackgroundColor(Color.TRANSPARENT);
                    }else{
                        deal.setText("邀请");
                        deal.setBackgroundColor(context.getResources().getColor(R.color.juhuang));
                        HeaderImg.setImageResource(R.drawable.default_avatar);
                    }
                }else{
                    deal.setText("邀请");
                    deal.setBackgroundColor(context.getResources().getColor(R.color.juhuang));
                    HeaderImg.setImageResource(R.drawable.default_avatar);
                }

            }
            // Non-account rows show the normalised number where account rows show the nickname.
            Number.setText(phone);
        }

        // isshow hides the action label, so in that mode only the row tap above can act.
        if (isshow) {
            deal.setVisibility(View.GONE);
        } else {
            deal.setVisibility(View.VISIBLE);
        }

        deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check reads the label text set during this bind, so the invited and added
                // labels block the listener; with no add-friend listener registered the tap does
                // nothing.
                String value = deal.getText().toString();
                if (value.equals("已邀请") || value.equals("已添加")) {
                    return;
                }
                if (memberSelectListener != null) {
                    memberSelectListener.onSelect(contact);
                }
            }
        });    }

    public interface OnAddFriendListener {
        public void onSelect(ChatNumberBean contact);
    }

    public void setAddFriendListener(OnAddFriendListener listener) {
        this.memberSelectListener = listener;
    }

    public interface OnMessageSendListener {
        public void doMessageSendMsg(String number);

        void doMessageCardMsg(ChatNumberBean contact);
    }

    public void setMessageSendListener(OnMessageSendListener listener) {
        this.mMessageSendListener = listener;
    }

}
