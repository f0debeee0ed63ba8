package com.alibaba.wukong.im.groupnick;

/**
 * Turns nicks into pinyin for search and sorting, through the helper that the app sets; without
 * one a text is kept as it is.
 */
public class ConvertPinyinManager {

    /** The app's converter from text to pinyin. */
    public interface ConvertPinyinHelper {
        String convertToPinyin(String text);
    }

    private static final ConvertPinyinManager sInstance = new ConvertPinyinManager();

    private volatile ConvertPinyinHelper mHelper;

    public static ConvertPinyinManager getInstance() {
        return sInstance;
    }

    /** Same as {@link #getInstance()}. */
    public static ConvertPinyinManager a() {
        return sInstance;
    }

    public void setConvertPinyinHelper(ConvertPinyinHelper helper) {
        mHelper = helper;
    }

    public String convert2Pinyin(String text) {
        ConvertPinyinHelper helper = mHelper;
        if (text == null || helper == null) {
            return text;
        }
        String pinyin = helper.convertToPinyin(text);
        return pinyin == null ? text : pinyin;
    }

    /** Same as {@link #convert2Pinyin(String)}. */
    public String a(String text) {
        return convert2Pinyin(text);
    }
}
