/*
 * Builds SDK managers wired to new RPC, monitor and alarm implementations on each call.
 * createSyncManager seeds its preference with the v1 sync context, converted to a
 * SyncInfoModelList and serialized, only when the previous run did not use v2; otherwise the seed
 * is null. Both managers are keyed by getOpenIdOrDeviceId.
 */
package com.alibaba.wukong.syncv2.impl;

import com.alibaba.android.sync.SyncDeviceManager;
import com.alibaba.android.sync.SyncDevicePreference;
import com.alibaba.android.sync.SyncManager;
import com.alibaba.android.sync.SyncPreference;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.sync.models.SyncContextModel;
import com.alibaba.wukong.idl.sync.models.SyncInfoModelList;
import com.alibaba.wukong.syncv2.util.SyncUtils;
import com.alibaba.wukong.utils.AuthGrayUtils;
import com.alibaba.wukong.utils.Utils;

/**
 * sync manager factory
 *
 */
public class SyncManagerFactory {

    public static final String TAG = "SyncManagerFactory";

    public static SyncManager createSyncManager() {
        byte[] syncContextRaw = null;

        if (!AuthGrayUtils.isLastTimeSyncV2Enabled()) {
            SyncContextModel syncContextModel = SyncUtils.buildSyncContextModel();
            SyncInfoModelList infoModel = SyncInfoModelList.toInfoModel(syncContextModel);

            try {
                syncContextRaw = Utils.getCast().serialize(infoModel, false);
            } catch (Exception e) {
                TraceUtils.logSyncV2(TAG, "cast error,", e.getMessage());
            }

            TraceUtils.logSyncV2(TAG, "createSyncManager syncContextModel v1:", syncContextModel);
        }

        SyncPreference preference = new SyncPreference(SyncUtils.getSyncInfoPath(),
                null,
                syncContextRaw,
                4,
                2,
                100,
                100,
                getOpenIdOrDeviceId(),
                false,
                10,
                2000);

        return SyncManager.createSyncManager(preference, new SyncRpcImpl(), new SyncMonitorImpl(), new SyncAlarmImpl());
    }

    public static SyncDeviceManager createSyncDeviceManager() {
        SyncDevicePreference preference = new SyncDevicePreference(getOpenIdOrDeviceId());
        return SyncDeviceManager.connect(preference, new SyncRpcImpl(), new SyncMonitorImpl(), new SyncAlarmImpl());
    }

    /**
     * An open id of zero or below counts as not logged in: 0 gives the device id, while 1234 gives
     * "1234".
     */
    public static String getOpenIdOrDeviceId() {
        long openId = AuthService.getInstance().getOpenId();
        if (openId <= 0) {
            return AuthService.getInstance().getDeviceId();
        } else {
            return String.valueOf(openId);
        }
    }

}
