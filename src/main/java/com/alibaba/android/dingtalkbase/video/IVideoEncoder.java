package com.alibaba.android.dingtalkbase.video;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/**
 * One video compression job; the listener receives the path of the file to send. The controller
 * starts it with encode() and hears when it ends.
 */
public interface IVideoEncoder {

    void setScale(double scale);

    void setController(IVideoEncodeController controller);

    /** False once compression failed for good or is disabled, so the original may be sent. */
    boolean canCompress();

    void setListener(ApiEventListener<String> listener);

    void setUseHighQuality(boolean useHighQuality);

    void restartEncode(double scale, int flag);

    void encode();

    void cancel();
}
