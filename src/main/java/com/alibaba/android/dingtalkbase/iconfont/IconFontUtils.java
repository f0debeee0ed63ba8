/*
 * Maps icon keys of the form prefix_name to fonts and glyph names. getFontName takes the part
 * before the first underscore to pick the asset iconfont_<prefix>.ttf, which is cached per prefix.
 * Keys without a prefix use the shared iconfont.ttf, loaded once. getIconName takes the part after
 * the underscore. The class also builds a three-entry ColorStateList for the disabled, pressed and
 * normal states.
 */
package com.alibaba.android.dingtalkbase.iconfont;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;

import java.util.HashMap;
import java.util.Map;

public class IconFontUtils {

    private static Typeface defaultTypeface;
    /**
     * Holds only fonts that loaded. A prefix that failed is tried again on every call, and null is
     * returned.
     */
    private static final Map<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface getDefaultTypeface() {
        return getTypeface(null);
    }

    /**
     * 按 "前缀_名称" 中的前缀获取对应的 {@link Typeface}（iconfont_前缀.ttf），无前缀时返回默认的 iconfont.ttf
     */
    public static Typeface getTypeface(CharSequence text) {
        String key = getFontName(text);

        // An empty prefix, as in "_home", also falls back to the default font.
        if (TextUtils.isEmpty(key)) {
            loadDefaultTypeface();
            return defaultTypeface;
        }

        if (typefaceCache.containsKey(key)) {
            return typefaceCache.get(key);
        }

        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(DingtalkBase.getInstance().getApplication().getAssets(),
                    "iconfont_" + key + ".ttf");
            typefaceCache.put(key, typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return typeface;
    }

    /**
     * 加载字体
     */
    public static void loadDefaultTypeface() {
        if (defaultTypeface == null) {
            synchronized (IconFontUtils.class) {
                // Checked again under the lock so that concurrent first calls create the font only
                // once. If loading fails, the field stays null and the next call tries again.
                if (defaultTypeface == null) {
                    try {
                        defaultTypeface = Typeface.createFromAsset(DingtalkBase.getInstance().getApplication().getAssets(),
                                "iconfont.ttf");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    private static String getFontName(CharSequence text) {
        if (text == null) {
            return null;
        }

        String id = text.toString();
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        if (id.contains("_")) {
            // For "a_b_c" this gives ["a", "b", "c"], so the font is "a" and the icon name is "b".
            // For "abc_" it gives ["abc"], so the font is "abc" while getIconName returns the
            // whole text.
            String[] splitedId = id.split("_");
            if (splitedId.length >= 1) {
                return splitedId[0];
            }
        }
        return null;
    }

    public static CharSequence getIconName(CharSequence text) {
        if (text == null) {
            return text;
        }

        String id = text.toString();
        if (TextUtils.isEmpty(id)) {
            return text;
        }

        if (id.contains("_")) {
            String[] splitedId = id.split("_");
            if (splitedId.length >= 2) {
                return splitedId[1];
            }
        }

        return text;
    }

    /**
     * 对TextView设置不同状态时其文字颜色。
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int disable) {
        // ColorStateList picks the first spec that matches, so the order matters. A disabled view
        // gets the disable color even while pressed, and the empty last spec matches every other
        // state as normal.
        int[] colors = new int[]{disable, pressed, normal};
        int[][] states = new int[3][];
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[2] = new int[0];
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

}
