package com.alibaba.android.dingtalkbase.video;

/**
 * Runs the video encoders; an encoder reports here when it has ended, so the next one can start.
 */
public interface IVideoEncodeController {

    void onEncoderFinished(IVideoEncoder encoder, boolean isSuccess);
}
