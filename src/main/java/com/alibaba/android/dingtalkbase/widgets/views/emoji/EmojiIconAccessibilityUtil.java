package com.alibaba.android.dingtalkbase.widgets.views.emoji;

import java.util.Locale;

/** The spoken description of an emoji cell: the Unicode name of its code point, in lower case. */
public class EmojiIconAccessibilityUtil {

    public static String getDescription(int codePoint) {
        String name = Character.isValidCodePoint(codePoint) ? Character.getName(codePoint) : null;
        return name != null ? name.toLowerCase(Locale.ROOT) : "";
    }
}
