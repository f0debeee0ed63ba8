package com.alibaba.taurus.im.message;

import com.alibaba.dinggov.bundle.framework.message.Message;

/**
 * Sent when the IM session list (MessageFragment) is shown again; receivers run on the main thread.
 */
public class MessageFragmentVisibleMessage implements Message {

    @Override
    public int getThreadMode() {
        return THREAD_MODE_MAIN;
    }
}
