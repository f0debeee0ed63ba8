/*
 * Handles one binary sync payload as a BaseModel: acknowledges it through sendAck, records its
 * msgTime as the channel's last sync time, delivers it to accepting listeners, and caches it in
 * SyncManager. Unlike the bytes handler, it caches even when listeners have received the message.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.idl.BaseModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.List;

public class CommonModelDataHandler extends BaseDataHandler<BaseModel> {

    private static final String TAG = "NotificationDataHandler";

    @Override
    public void handleData(AIMSyncData aimSyncData) {
        List<OnMsgReceivedListener<BaseModel>> listeners = SyncManager.getInstance().getMsgListeners(getModelClass());

        if (aimSyncData != null) {
            try {
                BaseModel commonMsgModel = (BaseModel) CastFactory.a("p").a(aimSyncData.getBinaryData(), BaseModel.class);

                // A null time defaults to 0 so the comparison and setLastSyncTime below get a
                // value.
                if (commonMsgModel.msgTime == null){
                    commonMsgModel.msgTime = 0L;
                }
                // Messages older than the stored time are logged but still acked, stored and
                // delivered.
                if (commonMsgModel.msgTime < SyncManager.getInstance().getLastSyncTime(aimSyncData.bizType, aimSyncData.objectType, commonMsgModel.bizChannel)){
                    IMLogger.logError(TAG, commonMsgModel.bizChannel + "#" + commonMsgModel.msgId + " error msgTime:" + commonMsgModel.msgTime + ", " + SyncManager.getInstance().getLastSyncTime(aimSyncData.bizType, aimSyncData.objectType, commonMsgModel.bizChannel));
                }
                // The ack is sent before the sync time is updated or listeners run; since sendAck
                // is asynchronous, delivery does not wait for it.
                handleModel(commonMsgModel);
                // Stored even if smaller than the current value, so the stored time can go down.
                SyncManager.getInstance().setLastSyncTime(aimSyncData.bizType, aimSyncData.objectType, commonMsgModel.bizChannel, commonMsgModel.msgTime);

                List<BaseModel> models = new ArrayList<>(1);
                models.add(commonMsgModel);
                IMLogger.logError(TAG, "handleData: " + JSON.toJSONString(models));
                if (listeners != null) {
                    for (OnMsgReceivedListener<BaseModel> listener : listeners) {
                        try {
                            if (listener.accept(commonMsgModel)) {
                                // A fresh copy per listener keeps one listener's changes to the
                                // list from reaching the next listener or the cache.
                                listener.onReceivedSyncData(new ArrayList<>(models));
                            }
                        } catch (Exception ex) {
                            IMLogger.logException(TAG, "onReceivedSyncData:", ex);
                        }
                    }
                }
                //cache
                IMLogger.logError(TAG, "handleData: saveStickySyncData");
                // Runs whether or not any listener accepted the message, and also when the
                // listener list is null.
                SyncManager.getInstance().cacheMessages(getModelClass(), models);
            } catch (Throwable t) {
                IMLogger.logException(TAG, "handleData:", t);
            }
        }
    }

    @Override
    public void onTooLong2() {
        List<OnMsgReceivedListener<BaseModel>> listeners = SyncManager.getInstance().getMsgListeners(getModelClass());

        // Without a per-listener catch, an exception from one listener skips the rest and
        // propagates to the caller.
        if (listeners != null) {
            for (OnMsgReceivedListener<BaseModel> listener : listeners) {
                listener.onTooLong2();
            }
        }
    }

    @Override
    public Class<BaseModel> getModelClass() {
        return BaseModel.class;
    }

    @Override
    void handleModel(BaseModel model) {
        sendAck(model.bizChannel, model.msgId);
    }
}
