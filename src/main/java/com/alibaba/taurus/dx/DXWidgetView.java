/*
 * A FrameLayout that holds at most one rendered DinamicX view. Adding a new view removes the
 * previous one and lays out the new one at full width with wrapped height.
 */
package com.alibaba.taurus.dx;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class DXWidgetView extends FrameLayout {

    private View dxView;

    public DXWidgetView(Context context) {
        super(context);
    }

    public void addDXView(View view) {
        // A null view is ignored, and the current view stays in place.
        if (view == null) return;
        if (dxView != null) {
            removeView(dxView);
        }
        dxView = view;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(dxView, lp);
    }
}
