package com.alibaba.dinggov.ui.paging.listener;

/** Told each time a loaded page has been handed to the list. */
public interface OnLoadingFinishListener {
    void onLoadingFinish();
}
