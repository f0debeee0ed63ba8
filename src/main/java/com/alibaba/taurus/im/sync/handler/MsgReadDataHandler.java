/*
 * Handles one binary sync payload as a MsgReadModel: it trims readerUid at the first "@", delivers
 * the model to accepting listeners and caches it. It extends BaseDataHandler, but its handleModel
 * is empty and never called, so no ack goes out and no sync time is kept.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.idl.MsgReadModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.List;

public class MsgReadDataHandler extends BaseDataHandler<MsgReadModel> {

    private static final String TAG = "MsgReadDataHandler";

    @Override
    public void handleData(AIMSyncData aimSyncData) {
        List<OnMsgReceivedListener<MsgReadModel>> listeners = SyncManager.getInstance().getMsgListeners(getModelClass());

        if (aimSyncData != null) {
            try {
                MsgReadModel msgReadModel = (MsgReadModel) CastFactory.a("p").a(aimSyncData.getBinaryData(), MsgReadModel.class);
                // Keeps only the text before the first "@", e.g. "abc@x" becomes "abc"; a value
                // without "@" stays as is. A null readerUid throws, and the outer catch logs it,
                // so the message is neither delivered nor cached.
                msgReadModel.readerUid = msgReadModel.readerUid.split("@")[0];

                List<MsgReadModel> models = new ArrayList<>(1);
                models.add(msgReadModel);
                IMLogger.logError(TAG, "handleData: " + JSON.toJSONString(models));
                // The cache call after this block runs whether the listener list is null or not.
                if (listeners != null) {
                    for (OnMsgReceivedListener<MsgReadModel> listener : listeners) {
                        try {
                            if (listener.accept(msgReadModel)) {
                                // Each accepting listener gets a separate copy of the list, and
                                // the catch keeps one failure from stopping the rest.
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
        List<OnMsgReceivedListener<MsgReadModel>> listeners = SyncManager.getInstance().getMsgListeners(getModelClass());

        // There is no per-listener catch here, so one throwing listener ends the loop.
        if (listeners != null) {
            for (OnMsgReceivedListener<MsgReadModel> listener : listeners) {
                listener.onTooLong2();
            }
        }
    }

    @Override
    public Class<MsgReadModel> getModelClass() {
        return MsgReadModel.class;
    }

    @Override
    void handleModel(MsgReadModel model) {

    }
}
