package com.alibaba.android.rimet.emoj;

import android.content.Context;
import android.util.SparseIntArray;

import com.alibaba.android.dingtalkbase.DingtalkBase;

/**
 * The app's emoji pictures, which EmojiconHandler loads by this class's name: the drawable
 * emoji_&lt;code point in hex&gt; of an emoji, as the emoji page lists them (0 for any other code point).
 */
public final class EmojIcons {

    /** The answers given so far, by code point: a text's every character is asked for. */
    private static final SparseIntArray RESOURCES = new SparseIntArray();

    private EmojIcons() {
    }

    public static synchronized int getEmojiResource(int codePoint) {
        int index = RESOURCES.indexOfKey(codePoint);
        if (index >= 0) {
            return RESOURCES.valueAt(index);
        }
        Context context = DingtalkBase.getInstance().getApplication();
        int resId = context == null ? 0 : context.getResources().getIdentifier(
                "emoji_" + Integer.toHexString(codePoint), "drawable", context.getPackageName());
        RESOURCES.put(codePoint, resId);
        return resId;
    }
}
