/*
 * Message carrying a count that is zero by default and can be set at construction or later through
 * setCount. getmCount reads the count back, and the thread mode is 2, as for the package's other
 * messages.
 */
package com.alibaba.taurus.user.interfaze.bean;

import com.alibaba.dinggov.bundle.framework.message.Message;

public class UserApplyMessage implements Message {

    private int mCount;

    public UserApplyMessage() {
    }

    public UserApplyMessage(int mCount) {
        this.mCount = mCount;
    }

    public int getmCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
