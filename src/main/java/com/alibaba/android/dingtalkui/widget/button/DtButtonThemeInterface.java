package com.alibaba.android.dingtalkui.widget.button;

/** The colours of a button in its normal, pressed and disabled states, with its stroke and shape. */
public interface DtButtonThemeInterface {
    int getStrokeWidth();

    int getStrokeColor();

    int getStrokePressedColor();

    int getStrokeDisabledColor();

    int getBackgroundColor();

    int getBackgroundPressedColor();

    int getBackgroundDisabledColor();

    int getTextColor();

    int getTextPressedColor();

    int getTextDisabledColor();

    int getCornerRadius();

    int getTextStyle();

    void setBackgroundColor(int color);

    void setTextColor(int color);

    int getDividerColor();

    int getDividerWidth();

    /** The colour a skin or layout gives the button: its background. */
    default void setVariableColor(int color) {
        setBackgroundColor(color);
    }

    default int getVariableColor() {
        return getBackgroundColor();
    }
}
