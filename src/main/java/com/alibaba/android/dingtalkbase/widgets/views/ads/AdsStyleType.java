package com.alibaba.android.dingtalkbase.widgets.views.ads;

/**
 * How an ads badge is drawn; DtAdsView picks its layout by the value.
 */
public enum AdsStyleType {
    STYLE_REDDOT(0),
    STYLE_NUM(1),
    STYLE_NEW(2),
    STYLE_TEXT_IN_RED(3),
    STYLE_REDDOT_PIC_TEXT(4),
    STYLE_AVATAR_REDDOT(5),
    STYLE_TEXT_AVATAR_REDDOT(6);

    private final int value;

    AdsStyleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
