/*
 * Acknowledges each non-null batch of sync payloads, turns every payload into a CustomSyncData
 * carrying its type and content, and passes the list to SyncPushListenerRegistry.
 */
package com.alibaba.wukong.auth;

import android.util.Log;

import com.alibaba.wukong.idl.push.models.PayloadModel;
import com.alibaba.wukong.push.CustomSyncData;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CustomSyncPushHandler extends SyncDataHandler<PayloadModel> {

    public CustomSyncPushHandler() {
        super("4", 3501, PayloadModel.class);
    }

    @Override
    public void onReceived(List<PayloadModel> data, SyncAck ack) {
        Log.v("CustomSyncPushHandler", "receive CustomSyncModel");

        // A null batch is logged and dropped without calling the ack.
        if (data == null) {
            Log.w("CustomSyncPushHandler", "received CustomSyncModel is invalid");
            return;
        }

        // The ack goes out before conversion, so the batch stays acknowledged even if notifying
        // listeners throws afterwards.
        ack.success();

        List<CustomSyncData> customDataList = new ArrayList<CustomSyncData>();
        // Payloads map one-to-one and in order; an empty batch still notifies with an empty list.
        for (PayloadModel payloadModel : data) {
            CustomSyncData customSyncData = new CustomSyncData();
            customSyncData.type = payloadModel.type;
            customSyncData.data = payloadModel.content;
            customDataList.add(customSyncData);
        }
        SyncPushListenerRegistry.notifyListeners(customDataList);
    }
}
