package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Told when a sync topic starts and ends a round. */
public interface AIMSyncPlusTopicEventListener {
    void OnStartSyncServer();

    void OnEndSyncServer(boolean hasMore);
}
