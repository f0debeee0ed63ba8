package com.alibaba.android.sync;

/** Told of a stream's sync rounds and of the rebase data pushed to it. */
public interface SyncStreamEventListener {
    String description();

    void onRebase(SyncDataExtend dataExtend, SyncStreamAck ack);

    void onStartSync(boolean isRebase);

    void onEndSync(boolean isRebase);
}
