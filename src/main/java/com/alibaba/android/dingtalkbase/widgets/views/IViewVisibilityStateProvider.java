package com.alibaba.android.dingtalkbase.widgets.views;

import android.view.View;

/** A view that tells listeners when its own visibility changes. */
public interface IViewVisibilityStateProvider {

    interface IViewVisibilityChangeListener {
        void onVisibilityChanged(View changedView, int visibility);
    }

    void addIViewVisibilityChangeListener(IViewVisibilityChangeListener observer);

    void removeIViewVisibilityChangeListener(IViewVisibilityChangeListener observer);

    void clearAllIViewVisibilityChangeListener();
}
