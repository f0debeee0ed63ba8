/*
 * Receives state strings, each one of the FoldableConstants values, from OppoSplitScreenDelegate.
 */
package com.alibaba.android.dingtalkbase.foldable;

public interface ISplitScreenCallback {

    /**
     * 状态发生变化
     * @param state
     */
    void onStateChanged(String state);

}
