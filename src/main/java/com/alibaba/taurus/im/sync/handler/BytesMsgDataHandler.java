/*
 * Obtains a BytesMsgModel from one binary sync payload, records its msgTime as the channel's last
 * sync time, and hands it to the listeners SyncManager holds for this model class, or caches it
 * when none are registered. No ack is sent, since this class implements SyncDataHandler directly
 * rather than extending BaseDataHandler.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.idl.BytesMsgModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.List;

public class BytesMsgDataHandler implements SyncDataHandler<BytesMsgModel> {

    private static final String TAG = "NotificationDataHandler";

    @Override
    public void handleData(AIMSyncData aimSyncData) {
        // Listeners are looked up before the null check, so the lookup happens even for a null
        // payload, which is then ignored.
        List<OnMsgReceivedListener<BytesMsgModel>> listeners = SyncManager.getInstance().getMsgListeners(getModelClass());

        if (aimSyncData != null) {
            try {
                BytesMsgModel bytesMsgModel = (BytesMsgModel) CastFactory.a("p").a(aimSyncData.getBinaryData(), BytesMsgModel.class);

                // A missing time becomes 0, which keeps the comparison below from unboxing null.
                if (bytesMsgModel.msgTime == null){
                    bytesMsgModel.msgTime = 0L;
                }
                // An out-of-order message is only logged; it is still stored and delivered.
                if (bytesMsgModel.msgTime < SyncManager.getInstance().getLastSyncTime(aimSyncData.bizType, aimSyncData.objectType, bytesMsgModel.bizChannel)){
                    IMLogger.logError(TAG, bytesMsgModel.bizChannel + "#" + bytesMsgModel.msgId + " error msgTime:" + bytesMsgModel.msgTime + ", " + SyncManager.getInstance().getLastSyncTime(aimSyncData.bizType, aimSyncData.objectType, bytesMsgModel.bizChannel));
                }
                // Written unconditionally, so a message with msgTime 100 arriving after one with
                // 200 sets the stored value back to 100.
                SyncManager.getInstance().setLastSyncTime(aimSyncData.bizType, aimSyncData.objectType, bytesMsgModel.bizChannel, bytesMsgModel.msgTime);

                List<BytesMsgModel> models = new ArrayList<>(1);
                models.add(bytesMsgModel);
                IMLogger.logError(TAG, "handleData: " + JSON.toJSONString(models));
                // Caching happens only when the lookup returns null; a non-null list, even an
                // empty one, means nothing is cached.
                if (listeners != null) {
                    for (OnMsgReceivedListener<BytesMsgModel> listener : listeners) {
                        // The per-listener catch keeps one failing listener from stopping delivery
                        // to the rest.
                        try {
                            if (listener.accept(bytesMsgModel)) {
                                // Each listener gets its own copy of the list, and accept lets a
                                // listener skip the message.
                                listener.onReceivedSyncData(new ArrayList<>(models));
                            }
                        } catch (Exception ex) {
                            IMLogger.logException(TAG, "onReceivedSyncData:", ex);
                        }
                    }
                } else {
                    //cache
                    SyncManager.getInstance().cacheMessages(getModelClass(), models);
                }
            } catch (Throwable t) {
                IMLogger.logException(TAG, "handleData:", t);
            }
        }
    }

    @Override
    public void onTooLong2() {
        List<OnMsgReceivedListener<BytesMsgModel>> listeners = SyncManager.getInstance().getMsgListeners(getModelClass());

        // There is no per-listener catch here, so an exception from one listener ends the loop and
        // reaches the caller.
        if (listeners != null) {
            for (OnMsgReceivedListener<BytesMsgModel> listener : listeners) {
                listener.onTooLong2();
            }
        }
    }

    @Override
    public Class<BytesMsgModel> getModelClass() {
        return BytesMsgModel.class;
    }

}
