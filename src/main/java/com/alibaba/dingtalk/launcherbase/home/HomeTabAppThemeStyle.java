/*
 * Value object for a tab's look: highlight, icon and tint colors, and shadow and animation flags,
 * all final. Equality covers all five fields, so two styles built from the same values compare
 * equal and hash alike.
 */
package com.alibaba.dingtalk.launcherbase.home;

import java.util.Objects;

/**
 * Shell tab 样式
 */
public class HomeTabAppThemeStyle {
    // 是否突出按钮
    public final boolean highlighted;
    // 前景色
    public final int iconColor;
    // 是否有阴影
    public final boolean shadowed;

    public final int tintColor;

    public final boolean animated;


    /**
     * Defaults animated to false.
     */
    public HomeTabAppThemeStyle(boolean highlighted, int iconColor, boolean shadowed, int tintColor) {
        this(highlighted, iconColor, shadowed, tintColor, false);
    }

    public HomeTabAppThemeStyle(boolean highlighted, int iconColor, boolean shadowed, int tintColor, boolean animated) {
        this.highlighted = highlighted;
        this.iconColor = iconColor;
        this.shadowed = shadowed;
        this.tintColor = tintColor;
        this.animated = animated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomeTabAppThemeStyle that = (HomeTabAppThemeStyle) o;
        return highlighted == that.highlighted &&
                iconColor == that.iconColor &&
                shadowed == that.shadowed &&
                tintColor == that.tintColor &&
                animated == that.animated
                ;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, keeping the two consistent.
        return Objects.hash(highlighted, iconColor, shadowed, tintColor, animated);
    }

    /**
     * Null-tolerant comparison: true for the same reference, including both null; false when only
     * oldItem is null; otherwise equals decides, which returns false for a null newItem.
     */
    public static boolean areEqual(HomeTabAppThemeStyle oldItem, HomeTabAppThemeStyle newItem) {
        if(oldItem == newItem) {
            return true;
        }
        if(oldItem == null) {
            return false;
        }
        return oldItem.equals(newItem);
    }
}
