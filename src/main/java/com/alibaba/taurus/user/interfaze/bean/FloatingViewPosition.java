package com.alibaba.taurus.user.interfaze.bean;

import java.io.Serializable;

/**
 * Where a floating view sits: its offsets from the right and the bottom edge, -1 when unset.
 */
public class FloatingViewPosition implements Serializable {
    private final int right;
    private final int bottom;

    public FloatingViewPosition(int right, int bottom) {
        this.right = right;
        this.bottom = bottom;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
