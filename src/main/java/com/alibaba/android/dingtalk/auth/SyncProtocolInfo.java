/*
 * Bundles one sync protocol setting with its optional biz event listener and its package data
 * handler. AuthServiceImpl hands the protocol settings to the engine before it starts, and once a
 * user's manager exists it registers the listener and handler under the setting's biz type. All
 * three fields are set once, in the constructor.
 */
package com.alibaba.android.dingtalk.auth;

import com.alibaba.android.ark.AIMSyncPlusBizEventListener;
import com.alibaba.android.ark.AIMSyncPlusPackageDataHandler;
import com.alibaba.android.ark.AIMSyncProtocolInfo;

public class SyncProtocolInfo {

    private AIMSyncProtocolInfo syncProtocolInfo;
    private AIMSyncPlusBizEventListener bizEventListener;
    private AIMSyncPlusPackageDataHandler packageDataHandler;

    public SyncProtocolInfo(AIMSyncProtocolInfo syncProtocolInfo, AIMSyncPlusBizEventListener bizEventListener, AIMSyncPlusPackageDataHandler packageDataHandler) {
        this.syncProtocolInfo = syncProtocolInfo;
        this.bizEventListener = bizEventListener;
        this.packageDataHandler = packageDataHandler;
    }

    public AIMSyncProtocolInfo getSyncProtocolInfo() {
        return syncProtocolInfo;
    }

    public AIMSyncPlusBizEventListener getBizEventListener() {
        return bizEventListener;
    }

    public AIMSyncPlusPackageDataHandler getPackageDataHandler() {
        return packageDataHandler;
    }
}
