package com.alibaba.taurus.uikit.widget.floatingview.listener;

import com.alibaba.taurus.uikit.widget.floatingview.FloatRootView;

/**
 * Told when a floating view is tapped without being dragged.
 */
public interface FloatClickListener {

    void onClick(FloatRootView view);
}
