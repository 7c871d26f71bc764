/*
 * Binds contact rows whose items are either ChatNumberBean or ContactBean, chosen by the type
 * given at construction, and turns each into a ContactBean. Each row shows the name and avatar
 * letter and shows or hides an icon by type. A row click passes that bean to the click listener.
 */
package com.elterel.tenzhao.contact.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.ContactBean;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.dial.contact.widget.ContactItemInterface;
import com.elterel.tenzhao.dial.contact.widget.ContactListAdapter;
import com.elterel.tenzhao.view.ImageTextView;

import java.util.List;

public class UserAdapter extends ContactListAdapter {
    private Context context;
    private OnItemClickListener mOnItemClickListener =null;
    /**
     * A value of 1 means items are ChatNumberBean, and 0 hides the icon. Any other value treats
     * items as ContactBean and shows the icon.
     */
    private int itemType;
    public static interface OnItemClickListener {
        void onClick(ContactBean bean);
    }
    public UserAdapter(Context context, int layoutResource, List<ContactItemInterface > users,int type,UserAdapter.OnItemClickListener onItemClickListener){
        super(context,layoutResource,users);
        this.context = context;
        mOnItemClickListener = onItemClickListener;
        itemType = type;
    }

    @Override
    public void populateDataForRow(View parentView, ContactItemInterface item, int position) {
        // For type 1 a fresh bean is built on every bind and marked with zstUser "1", so listeners
        // receive a new object each time.
        ContactBean contact = new ContactBean();
        if(itemType == 1){
            ChatNumberBean chatNumberBean = (ChatNumberBean)item;
            contact.setName(chatNumberBean.getContactsName());
            contact.setNumbers(chatNumberBean.getPhoneContacts());
            contact.setZstUser("1");
        }else {
            contact = (ContactBean)item;
        }

        TextView tvContactName = (TextView)parentView.findViewById(R.id.tvContactName);
        ImageView zst_friend_ico = (ImageView)parentView.findViewById(R.id.zst_friend_ico);
        TextView tvTele = (TextView)parentView.findViewById(R.id.tvTele);
        ImageTextView ivAvatar = (ImageTextView)parentView.findViewById(R.id.ivAvatar);
        // Example: types 1 and 2 both show the icon, while type 0 hides it.
        if(itemType == 0){
            zst_friend_ico.setVisibility(View.GONE);
        }else {
            zst_friend_ico.setVisibility(View.VISIBLE);
        }

        // A null name skips the name and avatar. An empty name gives an empty avatar letter.
        if (contact.getName()!=null){
            tvContactName.setText(contact.getName());
            ivAvatar.setText(contact.getName().isEmpty() ? "" : contact.getName().substring(0, 1));
            ivAvatar.setIconText(context,contact.getName());

        }
        // The anonymous listener can only capture an effectively final variable, and contact is
        // reassigned above.
        final ContactBean contact1 = contact;

        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set later through
                // setOnItemClickListener applies to rows already bound.
                if (mOnItemClickListener !=null){
                    mOnItemClickListener.onClick(contact1);
                }
            }
        });
    }

    public void setOnItemClickListener(UserAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
