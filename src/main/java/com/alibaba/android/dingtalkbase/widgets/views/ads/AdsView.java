package com.alibaba.android.dingtalkbase.widgets.views.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkbase.dingui.rds.DtAdsView;

/**
 * The ads badge that layouts and screens name; it draws as DtAdsView does.
 */
public class AdsView extends DtAdsView {

    public AdsView(Context context) {
        super(context);
    }

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
