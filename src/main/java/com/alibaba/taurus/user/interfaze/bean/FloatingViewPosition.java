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

    /** The first offset under the name the floating view uses. */
    public int getX() {
        return right;
    }

    public int getY() {
        return bottom;
    }

    /** False while either offset is unset (-1). */
    public boolean isValid() {
        return right >= 0 && bottom >= 0;
    }
}
