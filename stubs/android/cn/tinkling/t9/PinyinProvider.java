// Stand-in for the T9 search library's PinyinProvider (cn.tinkling.t9:t9search), not served by Maven Central: the caller's source of pinyin readings.
package cn.tinkling.t9;

public interface PinyinProvider {

    /** The pinyin readings of one character (lower-case letters), or null when it has none. */
    String[] getPinyin(char input);
}
