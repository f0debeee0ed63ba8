/*
 * Shared string keys and int codes for rich-text content; the TYPE_ values 1 to 10 are the inputs
 * that RichTextLineInfoFactory.createLineInfo maps to LineInfo subclasses, and each code is
 * distinct.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

/**
 * 富文本的一些常量字符
 */
public class RichTextConstant {

    public static final String ORDERED_LIST = "orderedList";
    public static final String TABLE = "table";
    public static final String CODE_BLOCK = "codeBlock";

    public static final String UID = "uid";
    public static final String AT_ID = "atId";
    public static final String NICK = "nick";

    public static final String URL = "url";

    public static final String TEXT = "text";
    public static final String SIZE = "size";
    public static final String BOLD = "bold";
    public static final String ITALIC = "italic";
    public static final String LINE_HEIGHT = "lineHeight";
    public static final String LIGHT_COLOR = "lightColor";
    public static final String DARK_COLOR = "darkColor";
    public static final String COLOR_TOKEN = "colorToken";
    public static final String LINE_HEIGHT_TOKEN = "lineHeightToken";
    public static final String COLOR_TOKEN_V2 = "colorTokenV2";
    public static final String SIZE_TOKEN = "sizeToken";


    /**
     * Ends in "profile=", so whatever is appended becomes the value of the profile query
     * parameter.
     */
    public static final String PROFILE_LINK_PREFIX = "dingtalk://dingtalkclient/page/profile?profile=";

    /**
     * 行类型
     */
    public static final int TYPE_TEXT = 1;
    /**
     * Each line type needs a matching branch in RichTextLineInfoFactory, which throws for any code
     * it does not handle, such as 0 or 11.
     */
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_QUOTE = 3;
    public static final int TYPE_FALLBACK = 4;
    public static final int TYPE_NEW_LINE = 5;
    public static final int TYPE_PARAGRAPH_SPACE = 6;
    public static final int TYPE_DIVIDER = 7;
    public static final int TYPE_LIST = 8;
    public static final int TYPE_TABLE = 9;
    public static final int TYPE_CODE = 10;

    /**
     * 对齐方式
     */
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_CENTER = "center";
    public static final String ALIGN_RIGHT = "right";

    /**
     * 垂直对齐方式
     */
    public static final String VALIGN_TOP = "top";
    /**
     * ALIGN_CENTER and VALIGN_CENTER share the value "center", so the value alone does not tell
     * horizontal from vertical alignment.
     */
    public static final String VALIGN_CENTER = "center";
    public static final String VALIGN_BOTTOM = "bottom";

    /**
     * TAG_TEXT has the same value as TEXT, so the string "text" matches both the tag and the style
     * key.
     */
    public static final String TAG_TEXT = "text";
    public static final String TAG_AT = "at";
    public static final String TAG_LINK = "link";
    public static final String TAG_IMAGE = "image";
    public static final String TAG_QUOTE = "quote";
    public static final String TAG_NEW_LINE = "newLine";
    public static final String TAG_PARAGRAPH_SPACE = "paragraphSpace";
    public static final String TAG_DIVIDER = "divider";
    public static final String TAG_UNORDERED_LIST = "unorderedList";
}
