/*
 * Builds DtIconFontDrawable instances from a string resource holding the icon key and a color
 * resource, then sets their width and height. The getIconDrawable overloads use a fixed 24dp
 * square, resolve resources through ContextUtils, and can pass the result through
 * IconUtils.wrapDrawable. The create methods resolve resources through the application held by
 * DingtalkBase, taking the size either from dimension resources or as raw pixels.
 */
package com.alibaba.android.dingtalkbase.iconfont;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.android.dingtalkui.icon.IconUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

/**
 * 用代码创建 icon 字体图标 Drawable 的工具类。
 */
public class IconViewUtil {

    public static Drawable getIconDrawable(int icon) {
        // Uses the theme's no-pressed icon color resource as the default color.
        return getIconDrawable(icon, R.color.ui_common_theme_no_pressed_icon_bg_v2, false);
    }

    public static Drawable getIconDrawable(int icon, boolean isWrap) {
        return getIconDrawable(icon, R.color.ui_common_theme_no_pressed_icon_bg_v2, isWrap);
    }

    /**
     * color is a color resource id, resolved with ContextCompat.getColor, not an ARGB value.
     */
    public static Drawable getIconDrawable(int icon, int color, boolean isWrap) {
        DtIconFontDrawable iconFontDrawable = new DtIconFontDrawable(
                ContextUtils.getContext().getString(icon),
                ContextCompat.getColor(
                        ContextUtils.getContext(),
                        color
                )
        );
        iconFontDrawable.setWidth(ContextUtils.getDimensionPixelSize(com.alibaba.android.dingtalkui.R.dimen.dp24));
        iconFontDrawable.setHeight(ContextUtils.getDimensionPixelSize(com.alibaba.android.dingtalkui.R.dimen.dp24));
        if (isWrap) {
            return IconUtils.wrapDrawable(iconFontDrawable);
        }
        return iconFontDrawable;
    }

    public static Drawable createIconDrawableWithDimens(int textResId, int colorResId, int widthResId,
                                                        int heightResId) {
        DtIconFontDrawable iconFontDrawable = new DtIconFontDrawable(DingtalkBase.getInstance().getApplication().getString(textResId), DingtalkBase.getInstance().getApplication().getResources().getColor(colorResId));
        // getDimension returns a float, which is truncated here, so 23.6 pixels becomes 23.
        iconFontDrawable.setWidth((int) DingtalkBase.getInstance().getApplication().getResources().getDimension(widthResId));
        iconFontDrawable.setHeight((int) DingtalkBase.getInstance().getApplication().getResources().getDimension(heightResId));
        return iconFontDrawable;
    }

    /**
     * Unlike createIconDrawableWithDimens, width and height are used as given, with no resource
     * lookup.
     */
    public static Drawable createIconDrawableWithPixels(int textResId, int colorResId, int widthPixels, int heightPixels) {
        DtIconFontDrawable iconFontDrawable = new DtIconFontDrawable(DingtalkBase.getInstance().getApplication().getString(textResId), DingtalkBase.getInstance().getApplication().getResources().getColor(colorResId));
        iconFontDrawable.setWidth(widthPixels);
        iconFontDrawable.setHeight(heightPixels);
        return iconFontDrawable;
    }
}
