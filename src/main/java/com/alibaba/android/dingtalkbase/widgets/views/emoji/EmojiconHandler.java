/*
 * Maps Unicode code points to emoji drawable ids and attaches EmojiconSpan objects over matching
 * characters in a Spannable. Lookups try a small built-in table first, then call a
 * getEmojiResource method found once by reflection and cached in static fields. addEmojis clears
 * old spans, walks the text by code point, skips a base character followed by a skin tone modifier
 * when the config enables that, and can stop after a span limit. It also has helpers that turn a
 * code point into a string and measure font height.
 */
package com.alibaba.android.dingtalkbase.widgets.views.emoji;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.BaseCoreGrayUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;

import java.lang.reflect.Method;

public final class EmojiconHandler {
    public static int                                                  thumbsUpCodePoint      = 0x1f44d;                                                                    //代表thumbsUp codePoint
    /**
     * Filled at most once by loadEmojiResource. Both stay null if the class or method cannot be
     * found.
     */
    private static Class                                               emojIconsClass;
    private static Method                                              getEmojiResourceMethod;
    /**
     * Built-in drawables. SparseIntArray.get returns 0 for a missing key, which callers treat as
     * "not here".
     */
    private static final android.util.SparseIntArray emojiResources         = new android.util.SparseIntArray();
    private static final java.util.Set<Integer>      skinToneModifiers      = new java.util.HashSet<Integer>();           // Unicode skin tone modifier code points
    /**
     * Set before the reflective lookup is tried, so a failed lookup is never retried.
     */
    private static volatile boolean                    lookupDone             = false;
    /**
     * Read lazily from the config on the first addEmojis call and then kept for the life of the
     * process.
     */
    private static Boolean                             skinToneEnabled;

    private EmojiconHandler() {
    }

    static {
        skinToneModifiers.add(0x1F3FB); // light skin tone
        skinToneModifiers.add(0x1F3FC); // medium-light skin tone
        skinToneModifiers.add(0x1F3FD); // medium skin tone
        skinToneModifiers.add(0x1F3FE); // medium-dark skin tone
        skinToneModifiers.add(0x1F3FF); // dark skin tone
        // Drawables bundled in this module, looked up before the reflective lookup
        emojiResources.put(0x1F4C5, com.alibaba.android.dingtalkbase.R.drawable.emoji_1f4c5);
        emojiResources.put(0x1F334, com.alibaba.android.dingtalkbase.R.drawable.emoji_1f334);
        emojiResources.put(0x1F4AC, com.alibaba.android.dingtalkbase.R.drawable.emoji_1f4ac);
    }

    /**
     * Built-in table first, then the reflective source. Returns 0 when neither knows the code
     * point.
     */
    public static int getDrawableResId(int codePoint) {
        int resId = emojiResources.get(codePoint);

        if (resId != 0)
            return resId;

        // 延迟加载表情图标
        return loadEmojiResource(codePoint);
    }

    public static void addEmojis(Context context, Spannable spannable, int size) {
        addEmojis(context, spannable, size, false);
    }

    /**
     * Convert emoticon/emoji characters into their span equivalent.
     */
    public static void addEmojis(Context context, Spannable spannable, int size, boolean useInputLimit) {
        if (null == spannable) {
            return;
        }

        int textLength = spannable.length();
        // Old spans are removed first so repeated scans of the same text do not stack spans.
        EmojiconSpan[] oldSpans = spannable.getSpans(0, textLength, EmojiconSpan.class);

        for (int i = 0; i < oldSpans.length; i++) {
            spannable.removeSpan(oldSpans[i]);
        }

        int index = 0;
        int emojiCount = 0;
        int maxEmojiCount = BaseCoreGrayUtil.getEmojiconMaxLimitCount();

        while (index < textLength) {
            // Stop adding spans once the limit is exceeded
            if (useInputLimit && emojiCount > maxEmojiCount) {
                return;
            }

            int codePoint = Character.codePointAt(spannable, index);
            // Supplementary characters such as emoji take two chars, so the index advances by
            // charCount, not by 1.
            int charCount = Character.charCount(codePoint);

            if (skinToneEnabled == null) {
                synchronized (EmojiconHandler.class) {
                    if (skinToneEnabled == null) {
                        skinToneEnabled = com.alibaba.android.dingtalkbase.DingtalkBase.getInstance().getFeature().isSkinToneEmojiEnabled();
                    }
                }
            }

            if (skinToneEnabled) {
                int nextIndex = index + charCount;
                if (nextIndex < textLength) {
                    int nextCodePoint = Character.codePointAt(spannable, nextIndex);
                    // Example: thumbs-up followed by U+1F3FB gets no span. The index moves onto
                    // the modifier, which is then handled as its own code point on the next pass.
                    if (skinToneModifiers.contains(nextCodePoint)) {
                        index = nextIndex;
                        continue; // leave a code point followed by a skin tone modifier without a span.
                    }
                }
            }

            int resourceId = 0;
            // Code points up to 255 (Latin-1) are never looked up.
            if (codePoint > 255) {
                resourceId = getDrawableResId(codePoint);
            }

            if (resourceId > 0) {
                EmojiconSpan span = new EmojiconSpan(context, resourceId, size);
                // Exclusive bounds keep text typed at either edge outside the span.
                spannable.setSpan(span, index, index + charCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                emojiCount++;
            }

            index += charCount;
        }
    }

    /**
     * Get the drawable resource id for a code point
     *
     * @param text Text that is being looked up
     * @return resource Id, otherwise 0
     */
    public static int getDrawableResIdForText(String text) {
        // Null or empty text yields 0. Otherwise only the first code point is looked up.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        int codePoint = text.codePointAt(0);
        int resId = emojiResources.get(codePoint);

        if (resId != 0)
            return resId;

        // 延迟加载表情图标
        return loadEmojiResource(codePoint);
    }

    /**
     * Calls the cached static method with a null receiver. Any Throwable during lookup or
     * invocation results in 0.
     */
    private static int loadEmojiResource(int codePoint) {
        try {
            if (!lookupDone && emojIconsClass == null) {
                lookupDone = true;
                emojIconsClass = Class.forName("com.alibaba.android.rimet.emoj.EmojIcons");
                if (emojIconsClass != null) {
                    getEmojiResourceMethod = emojIconsClass.getMethod("getEmojiResource", int.class);
                }
            }
            if (getEmojiResourceMethod != null) {
                return (Integer) getEmojiResourceMethod.invoke(null, codePoint);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean isEmojiAvailable() {
        // Probes with one code point only to trigger the one-time lookup. The answer depends only
        // on whether the method was found.
        if (!lookupDone)
            loadEmojiResource(0x1F004);

        return getEmojiResourceMethod != null;
    }

    /**
     * Returns null when Character.toChars rejects the value. In debug mode the exception is
     * rethrown instead.
     */
    public static String codePointToString(int codePoint) {
        String empty = null;
        try {
            //TODO  codePoint 有可能得value大于 Character.MAX_CODE_POINT  这里先catch住异常，进行上报，方便排查
            empty = new String(Character.toChars(codePoint));
        } catch (Exception e) {
            e.printStackTrace();
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw e;
            }
            TraceUtils.trace("dingtalkbase", null,
                    StringUtils.concat(new String[]{"[EmojiconHandler] getEmojiText exception:", e.toString()}));
        }
        return empty;
    }

    public static int getFontHeight(Paint paint, float textSize, Typeface typeface) {
        // textSize and typeface are used only when no paint is given. Otherwise the given paint's
        // own settings decide.
        if (paint == null) {
            paint = new Paint();
            paint.setTextSize(textSize);
            paint.setTypeface(typeface);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative and descent positive, so their difference is the full glyph height.
        return (int) (fm.descent - fm.ascent);
    }
}
