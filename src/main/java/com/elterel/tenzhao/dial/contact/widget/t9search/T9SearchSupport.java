package com.elterel.tenzhao.dial.contact.widget.t9search;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import cn.tinkling.t9.PinyinProvider;
import cn.tinkling.t9.T9MatchInfo;
import cn.tinkling.t9.T9Matcher;
import cn.tinkling.t9.T9Utils;

import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.dial.contact.widget.ContactItemInterface;
import com.elterel.tenzhao.dial.contact.widget.pinyin.PinYin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * T9 search over the user's contacts: keys built from the names and their pinyin, digit input
 * matched against those keys and against the numbers, and the matched characters highlighted.
 */
public class T9SearchSupport {

    /**
     * Gives the T9 key builder the pinyin readings of each Han character; letters and digits are
     * keyed by themselves.
     */
    private static final PinyinProvider PINYIN_PROVIDER = new PinyinProvider() {
        @Override
        public String[] getPinyin(char input) {
            return PinYin.getCharPinYins(input);
        }
    };

    /**
     * The T9 key of a name, for example "张三" is keyed by "zhang san" on the keypad (94264 726).
     */
    public static String buildT9Key(String name) {
        if (name == null) {
            return null;
        }
        return T9Utils.buildT9Key(name, PINYIN_PROVIDER);
    }

    /**
     * Keeps the contacts whose name (through its T9 key) or number matches the typed digits and
     * stores the digits in each kept contact for highlighting. Name matches come first, then
     * number matches, each ordered by where the match starts. Never returns null.
     */
    public static List<ContactItemInterface> filter(List<ContactItemInterface> contacts, String key) {
        List<ContactItemInterface> result = new ArrayList<>();
        if (contacts == null || TextUtils.isEmpty(key)) {
            return result;
        }
        List<Hit> hits = new ArrayList<>();
        for (ContactItemInterface item : new ArrayList<>(contacts)) {
            if (!(item instanceof ChatNumberBean)) {
                continue;
            }
            ChatNumberBean bean = (ChatNumberBean) item;
            Hit hit = null;
            T9MatchInfo nameInfo = T9Matcher.matches(bean.getT9Key(), key);
            if (nameInfo.found()) {
                hit = new Hit(bean, 0, nameInfo.start());
            } else {
                T9MatchInfo numberInfo = T9Matcher.matchesNumber(bean.getPhoneContacts(), key);
                if (numberInfo.found()) {
                    hit = new Hit(bean, 1, numberInfo.start());
                }
            }
            if (hit != null) {
                bean.setKey(key);
                hits.add(hit);
            }
        }
        // A stable sort, so equal matches keep the list order.
        Collections.sort(hits, new Comparator<Hit>() {
            @Override
            public int compare(Hit a, Hit b) {
                if (a.kind != b.kind) {
                    return a.kind - b.kind;
                }
                return a.start - b.start;
            }
        });
        for (Hit hit : hits) {
            result.add(hit.bean);
        }
        return result;
    }

    /**
     * One kept contact: kind 0 = name match, 1 = number match; start = first matched character.
     */
    private static class Hit {
        final ChatNumberBean bean;
        final int kind;
        final int start;

        Hit(ChatNumberBean bean, int kind, int start) {
            this.bean = bean;
            this.kind = kind;
            this.start = start;
        }
    }

    /**
     * Puts text into ssb and colours every matched span of the match chain.
     */
    public static CharSequence highLight(SpannableStringBuilder ssb, T9MatchInfo info, String text, int color) {
        ssb.clear();
        ssb.clearSpans();
        if (TextUtils.isEmpty(text)) {
            return ssb;
        }
        ssb.append(text);
        for (T9MatchInfo match = info; match != null; match = match.next()) {
            if (!match.found()) {
                continue;
            }
            int start = Math.max(0, match.start());
            int end = Math.min(text.length(), match.start() + match.length());
            if (start < end) {
                ssb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }
}
