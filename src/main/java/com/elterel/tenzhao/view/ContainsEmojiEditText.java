/*
 * After every edit, scans the whole text from the end and deletes each code point that isEmoji
 * matches. It then shows one toast if anything was removed. The deletions run the watcher again,
 * and the removing flag makes those runs return at once.
 */
package com.elterel.tenzhao.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不能输入表情符号的输入框。用 TextWatcher 过滤，调用方 setFilters 不会覆盖它。
 */
public class ContainsEmojiEditText extends EditText {
    /**
     * True while this watcher is deleting, since each delete calls afterTextChanged again on the
     * same Editable.
     */
    private boolean removing;

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
                if (removing) return;
                boolean found = false;
                removing = true;
                // Walks backwards by code point, so deletions never shift text not yet visited. A
                // surrogate pair comes back as one code point with charCount 2 and is deleted
                // whole.
                for (int i = s.length(); i > 0; ) {
                    int cp = Character.codePointBefore(s, i);
                    int n = Character.charCount(cp);
                    if (isEmoji(cp)) {
                        s.delete(i - n, i);
                        found = true;
                    }
                    i -= n;
                }
                removing = false;
                if (found) {
                    Toast.makeText(getContext(), "不支持输入表情符号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Also matches the zero-width joiner, variation selector-16 and the combining enclosing
     * keycap, so no leftover joining pieces stay behind.
     */
    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)     // 表情、符号与象形文字
                || (cp >= 0x2600 && cp <= 0x27BF)  // 杂项符号、装饰符号
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || cp == 0x200D || cp == 0xFE0F || cp == 0x20E3;
    }
}
