package com.alibaba.android.dingtalkim.mdrender.layout;

import android.content.Context;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkim.R;

/**
 * The colours and text size that rendered markdown takes. DEFAULT is read from the app's
 * resources and read again by refresh() when the dark theme switches.
 */
public class RenderStyle {
    public static RenderStyle DEFAULT = load();

    private final int textColor;
    private final int linkColor;
    /** In sp. */
    private final float textSize;

    public RenderStyle(int textColor, int linkColor, float textSize) {
        this.textColor = textColor;
        this.linkColor = linkColor;
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public float getTextSize() {
        return textSize;
    }

    /** Reads DEFAULT again from the current resources (after a theme switch). */
    public static void refresh() {
        DEFAULT = load();
    }

    private static RenderStyle load() {
        Context context = DingtalkBase.getInstance() == null ? null : DingtalkBase.getInstance().getApplication();
        if (context == null) {
            return new RenderStyle(0xFF171A1D, 0xFF3296FA, 16f);
        }
        return new RenderStyle(context.getResources().getColor(R.color.ui_common_theme_text_color),
                context.getResources().getColor(R.color.ui_common_link_color), 16f);
    }
}
