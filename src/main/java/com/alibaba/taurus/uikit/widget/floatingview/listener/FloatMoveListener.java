package com.alibaba.taurus.uikit.widget.floatingview.listener;

/**
 * Told where a dragged floating view came to rest: its distances in pixels from the right and
 * bottom edges of its parent.
 */
public interface FloatMoveListener {

    void onMoveUp(float x, float y);
}
