/*
 * Turns a list of sync configs into the protocol descriptions handed to the sync registration
 * interface, two per config, each tied to the same listener and data handler. The constructor
 * stores the configs and both callbacks, and getSyncProtocolInfos rebuilds the list from them on
 * every call. Which two protocol names a config gets, and whether they are reliable, depends only
 * on its bizType.
 */
package com.alibaba.taurus.im.sync;

import com.alibaba.android.ark.AIMSyncPlusBizEventListener;
import com.alibaba.android.ark.AIMSyncPlusPackageDataHandler;
import com.alibaba.android.ark.AIMSyncProtocolInfo;
import com.alibaba.android.ark.AIMSyncProtocolType;
import com.alibaba.android.dingtalk.auth.SyncProtocolInfo;
import com.alibaba.android.dingtalk.auth.proxy.RegisterSyncProtocolInfoProxy;
import com.alibaba.taurus.im.sync.model.SyncConfigModel;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.ArrayList;
import java.util.List;

public class SyncProtocolInfoProxy implements
        RegisterSyncProtocolInfoProxy {

    private static final String TAG = "SyncProtocolInfoProxy";

    public static final String PROTOCOL_SYNC = "sync";
    private static final String PROTOCOL_SYNCA = "synca";
    private static final String PROTOCOL_PARA = "para";

    /**
     * Set once by the constructor and never reassigned, so every call reads the same config list
     * and shares one handler and one listener across all built entries.
     */
    private List<SyncConfigModel> syncConfigs = null;
    private AIMSyncPlusPackageDataHandler packageDataHandler = null;
    private AIMSyncPlusBizEventListener bizEventListener = null;

    public SyncProtocolInfoProxy(final List<SyncConfigModel> syncConfigs,
            final AIMSyncPlusPackageDataHandler packageDataHandler,
            final AIMSyncPlusBizEventListener bizEventListener) {
        super();
        this.syncConfigs = syncConfigs;
        this.packageDataHandler = packageDataHandler;
        this.bizEventListener = bizEventListener;
    }

    @Override
    public List<SyncProtocolInfo> getSyncProtocolInfos() {
        List<SyncProtocolInfo> syncProtocolInfos = new ArrayList<SyncProtocolInfo>();

        // syncConfigs must be non-null, since the for-each dereferences it; an empty list yields
        // an empty result. Each config adds exactly two entries in config order, so 3 configs give
        // 6 entries.
        for (SyncConfigModel syncConfig : syncConfigs) {
            // bizType 1 gets "sync" followed by "synca", both RELIABLE.
            if (syncConfig.getBizType() == 1) {
                AIMSyncProtocolInfo syncProtocolInfo = new AIMSyncProtocolInfo(PROTOCOL_SYNC, syncConfig.getBizType(), SyncManager.APP_NAME, AIMSyncProtocolType.RELIABLE);
                SyncProtocolInfo syncProtocolInfo2 = new SyncProtocolInfo(syncProtocolInfo, bizEventListener, packageDataHandler);

                AIMSyncProtocolInfo syncProtocolInfo3 = new AIMSyncProtocolInfo(PROTOCOL_SYNCA, syncConfig.getBizType(), SyncManager.APP_NAME, AIMSyncProtocolType.RELIABLE);
                SyncProtocolInfo syncProtocolInfo4 = new SyncProtocolInfo(syncProtocolInfo3, bizEventListener, packageDataHandler);

                syncProtocolInfos.add(syncProtocolInfo2);
                syncProtocolInfos.add(syncProtocolInfo4);
            } else {
                // Every other bizType gets "synca" RELIABLE first.
                AIMSyncProtocolInfo syncProtocolInfo = new AIMSyncProtocolInfo(PROTOCOL_SYNCA, syncConfig.getBizType(), SyncManager.APP_NAME, AIMSyncProtocolType.RELIABLE);
                SyncProtocolInfo syncProtocolInfo2 = new SyncProtocolInfo(syncProtocolInfo, bizEventListener, packageDataHandler);

                // "para" is the only protocol registered as UNRELIABLE.
                AIMSyncProtocolInfo syncProtocolInfo3 = new AIMSyncProtocolInfo(PROTOCOL_PARA, syncConfig.getBizType(), SyncManager.APP_NAME, AIMSyncProtocolType.UNRELIABLE);
                SyncProtocolInfo syncProtocolInfo4 = new SyncProtocolInfo(syncProtocolInfo3, bizEventListener, packageDataHandler);

                syncProtocolInfos.add(syncProtocolInfo2);
                syncProtocolInfos.add(syncProtocolInfo4);
            }
        }

        IMLogger.logDebug(TAG, "RegisterSyncProtocolInfoProxy getSyncProtocolInfos");

        // A new list is built per call, so callers do not share one instance between calls.
        return syncProtocolInfos;
    }

}
