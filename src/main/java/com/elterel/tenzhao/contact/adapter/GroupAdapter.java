/*
 * Binds contact rows for a multi-select list and keeps the chosen phone numbers in idlist. idlist
 * decides which checkmark drawable each row shows. A row click either toggles the number in
 * idlist, capped at five, or, in the mode set by setshow(true), only reports the toggled state.
 * Either way the listener is then notified and the list is refreshed. Callers read, seed, trim or
 * clear the selection through the public setters and getter, which all work on the same list
 * object.
 */
package com.elterel.tenzhao.contact.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.dial.contact.widget.ContactItemInterface;
import com.elterel.tenzhao.dial.contact.widget.ContactListAdapter;
import com.elterel.tenzhao.view.ImageTextView;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends ContactListAdapter {

    /**
     * Kept for the avatar's setIconText call when rows are bound.
     */
    Context context;
    public GroupAdapter(Context context, int layoutResource, List<ContactItemInterface > persons){
        super(context,layoutResource,persons);
        this.context = context;
    }

    /**
     * Selected contacts are matched by phone string, not by contact object. getSelectMember
     * returns this very list, and setSelectMember replaces it.
     */
    List<String> idlist = new ArrayList<>();
    /**
     * With the default false, clicks edit idlist; with true, idlist is left to the caller.
     */
    boolean isshow = false;
    public void setshow(boolean isShow){
        this.isshow = isShow;
    }


    public interface OnMemberSelectListener {
        public void onSelect(boolean isChecked, ChatNumberBean member);

        public void showToast();
    }


    @Override
    public void populateDataForRow(View parentView, ContactItemInterface item, int position) {
        final ChatNumberBean contact = (ChatNumberBean) item;
        LinearLayout root_item_muti_contct = (LinearLayout) parentView.findViewById(R.id.root_item_muti_contct);
        // Example with five numbers already held: clicking a sixth, unlisted contact fails the
        // size test and falls to the else branch, which removes nothing and reports
        // onSelect(false, contact). Clicking a listed contact removes it and also reports false.
        root_item_muti_contct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelect = false;
                if (!isshow){
                    if (!idlist.contains(contact.getPhoneContacts()) && idlist.size() < 5) {

                        idlist.add(contact.getPhoneContacts());
                        isSelect = true;
                    } else {
                        isSelect = false;
                        idlist.remove(contact.getPhoneContacts());
                    }
                    // Without a listener the list still changes, but no refresh is requested here.
                    if (memberSelectListener != null) {
                        if (idlist.size() > 5) {
                            //最多5人  给个toast提示
                            memberSelectListener.showToast();
                        } else {
                            memberSelectListener.onSelect(isSelect, contact);
                            notifyDataSetChanged();
                        }
                    }
                }else {
                    //获取点击之后的状态
                    isSelect = !idlist.contains(contact.getPhoneContacts());
                    // idlist is not touched in this mode, so the listener gets the opposite of the
                    // current state. The checkmark only changes once the selection is updated
                    // through setSelectMember or setClearMember.
                    if (memberSelectListener != null) {
                        memberSelectListener.onSelect(isSelect, contact);
                        notifyDataSetChanged();
                    }
                }

            }
        });
        TextView tvContactName = (TextView)parentView.findViewById(R.id.tvContactName);
        ImageView tvContactSelect = (ImageView) parentView.findViewById(R.id.tvContactSelect);
        TextView tvContactPhone = (TextView)parentView.findViewById(R.id.tvContactPhone);
        ImageTextView ivAvatar = (ImageTextView)parentView.findViewById(R.id.ivAvatar);
        tvContactName.setText(contact.getContactsName());
        tvContactPhone.setText(contact.getPhoneContacts());
        // The name must be non-null; an empty one gives an empty avatar letter.
        ivAvatar.setText(contact.getContactsName().isEmpty() ? "" : contact.getContactsName().substring(0, 1));
        ivAvatar.setIconText(context,contact.getContactsName());
        // Checked against idlist on every bind, so the drawable follows the selection after
        // notifyDataSetChanged.
        if(!idlist.contains(contact.getPhoneContacts())){
            tvContactSelect.setBackgroundResource(R.drawable.multi_call_nor);
        }else{
            tvContactSelect.setBackgroundResource(R.drawable.multi_call_press);
        }
    }

    // 成员选择监听
    OnMemberSelectListener memberSelectListener;

    public void setMemberSelectListener(OnMemberSelectListener memberSelectListener) {
        this.memberSelectListener = memberSelectListener;
    }

    /**
     * Removing an absent number leaves the list unchanged. No refresh is triggered here, so rows
     * update only after notifyDataSetChanged.
     */
    public void setClearMember(String phone){
        idlist.remove(phone);
    }

    public void setClearAllMember(){
        idlist.clear();
    }

    public List<String> getSelectMember(){
        return idlist;
    }

    /**
     * The given list is stored as is, so later changes by the caller show in the rows and count
     * toward the five-item cap.
     */
    public void setSelectMember(List<String> list) {
        idlist = list;
    }
}
