package com.alibaba.wukong.sync;

/** Hears that a sync stream's gap was too long to sync, so its data must be fetched afresh. */
public interface SyncEventListener {

    /** Called when the gap is too long; the ack is to be completed once the data is fetched. */
    void onTooLong2(SyncAck ack);
}
