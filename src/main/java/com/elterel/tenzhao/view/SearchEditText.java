/*
 * Filters a caller-supplied contact list on every edit. The text watcher trims the text, runs
 * search over mContactList and passes the resulting list to the listener. The list and search type
 * must be set before the user types for results to reflect them.
 */
package com.elterel.tenzhao.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.dial.contact.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 联系人搜索框：内容变化时在联系人列表中过滤，结果交给 OnSearchListener；内容为空时回调 null（退出搜索）。
 * 按显示名匹配；搜索类型 1（联系人号码簿）时还匹配拼音和号码。
 */
public class SearchEditText extends EditText {
    private List<ContactItemInterface> mContactList = new ArrayList<>();
    private int searchType;
    private OnSearchListener onSearchListener;

    public interface OnSearchListener {
        void onSearch(List<ContactItemInterface> result);
    }

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
                if (onSearchListener != null) {
                    // Whitespace-only text counts as empty, so the listener gets null rather than
                    // a full list.
                    onSearchListener.onSearch(isSearchMode() ? search(s.toString().trim()) : null);
                }
            }
        });
    }

    public void setmContactList(List<ContactItemInterface> contactList) {
        this.mContactList = contactList;
    }

    public void setSearchType(int type) {
        this.searchType = type;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.onSearchListener = listener;
    }

    public boolean isSearchMode() {
        return getText().toString().trim().length() > 0;
    }

    /**
     * Display text matches case-insensitively with spaces ignored on both sides. For search type
     * 1, a ChatNumberBean can also match on its pinyin, or on its phone number with spaces
     * removed. Each item is added at most once, in list order.
     */
    private List<ContactItemInterface> search(String key) {
        String lower = key.toLowerCase(Locale.ROOT);
        // For example, the key "138 00" becomes "13800" and matches a stored "138 0013", which is
        // compared as "1380013".
        String digits = key.replace(" ", "");
        List<ContactItemInterface> result = new ArrayList<>();
        for (ContactItemInterface item : mContactList) {
            if (contains(item.getDisplayInfo(), lower)) {
                result.add(item);
            } else if (searchType == 1 && item instanceof ChatNumberBean) {
                ChatNumberBean bean = (ChatNumberBean) item;
                if (contains(bean.getPingyin(), lower)
                        || (bean.getPhoneContacts() != null && bean.getPhoneContacts().replace(" ", "").contains(digits))) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    private static boolean contains(String text, String lowerKey) {
        // For example, the text "Zhang San" and the key "zhang s" are compared as "zhangsan" and
        // "zhangs", which matches.
        return text != null && text.replace(" ", "").toLowerCase(Locale.ROOT).contains(lowerKey.replace(" ", ""));
    }
}
