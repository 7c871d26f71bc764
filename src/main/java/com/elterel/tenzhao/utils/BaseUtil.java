package com.elterel.tenzhao.utils;

import com.elterel.tenzhao.dial.contact.widget.pinyin.PinYin;

public class BaseUtil {

    /**
     * Full pinyin of a name, lower case without spaces ("张三" gives "zhangsan"), the same
     * spelling the friend list stores (PinYin.getPinYin).
     */
    public static String getPingYin(String chineseName) {
        return PinYin.getPinYin(chineseName);
    }
}
