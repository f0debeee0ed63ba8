/*
 * onResultClick receives ACTION_CONFIRM (1) or ACTION_RETRY (2) from the result dialog.
 */
package com.alibaba.dingtalk.sharebase;

/**
 *  分享结果弹框回调
 */
public interface OnShareResultClickListener {
    public static final int ACTION_CONFIRM = 1;
    public static final int ACTION_RETRY = 2;

    void onResultClick(int action);
}
