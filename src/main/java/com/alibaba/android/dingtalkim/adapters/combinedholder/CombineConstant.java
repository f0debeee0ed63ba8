/*
 * Shared constants for the combined-message holders: type and count codes, tag strings, and string
 * keys. The shown code in this package does not read them.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder;

public class CombineConstant {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int COUNT_TYPE_1 = 1;
    public static final int COUNT_TYPE_2 = 2;

    public static final String PRAISE_TAG = "praise";
    public static final String REPEAT_TAG = "repeat";
    public static final String COUNT_TAG = "count";

    //== 合并多消息数据结构中的key值
    public static final String KEY_MSG_SAME_IDENTIFIER = "msgSameIdentifier";
    public static final String KEY_REPEAT_INFO = "k_repeat_info";
    public static final String KEY_REPEAT_COUNT = "k_repeat_count";
    public static final String KEY_SAME_CONTENT_TYPE = "sameContentType";
    public static final String KEY_SAME_CONTENT_IDENTIFIER = "sameContentIdentifier";

    public static final int TYPE_100 = 100;
    public static final int TYPE_999 = 999;

    /**
     * The only floating-point constant here. It is kept as given.
     */
    public static final float REPEAT_THRESHOLD = -0.3f;
}
