package com.alibaba.android.dingtalkui.widget.button;

/** The measures of a round button: its diameter and the size of its background icon, in pixels. */
public interface DtRoundBtnSizeInterface extends DtButtonSizeInterface {
    default float getDiameter() {
        return getHeight();
    }

    default int getBgIconSize() {
        return getHeight();
    }
}
