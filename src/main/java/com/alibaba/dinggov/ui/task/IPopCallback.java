package com.alibaba.dinggov.ui.task;

/** Told when a pop task's dialog shows and when it is dismissed. */
public interface IPopCallback {
    void onShow();

    void onDismiss();
}
