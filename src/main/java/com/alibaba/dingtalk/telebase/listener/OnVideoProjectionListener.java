/*
 * Callback contract for video projection: start, state changes as an int state, stop, and errors
 * as an int code.
 */
package com.alibaba.dingtalk.telebase.listener;

public interface OnVideoProjectionListener {

    /**
     * 视频推流开始
     */
    public void onProjectionStart();

    /**
     * 视频推流状态改变
     */
    public void onProjectionStateChanged(int state);

    /**
     * 视频推流已停止
     */
    public void onProjectionStop();

    /**
     * 视频推流错误
     */
    public void onProjectionError(int errorCode);
}
