/*
 * Abstract RelativeLayout for an ads view. It passes all four standard view constructors through
 * to the parent and requires subclasses to implement refresh.
 */
package com.alibaba.android.ding.base.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalk.ads.base.models.DingAdsStyleObject;

public abstract class IDingAdsView extends RelativeLayout {

    public IDingAdsView(Context context) {
        super(context);
    }

    public IDingAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IDingAdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from Android API level 21, so this
     * overload is usable only there.
     */
    public IDingAdsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Subclasses receive the flag and style object as given; this base reads neither of them.
     */
    public abstract void refresh(int flag, DingAdsStyleObject adsStyle);
}
