/*
 * Callbacks a recorder uses to report that recording started or stopped, with the output path, or
 * that it failed, with an error code and message.
 */
package com.alibaba.taurus.media.audio;

public interface RecordStatusListener {
    /**
     * 录制开始后
     */
    void onRecordStarted(String outputPath);

    /**
     * 录制结束后
     */
    void onRecordStopped(String outputPath);

    /**
     * 录制出错
     */
    void onRecordError(String errorCode, String errorMessage);
}
