package com.alibaba.taurus.user.interfaze.utils;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * Pinyin for the alphabetic indexes of the contact lists.
 */
public class PinyinUtils {

    /** The pinyin of a Chinese character; any other character as it is. */
    public static String getPinyin(char c) {
        return Pinyin.toPinyin(c);
    }
}
