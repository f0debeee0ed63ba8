package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.graphics.Color;

/**
 * The banner item of a planned lucky-time red-packet bomb: the plain item in the bomb's colour.
 */
public class LuckyTimeBombBannerView extends LuckyTimeBannerView {

    public LuckyTimeBombBannerView(Context context) {
        super(context);
    }

    @Override
    protected int getBannerColor() {
        return Color.rgb(0xF5, 0x8A, 0x00);
    }
}
