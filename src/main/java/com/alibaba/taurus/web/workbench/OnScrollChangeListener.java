package com.alibaba.taurus.web.workbench;

/**
 * Scrolling of the page in a WebViewProxy: the current top and the change since the last call.
 */
public interface OnScrollChangeListener {
    void onScroll(int currentY, int offset);
}
