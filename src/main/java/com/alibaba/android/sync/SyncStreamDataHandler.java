package com.alibaba.android.sync;

import java.util.ArrayList;

/** Takes the data the sync engine dispatches on a stream, for the object types it names. */
public interface SyncStreamDataHandler {
    String description();

    ArrayList<Integer> supportTypes();

    void onReceived(ArrayList<SyncData> dataList, SyncDataExtend dataExtend, SyncStreamAck ack);
}
