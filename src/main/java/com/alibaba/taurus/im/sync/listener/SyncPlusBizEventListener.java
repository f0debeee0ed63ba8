/*
 * Receives ark SyncPlus state events for the configured sync types. On a too-long event it
 * acknowledges first. Then, for each config, it calls the matching handler's onTooLong and
 * notifies that handler's data-class listeners directly. Retry failures are only logged and
 * answered with false.
 */
package com.alibaba.taurus.im.sync.listener;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.android.ark.AIMSyncDataExtend;
import com.alibaba.android.ark.AIMSyncPlusAck;
import com.alibaba.android.ark.AIMSyncPlusBizEventListener;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.im.sync.handler.SyncDataHandler;
import com.alibaba.taurus.im.sync.model.SyncConfigModel;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * SyncPlus状态监听类从ark获取
 */
public class SyncPlusBizEventListener implements AIMSyncPlusBizEventListener {

    private static final String LOG_TAG  = "AIM_SDK";

    /**
     * Held as passed in and walked on every too-long event.
     */
    private List<SyncConfigModel> configs;

    public SyncPlusBizEventListener(List<SyncConfigModel> configs){
        this.configs = configs;
    }

    @Override
    public void OnTooLong2(AIMSyncDataExtend syncDataExtend, AIMSyncPlusAck syncPlusAck) {
        IMLogger.logDebug(LOG_TAG, "OnTooLong2 syncDataExtend: " + syncDataExtend + " syncPlusAck: " + syncPlusAck);
        if(syncPlusAck!=null){
            syncPlusAck.Success();
            IMLogger.logDebug(LOG_TAG, "OnTooLong2 Ack Success");
        }
        for (SyncConfigModel configModel : configs) {
            // Every config must map to a registered handler; otherwise the next call throws and
            // the remaining configs are not processed.
            final SyncDataHandler dataHandler = SyncManager.getInstance().getHandler(configModel.getBizType(), configModel.getDataType());
            dataHandler.onTooLong();

            // For handlers whose own onTooLong already notifies these listeners, such as
            // SysMsgDataHandler and WindowDataHandler, each listener receives onTooLong twice.
            final List<OnMsgReceivedListener> listeners =
                    SyncManager.getInstance().getMsgListeners(dataHandler.getDataClass());
            if (listeners != null) {
                for (OnMsgReceivedListener listener : listeners) {
                    listener.onTooLong();
                }
            }
        }
    }

    @Override
    public boolean OnDispatchRetryFailed(ArrayList<AIMSyncData> arrayList) {
        IMLogger.logDebug(LOG_TAG, "OnDispatchRetryFailed " + arrayList);
        return false;
    }

    @Override
    public String GetTag() {
        return "DingTalkGov";
    }
}
