/*
 * Record for one window's host container: the show type and tag it was created for, the
 * FrameLayout holding its views, and two flags telling whether it was animated and whether removal
 * has started. It only stores values, and every field can be changed through its setter.
 */
package com.alibaba.android.dingtalkbase.unifyfloatwindow;

import android.widget.FrameLayout;

public class UnifyFloatWindowContainerData {
    private DDUnifyFloatWindowShowObject.SHOW_TYPE showType;
    private String tag;
    private FrameLayout container;
    /**
     * Stored as given; nothing in this class acts on it.
     */
    private boolean animated;
    /** Set once the window's removal has begun, so it is not shown again meanwhile. */
    private boolean removing;

    /**
     * removing is not a parameter and starts false.
     */
    public UnifyFloatWindowContainerData(DDUnifyFloatWindowShowObject.SHOW_TYPE showType, String tag, FrameLayout container, boolean animated) {
        this.showType = showType;
        this.tag = tag;
        this.container = container;
        this.animated = animated;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public DDUnifyFloatWindowShowObject.SHOW_TYPE getShowType() {
        return showType;
    }

    public void setShowType(DDUnifyFloatWindowShowObject.SHOW_TYPE showType) {
        this.showType = showType;
    }

    public boolean isRemoving() {
        return removing;
    }

    public void setRemoving(boolean removing) {
        this.removing = removing;
    }
}
