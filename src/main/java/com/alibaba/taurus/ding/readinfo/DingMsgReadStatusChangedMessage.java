package com.alibaba.taurus.ding.readinfo;

import com.alibaba.dinggov.bundle.framework.message.Message;

/**
 * Sent through BundlePlatform when dings are marked read, so the ding lists update on the main
 * thread. Type 1: the ding whose id is content was read. Type 2: every ding of the tab count was
 * read.
 */
public class DingMsgReadStatusChangedMessage implements Message {

    public static final int TYPE_ONE_READ = 1;
    public static final int TYPE_ALL_READ = 2;

    public int type;
    /** the tab index, for type 2 */
    public int count;
    /** the ding id, for type 1 */
    public String content;

    public DingMsgReadStatusChangedMessage(String dingId) {
        this.type = TYPE_ONE_READ;
        this.content = dingId;
    }

    public DingMsgReadStatusChangedMessage(int tab) {
        this.type = TYPE_ALL_READ;
        this.count = tab;
    }

    @Override
    public int getThreadMode() {
        return THREAD_MODE_MAIN;
    }
}
