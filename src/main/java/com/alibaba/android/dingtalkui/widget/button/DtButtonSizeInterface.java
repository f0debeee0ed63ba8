package com.alibaba.android.dingtalkui.widget.button;

/**
 * The measures of a button of one size, in pixels. A size supplies the measures it defines; the
 * others read as 0 (false for the flags).
 */
public interface DtButtonSizeInterface {
    default int getHorizontalPadding() {
        return 0;
    }

    default int getTextSize() {
        return 0;
    }

    default int getHeight() {
        return 0;
    }

    default int getMinHeight() {
        return 0;
    }

    default int getCornerRadius() {
        return 0;
    }

    default int getPaddingTiny() {
        return 0;
    }

    default int getPaddingSmall() {
        return 0;
    }

    default int getPaddingMedium() {
        return 0;
    }

    default int getIconSize() {
        return 0;
    }

    default int getIconMargin() {
        return 0;
    }

    default int getStrokeWidth() {
        return 0;
    }

    default boolean isRounded() {
        return false;
    }

    default boolean isLarge() {
        return false;
    }

    default boolean isFullWidth() {
        return false;
    }
}
