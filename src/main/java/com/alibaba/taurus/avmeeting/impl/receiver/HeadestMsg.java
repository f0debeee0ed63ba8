/*
 * A framework message that carries one boolean flag, with its thread mode fixed at 2.
 */
package com.alibaba.taurus.avmeeting.impl.receiver;

import com.alibaba.dinggov.bundle.framework.message.Message;

public class HeadestMsg implements Message {
    public boolean enable;

    public HeadestMsg(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
