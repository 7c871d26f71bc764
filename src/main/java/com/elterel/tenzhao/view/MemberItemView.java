/*
 * A vertical cell holding a fixed 48dp avatar, a one-line name and a small status label, all
 * created in code. setData fills the name and avatar from a ChatNumberBean, and setEmptyData turns
 * the cell into a blank grey placeholder. updateStatus maps a numeric state to a coloured label
 * independently of both.
 */
package com.elterel.tenzhao.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.tenzhao.db.ChatNumberBean;

/**
 * 会议成员格子：文字头像、名字（无名字时显示号码）和通话状态。
 * 状态值按分机状态：0 空闲（不显示）、1 通话中、2 忙、4 不可用、8 振铃、9 通话中并振铃、16 保持。
 */
public class MemberItemView extends LinearLayout {
    private final ImageTextView avatar;
    private final TextView name;
    private final TextView status;

    public MemberItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
        avatar = new ImageTextView(context);
        avatar.setTextSize(20);
        addView(avatar, new LayoutParams(dp(48), dp(48)));
        name = new TextView(context);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(0xFF333333);
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        status.setTextSize(12);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(ChatNumberBean bean) {
        // Falls back to the phone number when the contact name is null or empty.
        String text = TextUtils.isEmpty(bean.getContactsName()) ? bean.getPhoneContacts() : bean.getContactsName();
        name.setText(text);
        // The avatar shows the first character of the displayed text and takes its colour from the
        // whole text, so the same text always gets the same colour.
        avatar.setText(TextUtils.isEmpty(text) ? "" : text.substring(0, 1));
        avatar.setIconText(getContext(), text);
    }

    public void setEmptyData() {
        name.setText("");
        avatar.setText("");
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xFFE0E0E0);
        // This replaces the coloured background; a later setData call paints a new one.
        avatar.setBackground(bg);
    }

    public void updateStatus(int state) {
        switch (state) {
            case 1:
                show("通话中", 0xFF43A047);
                break;
            case 2:
                show("忙", 0xFFE53935);
                break;
            case 4:
                show("不可用", 0xFF999999);
                break;
            case 8:
            // State 9 shares the calling label with 8, and 17 shares the hold label with 16.
            case 9:
                show("呼叫中", 0xFFFB8C00);
                break;
            case 16:
            case 17:
                show("保持", 0xFF1E88E5);
                break;
            // State 0 and any value not listed above clear the label.
            default:
                show("", 0xFF999999);
                break;
        }
    }

    private void show(String text, int color) {
        status.setText(text);
        status.setTextColor(color);
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates the result; for example, 48dp at density 2.75 gives
        // 132 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
