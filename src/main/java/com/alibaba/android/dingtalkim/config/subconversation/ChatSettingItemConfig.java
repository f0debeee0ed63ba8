/*
 * Integer ids for chat setting items, grouped by range: 1000–1004 under the basic card heading,
 * 2000–2016 for general functions and 3000–3008 for sub-conversation items. Each constant's value
 * equals the number in its name, so code can compare against either the constant or the literal.
 */
package com.alibaba.android.dingtalkim.config.subconversation;

public class ChatSettingItemConfig {
    // 基础卡片功能定义
    public static final int BASIC_ITEM_1000 = 1000;
    public static final int BASIC_ITEM_1001 = 1001;
    public static final int BASIC_ITEM_1002 = 1002;
    public static final int BASIC_ITEM_1003 = 1003;
    public static final int BASIC_ITEM_1004 = 1004;

    // 通用功能功能定义
    public static final int FUNC_ITEM_2000 = 2000;
    public static final int FUNC_ITEM_2001 = 2001;
    /**
     * From here on each value is an offset from FUNC_ITEM_2001, e.g. FUNC_ITEM_2016 = 2001 + 15 =
     * 2016; changing FUNC_ITEM_2001 would shift every one of them while their names stay the same.
     */
    public static final int FUNC_ITEM_2002 = FUNC_ITEM_2001 + 1;
    public static final int FUNC_ITEM_2003 = FUNC_ITEM_2001 + 2;
    public static final int FUNC_ITEM_2004 = FUNC_ITEM_2001 + 3;
    public static final int FUNC_ITEM_2005 = FUNC_ITEM_2001 + 4;
    public static final int FUNC_ITEM_2006 = FUNC_ITEM_2001 + 5;
    public static final int FUNC_ITEM_2007 = FUNC_ITEM_2001 + 6;
    public static final int FUNC_ITEM_2008 = FUNC_ITEM_2001 + 7;
    public static final int FUNC_ITEM_2009 = FUNC_ITEM_2001 + 8;
    public static final int FUNC_ITEM_2010 = FUNC_ITEM_2001 + 9;
    public static final int FUNC_ITEM_2011 = FUNC_ITEM_2001 + 10;
    public static final int FUNC_ITEM_2012 = FUNC_ITEM_2001 + 11;
    public static final int FUNC_ITEM_2013 = FUNC_ITEM_2001 + 12;
    public static final int FUNC_ITEM_2014 = FUNC_ITEM_2001 + 13;
    public static final int FUNC_ITEM_2015 = FUNC_ITEM_2001 + 14;
    public static final int FUNC_ITEM_2016 = FUNC_ITEM_2001 + 15;

    // 子会话定义
    public static final int SUB_CONV_ITEM_3000 = 3000;
    public static final int SUB_CONV_ITEM_3001 = 3001;
    public static final int SUB_CONV_ITEM_3002 = 3002;
    public static final int SUB_CONV_ITEM_3003 = 3003;
    public static final int SUB_CONV_ITEM_3004 = 3004;
    public static final int SUB_CONV_ITEM_3005 = 3005;
    public static final int SUB_CONV_ITEM_3006 = 3006;
    /**
     * No constant in this group has the value 3007.
     */
    public static final int SUB_CONV_ITEM_3008 = 3008;
}
