package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Acknowledges a batch of sync data as handled. */
public interface AIMSyncPlusAck {
    void Success();
}
