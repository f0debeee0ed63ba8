/*
 * Handles one binary sync payload as a NotificationModel and uses its order field where the other
 * handlers use msgTime, so order becomes the channel's last sync time. Before delivery it acks the
 * notification through sendAck, then passes it to accepting listeners and caches it.
 */
package com.alibaba.taurus.im.sync.handler;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.idl.NotificationModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.List;

public class NotificationDataHandler extends BaseDataHandler<NotificationModel> {

    private static final String TAG = "NotificationDataHandler";

    @Override
    public void handleData(AIMSyncData aimSyncData) {
        List<OnMsgReceivedListener<NotificationModel>> listeners = SyncManager.getInstance().getMsgListeners(getModelClass());

        if (aimSyncData != null) {
            try {
                NotificationModel notificationModel = (NotificationModel) CastFactory.a("p")
                        .a(aimSyncData.getBinaryData(), NotificationModel.class);

                List<NotificationModel> models = new ArrayList<>(1);
                // A null order becomes 0 so the comparison, the ack id and setLastSyncTime all get
                // a number.
                if (notificationModel.order == null){
                    notificationModel.order = 0L;
                }
                // Out-of-order notifications are logged, then still acked, stored and delivered.
                if (notificationModel.order < SyncManager.getInstance().getLastSyncTime(aimSyncData.bizType, aimSyncData.objectType, notificationModel.bizChannel)){
                    IMLogger.logError(TAG, notificationModel.bizChannel + "#" + notificationModel.order + " error msgTime:" + notificationModel.order + ", " + SyncManager.getInstance().getLastSyncTime(aimSyncData.bizType, aimSyncData.objectType, notificationModel.bizChannel));
                }
                // Runs before the sync time update, so the ack request has already started if a
                // later step throws.
                handleModel(notificationModel);
                // Stored unconditionally, so a smaller order can replace a larger stored one.
                SyncManager.getInstance().setLastSyncTime(aimSyncData.bizType, aimSyncData.objectType, notificationModel.bizChannel, notificationModel.order);

                models.add(notificationModel);
                IMLogger.logError(TAG, "handleData: " + JSON.toJSONString(models));
                // The cache call after this block runs whether the listener list is null or not.
                if (listeners != null) {
                    for (OnMsgReceivedListener<NotificationModel> listener : listeners) {
                        try {
                            if (listener.accept(notificationModel)) {
                                // Each accepting listener gets its own copy, and the catch keeps
                                // one failure from halting the rest.
                                listener.onReceivedSyncData(new ArrayList<>(models));
                            }
                        } catch (Exception ex) {
                            IMLogger.logException(TAG, "onReceivedSyncData:", ex);
                        }
                    }
                }
                //cache
                SyncManager.getInstance().cacheMessages(getModelClass(), models);
            } catch (Throwable t) {
                IMLogger.logException(TAG, "handleData:", t);
            }
        }
    }

    @Override
    public void onTooLong2() {
        List<OnMsgReceivedListener<NotificationModel>> listeners = SyncManager.getInstance().getMsgListeners(getModelClass());

        // There is no per-listener catch here, so one throwing listener ends the loop.
        if (listeners != null) {
            for (OnMsgReceivedListener<NotificationModel> listener : listeners) {
                listener.onTooLong2();
            }
        }
    }

    @Override
    public Class<NotificationModel> getModelClass() {
        return NotificationModel.class;
    }

    @Override
    void handleModel(NotificationModel model) {
        // An empty or null msgId falls back to an id built from the current access token and the
        // order, e.g. order 42 gives the token followed by "_42".
        if (TextUtils.isEmpty(model.msgId)) {
            sendAck(model.bizChannel, LoginManager.getInstance().getAccessToken() + "_" + model.order);
        } else {
            sendAck(model.bizChannel, model.msgId);
        }
    }
}
