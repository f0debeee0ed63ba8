/*
 * Receives interactive-card sync payloads, unpacks each into an InteractiveCardUpdateModel,
 * converts it to update objects and hands them to the DataCenter singleton. When the sync channel
 * reports that it cannot deliver the data incrementally (onTooLong), the handler asks DataCenter
 * for a full sync instead. Full syncs are capped by a remotely configured count. The syncCount
 * field holds the running total, and an account message of type 3 sets it back to its start value.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.android.dingtalk.interactivecard.datacenter.DataCenter;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardUpdateObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardUpdateModel;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.List;

public class InteractiveCardUpdateDataHandler implements SyncDataHandler<InteractiveCardUpdateModel> {
    private static final String logTag = "InteractiveCardUpdateDataHandler";
    private static final String maxSyncCountConfigKey = "card_update_max_sync_count";
    // Number of syncs already triggered by onTooLong; reset by an account message of type 3
    private int syncCount = 1;

    public InteractiveCardUpdateDataHandler() {
        // Every instance registers its own subscription, so each new handler adds another listener
        // that resets its own counter.
        BundlePlatform.registerReceiver(CommonAccountMessage.class, message -> resetSyncCount(message));
    }

    private void resetSyncCount(CommonAccountMessage msg) {
        // A null message or any other type leaves the counter unchanged. Resetting to 1 rather
        // than 0 matches the start value that the comparison in onTooLong expects.
        if (msg != null && msg.getType() == 3) {
            syncCount = 1;
        }
    }

    @Override
    public void handleData(AIMSyncData msgData) {
        IMLogger.logVerbose(logTag, "handleData");
        if (msgData != null) {
            try {
                // Decodes the raw binary body with the cast registered under "p". Any decoding
                // error is caught by the Throwable handler below, so one bad payload never reaches
                // the sync channel as an exception.
                InteractiveCardUpdateModel model = (InteractiveCardUpdateModel) CastFactory.getCast("p").unpack(msgData.getBinaryData(),InteractiveCardUpdateModel.class);
                if (model == null) {
                    IMLogger.logError(logTag,"model is null");
                    return;
                }
                // fromIdl converts a list, so the single model is wrapped in a one-element list.
                List<InteractiveCardUpdateModel> tmpUpdates = new ArrayList<>();
                tmpUpdates.add(model);
                List<InteractiveCardUpdateObject> updates = InteractiveCardUpdateObject.fromIdl(tmpUpdates);
                if (updates != null) {
                    IMLogger.logVerbose(logTag,"sync update:" + JSON.toJSONString(updates));
                    CardTraceUtil.logCard(logTag,"sync update:",updates.toString());
                }
                // Runs even when fromIdl returned null. Only the logging above is guarded.
                DataCenter.getInstance().applyCardUpdates(updates);
            } catch (Throwable t) {
                IMLogger.logException(logTag,"handleData:",t);
            }
        }

    }

    @Override
    public void onTooLong() {
        IMLogger.logVerbose(logTag,"onTooLong2");
        // The counter starts at 1, so at most getMaxSyncCount() full syncs happen between resets.
        // For example, with a maximum of 2, the counter goes 1→2 and 2→3 with a sync each time,
        // and then 3<=2 fails. With the default 0 or any negative value, no full sync is ever
        // requested.
        if (syncCount <= getMaxSyncCount()) {
            syncCount++;
            IMLogger.logDebug(logTag, "onTooLong2 Done");
            DataCenter.getInstance().triggerTooLong();
        }
    }

    /**
     * Reads the limit fresh on every call, so a config change takes effect on the next onTooLong.
     * It returns 0 when the config service is absent or the value is not an integer.
     */
    public int getMaxSyncCount() {
        int maxSyncCount = 0;
        ConfigService confService = BundlePlatform.getService(ConfigService.class);
        if (confService != null) {
            String configValue = confService.getStringConfigForNamespace("app_config", maxSyncCountConfigKey, "0");

            try {
                maxSyncCount = Integer.parseInt(configValue);
            } catch (Exception e) {
                IMLogger.logWarn(logTag, "onTooLong2:" + e.getMessage());
            }

        }

        return maxSyncCount;
    }

    @Override
    public Class<InteractiveCardUpdateModel> getModelClass() {
        return InteractiveCardUpdateModel.class;
    }
}
