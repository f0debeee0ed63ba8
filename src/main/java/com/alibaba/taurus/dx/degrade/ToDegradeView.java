/*
 * Supplies the dx_to_degrade layout to the shared fallback view. Each constructor defers to
 * BaseDegradeView, which inflates it and handles refresh and touch.
 */
package com.alibaba.taurus.dx.degrade;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.taurus.im.kit.R;

public class ToDegradeView extends BaseDegradeView {

    public ToDegradeView(Context context) {
        super(context);
    }

    public ToDegradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToDegradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.dx_to_degrade;
    }
}
