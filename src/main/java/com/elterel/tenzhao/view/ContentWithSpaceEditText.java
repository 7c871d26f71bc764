/*
 * After every edit, rebuilds the text from its non-space characters, with spaces where
 * isSpaceBefore puts them. The cursor is then moved to follow the same number of non-space
 * characters as before. setContentType re-formats the current text at once. The clear icon comes
 * from ClearEditText, and setClearEnable can switch it off.
 */
package com.elterel.tenzhao.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 号码输入框：按号码类型自动插入空格显示。
 * 类型 0 为手机号（3-4-4 分组，如 "138 0013 8000"）；其他类型为固话，区号后加一个空格
 * （010、02x 为三位区号，其余四位，如 "0755 12345678"）。取值时调用方自行去掉空格。
 */
public class ContentWithSpaceEditText extends ClearEditText {
    public static final int TYPE_MOBILE = 0;
    private int contentType = TYPE_MOBILE;
    /**
     * Blocks re-entry, because the replace inside format fires the watcher again.
     */
    private boolean formatting;

    public ContentWithSpaceEditText(Context context) {
        this(context, null);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                format(s);
            }
        });
    }

    public void setClearEnable(boolean enable) {
        clearEnable = enable;
        updateClearIcon();
    }

    public void setContentType(int type) {
        if (contentType != type) {
            contentType = type;
            format(getText());
        }
    }

    private void format(Editable s) {
        if (formatting) return;
        String old = s.toString();
        String digits = old.replace(" ", "");
        // getSelectionEnd is -1 when there is no selection, so the count below clamps it, and the
        // cursor is restored only when it was set.
        int cursor = Selection.getSelectionEnd(s);
        int before = 0; // 光标前的非空格字符数
        for (int i = 0; i < Math.min(Math.max(cursor, 0), old.length()); i++) {
            if (old.charAt(i) != ' ') before++;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (isSpaceBefore(i, digits)) sb.append(' ');
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        // Unchanged text is left alone, so editing an already formatted number doesn't move the
        // cursor.
        if (formatted.equals(old)) return;
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        if (cursor >= 0) {
            int pos = 0;
            // Puts the cursor after the before-th non-space character. E.g. typing a 4th digit
            // gives "1388" with cursor 4 and before 4; the formatted text is "138 8" and pos ends
            // at 5.
            for (int n = 0; pos < formatted.length() && n < before; pos++) {
                if (formatted.charAt(pos) != ' ') n++;
            }
            Selection.setSelection(s, pos);
        }
    }

    private boolean isSpaceBefore(int index, String digits) {
        if (contentType == TYPE_MOBILE) {
            // Spaces before the 4th and 8th characters give the 3-4-4 grouping; input longer than
            // 11 gets no further spaces.
            return index == 3 || index == 7;
        }
        // A number starting 01 or 02 takes a 3-digit area code, any other a 4-digit one, e.g.
        // "075512345678" becomes "0755 12345678". Only this one space is inserted.
        int areaLength = (digits.startsWith("01") || digits.startsWith("02")) ? 3 : 4;
        return index == areaLength;
    }
}
