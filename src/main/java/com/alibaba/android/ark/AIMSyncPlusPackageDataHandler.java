package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Handles sync data of one biz type. */
public interface AIMSyncPlusPackageDataHandler {
    String GetTag();

    ArrayList<Integer> SupportTypes();

    void OnReceived(ArrayList<AIMSyncData> data, AIMSyncDataExtend extend, AIMSyncPlusAck ack);
}
