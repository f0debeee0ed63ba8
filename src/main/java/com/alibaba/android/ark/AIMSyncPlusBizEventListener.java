package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Told of sync events of one biz type. */
public interface AIMSyncPlusBizEventListener {
    String GetTag();

    boolean OnDispatchRetryFailed(ArrayList<AIMSyncData> data);

    void OnTooLong2(AIMSyncDataExtend extend, AIMSyncPlusAck ack);
}
