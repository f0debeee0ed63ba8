/*
 * Handles one binary sync payload as a ConfigModel: delivers it to each listener SyncManager holds
 * for this class that accepts it, then caches it. It keeps no sync time and sends no ack, since it
 * implements SyncDataHandler directly.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.idl.ConfigModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.List;

public class ConfigDataHandler implements SyncDataHandler<ConfigModel> {

    private static final String TAG = "ConfigDataHandler";

    @Override
    public void handleData(AIMSyncData aimSyncData) {
        // Fetched once per call, before the payload null check.
        List<OnMsgReceivedListener<ConfigModel>> listeners = SyncManager.getInstance().getMsgListeners(getModelClass());

        if (aimSyncData != null) {
            try {
                ConfigModel configModel = (ConfigModel) CastFactory.a("p").a(aimSyncData.getBinaryData(), ConfigModel.class);

                // Wrapped in a one-element list because listeners and the cache take lists.
                List<ConfigModel> models = new ArrayList<>(1);
                models.add(configModel);
                IMLogger.logError(TAG, "handleData: " + JSON.toJSONString(models));
                // The cache call after this block runs whether the listener list is null or not.
                if (listeners != null) {
                    for (OnMsgReceivedListener<ConfigModel> listener : listeners) {
                        try {
                            if (listener.accept(configModel)) {
                                // Each accepting listener gets its own copy, and the catch around
                                // it keeps one failure from stopping the others.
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
                // A failure anywhere in the block other than inside a listener call is logged, and
                // the message is dropped without being cached.
                IMLogger.logException(TAG, "handleData:", t);
            }
        }
    }

    @Override
    public void onTooLong2() {
        List<OnMsgReceivedListener<ConfigModel>> listeners = SyncManager.getInstance().getMsgListeners(getModelClass());

        // There is no per-listener catch here, so one throwing listener ends the loop.
        if (listeners != null) {
            for (OnMsgReceivedListener<ConfigModel> listener : listeners) {
                listener.onTooLong2();
            }
        }
    }

    @Override
    public Class<ConfigModel> getModelClass() {
        return ConfigModel.class;
    }

}
