package com.alibaba.taurus.im.message;

import com.alibaba.dinggov.bundle.framework.message.Message;

/**
 * Sent when the IM session list sees the screen's configuration (its orientation) change;
 * receivers run on the main thread.
 */
public class OrientationChangedMessage implements Message {

    @Override
    public int getThreadMode() {
        return THREAD_MODE_MAIN;
    }
}
