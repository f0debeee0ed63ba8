/*
 * Message that carries whether a shared screen has started or stopped showing; the flag is set
 * once at construction and read back through getState.
 */
package com.alibaba.taurus.avmeeting.impl.message;

import com.alibaba.dinggov.bundle.framework.message.Message;

/**
 * 传递分享画面开始或者结束
 */
public class ScreenShareStateMessage implements Message {
    private boolean shareScreenVisible;

    public boolean getState() {
        return shareScreenVisible;
    }

    public ScreenShareStateMessage(boolean shareScreenVisible) {
        this.shareScreenVisible = shareScreenVisible;
    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
