package com.alibaba.dinggov.foundation.account;

import com.alibaba.dinggov.bundle.framework.message.Message;

/**
 * Posted when the account changes; type tells how (1 when the user has logged in, 3 when the
 * user has logged out). Delivered on the main thread.
 */
public class CommonAccountMessage implements Message {
    private final int type;

    public CommonAccountMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The type, read as the account action. */
    public int getAction() {
        return type;
    }

    /** The message carries nothing beyond its type. */
    public Object getContent() {
        return null;
    }

    @Override
    public int getThreadMode() {
        return THREAD_MODE_MAIN;
    }
}
