/*
 * Pairs a caller-built view with the LinearLayout parameters used to add it to the float window's
 * expand list. DtFloatWindowView adds at most three such items and skips any item whose view is
 * null.
 */
package com.alibaba.android.dingtalkui.floatwindow.model;

import android.view.View;
import android.widget.LinearLayout;

/**
 * <pre>
 * 功能描述：
 *     - 浮窗展开item的描述信息
 * </pre>
 */
public class DtFloatWindowExpandItemDesc {

    /**
     * 展开部分的view
     */
    private View view;

    /**
     * 展开部分的布局参数
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * A null view makes the view skip this item.
     */
    public DtFloatWindowExpandItemDesc(View view, LinearLayout.LayoutParams layoutParams) {
        this.view = view;
        this.layoutParams = layoutParams;
    }

    public LinearLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(LinearLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
