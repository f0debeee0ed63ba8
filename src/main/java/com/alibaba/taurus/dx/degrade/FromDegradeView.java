/*
 * Supplies the dx_from_degrade layout to the shared fallback view. Every constructor defers to
 * BaseDegradeView, which inflates that layout and handles refresh and touch.
 */
package com.alibaba.taurus.dx.degrade;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.taurus.im.kit.R;

public class FromDegradeView extends BaseDegradeView {

    public FromDegradeView(Context context) {
        super(context);
    }

    public FromDegradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FromDegradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.dx_from_degrade;
    }

}
