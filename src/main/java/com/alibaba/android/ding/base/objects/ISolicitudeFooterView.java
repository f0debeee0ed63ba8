/*
 * Abstract RelativeLayout for a footer view. It forwards every standard view constructor to the
 * parent and leaves one refresh method for subclasses to implement.
 */
package com.alibaba.android.ding.base.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class ISolicitudeFooterView extends RelativeLayout {

    public ISolicitudeFooterView(Context context) {
        super(context);
    }

    public ISolicitudeFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ISolicitudeFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ISolicitudeFooterView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Takes no arguments, so a subclass has to get any data it shows from its own state.
     */
    public abstract void refresh();

}
