package com.alibaba.wukong.push;

import java.util.List;

/** Told, on the main thread, of the custom data that the server syncs to the app. */
public interface WKSyncPushListener {

    void onSyncDataReceived(List<CustomSyncData> data);
}
