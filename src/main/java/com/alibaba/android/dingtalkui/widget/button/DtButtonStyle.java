package com.alibaba.android.dingtalkui.widget.button;

import android.content.res.ColorStateList;

/** A button's look: its theme's colours in each state together with its size. */
public class DtButtonStyle {
    private static final int[][] STATES = new int[][]{
            new int[]{android.R.attr.state_pressed},
            new int[]{-android.R.attr.state_enabled},
            new int[]{}
    };

    private final DtButtonThemeInterface theme;
    private final DtButtonSizeInterface size;

    public DtButtonStyle(DtButtonThemeInterface theme, DtButtonSizeInterface size) {
        this.theme = theme;
        this.size = size;
    }

    public DtButtonThemeInterface getTheme() {
        return theme;
    }

    public DtButtonSizeInterface getSize() {
        return size;
    }

    /** The text colour when pressed, when disabled and otherwise. */
    public ColorStateList getTextColor() {
        return new ColorStateList(STATES, new int[]{theme.getTextPressedColor(), theme.getTextDisabledColor(), theme.getTextColor()});
    }

    /** The text size of the button's size, in pixels. */
    public int getTextSize() {
        return size.getTextSize();
    }

    public int getBgNormalColor() {
        return theme.getBackgroundColor();
    }

    public int getBgPressedColor() {
        return theme.getBackgroundPressedColor();
    }

    public int getBgDisabledColor() {
        return theme.getBackgroundDisabledColor();
    }

    /** A progress spinner on the button takes the colour of its text. */
    public int getLoadingColor() {
        return theme.getTextColor();
    }
}
