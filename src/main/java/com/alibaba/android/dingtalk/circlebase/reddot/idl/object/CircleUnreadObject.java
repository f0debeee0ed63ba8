/*
 * Holds an unread count with the timestamp of the latest item; strick unread sets only the count.
 */
package com.alibaba.android.dingtalk.circlebase.reddot.idl.object;

public class CircleUnreadObject {

    private int count;

    private long latestTs;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLatestTs() {
        return latestTs;
    }

    public void setLatestTs(long latestTs) {
        this.latestTs = latestTs;
    }


}
