/*
 * Bridges the ark SyncPlus package callback to this module's per-type handlers. It reports the
 * data types of the configs it was built with, acknowledges each received batch, and passes each
 * item to the handler SyncManager has for the item's bizType and object type.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.android.ark.AIMSyncDataExtend;
import com.alibaba.android.ark.AIMSyncPlusAck;
import com.alibaba.android.ark.AIMSyncPlusPackageDataHandler;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.im.sync.model.SyncConfigModel;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读消息push模型的SyncPlus处理类
 *
 */
public class SyncPlusPackageDataHandler implements AIMSyncPlusPackageDataHandler {
    private static final String LOG_TAG = "SyncPackageDataHandler";

    /**
     * Held as passed in; SupportTypes reads it on every call, so a null list would throw there.
     */
    private final List<SyncConfigModel> configs;

    public SyncPlusPackageDataHandler(List<SyncConfigModel> configs){
        this.configs = configs;
    }

    @Override
    public ArrayList<Integer> SupportTypes() {
        // One entry per config in list order; duplicate data types are kept.
        ArrayList<Integer> returnTemp = new ArrayList<>(configs.size());
        for (SyncConfigModel configModel : configs) {
            returnTemp.add(configModel.getDataType());
        }
        return returnTemp;
    }

    @Override
    public void OnReceived(ArrayList<AIMSyncData> arrayList, AIMSyncDataExtend syncDataExtend, AIMSyncPlusAck syncPlusAck) {
        IMLogger.logDebug(LOG_TAG, "AddSyncDataHandler OnReceived");
        // The ack is sent before any item is handled, even for an empty batch, so a handler
        // failure does not withhold it.
        if(syncPlusAck!=null){
            syncPlusAck.Success();
            IMLogger.logDebug(LOG_TAG, "OnReceived Ack Success");
        }
        if (CollectionUtils.isEmpty(arrayList)) {
            IMLogger.logError(LOG_TAG, "OnReceived arrayList is empty!");
            return;
        }

        for (AIMSyncData data : arrayList) {
            // Items whose bizType and object type have no registered handler are skipped without a
            // log.
            final SyncDataHandler dataHandler = SyncManager.getInstance().getHandler(data.bizType, data.getObjectType());
            if (dataHandler != null) {
                dataHandler.handleData(data);
            }
        }
    }

    @Override
    public String GetTag() {
        return "DingTalkGov";
    }
}
