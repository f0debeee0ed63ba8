package com.alibaba.android.dingtalkim.channelsource;

/**
 * Merges channel sync payloads into the org list: loadLocalData, then handleChannelData per
 * payload, then commitData.
 */
public interface IChannelDataHandler {
    void loadLocalData();

    void handleChannelData(String data);

    boolean commitData();
}
