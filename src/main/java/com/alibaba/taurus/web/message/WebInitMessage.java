package com.alibaba.taurus.web.message;

import com.alibaba.dinggov.bundle.framework.message.Message;

/**
 * Sent once the web module has started and WebService is registered, so modules that could not
 * add their JS APIs earlier add them now.
 */
public class WebInitMessage implements Message {

    @Override
    public int getThreadMode() {
        return THREAD_MODE_POSTING;
    }
}
