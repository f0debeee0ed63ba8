package com.alibaba.android.dingtalk.auth.proxy;

import com.alibaba.android.dingtalk.auth.SyncProtocolInfo;

import java.util.List;

/**
 * Gives the auth service the sync protocols that the app's modules subscribe to.
 */
public interface RegisterSyncProtocolInfoProxy {
    List<SyncProtocolInfo> getSyncProtocolInfos();
}
