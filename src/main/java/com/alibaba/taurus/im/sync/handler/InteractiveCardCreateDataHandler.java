/*
 * Feeds interactive card creation events into the card DataCenter and, on onSyncTooLong, calls
 * DataCenter.requestFullSync() a bounded number of times. handleData decodes one InteractiveCardModel,
 * converts it with InteractiveCardObject.fromIdl, and passes the result to DataCenter.create.
 * onSyncTooLong acts only while syncCount has not passed the maximum read from ConfigService. An
 * account message of type 3 resets the count, so the allowance starts over.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.android.dingtalk.interactivecard.datacenter.DataCenter;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardModel;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 交互卡数据同步Handler
 */
public class InteractiveCardCreateDataHandler implements SyncDataHandler<InteractiveCardModel> {

    private static final String TAG = "InteractiveCardCreateDataHandler";
    /**
     * Read from the "app_config" group by getMaxSyncCount.
     */
    private static final String MAX_SYNC_COUNT_KEY = "card_create_max_sync_count";

    /**
     * Ordinal of the next onSyncTooLong call; starts at 1 and is reset to 1 by onAccountMessage.
     */
    private int syncCount = 1;

    public InteractiveCardCreateDataHandler() {
        // Each instance subscribes when constructed, and the method reference keeps this handler
        // reachable from the subscription.
        BundlePlatform.registerReceiver(CommonAccountMessage.class, this::onAccountMessage);
    }

    private void onAccountMessage(CommonAccountMessage message) {
        // Only message type 3 resets the count; null and other types leave it unchanged.
        if (message != null && message.getType() == 3) {
            syncCount = 1;
        }
    }

    @Override
    public void handleData(AIMSyncData aimSyncData) {
        IMLogger.logInfo(TAG, "handleData");
        if (aimSyncData != null) {
            try {
                InteractiveCardModel cardModel = CastFactory.a("p").a(aimSyncData.getBinaryData(), InteractiveCardModel.class);
                if (cardModel == null) {
                    IMLogger.logError(TAG, "model is null");
                    return;
                }
                // fromIdl takes a list, so the single model is wrapped.
                ArrayList<InteractiveCardModel> cardModels = new ArrayList<>();
                cardModels.add(cardModel);
                List<InteractiveCardObject> list = InteractiveCardObject.fromIdl(cardModels);
                if (list != null) {
                    IMLogger.logDebug(TAG, "sync create:" + JSON.toJSONString(list));
                    CardTraceUtil.logCard(TAG, "sync create:", list.toString());
                }
                // Runs even when fromIdl returned null; the check above only guards the logging.
                DataCenter.getInstance().syncCardData(list);
            } catch (Throwable t) {
                // Catches Throwable, not just Exception, so errors from decoding or the DataCenter
                // are logged here instead of reaching the sync callback.
                IMLogger.logException(TAG, "handleData:", t);
            }
        }
    }

    @Override
    public Class<InteractiveCardModel> getModelClass() {
        return InteractiveCardModel.class;
    }

    @Override
    public void onSyncTooLong() {
        IMLogger.logInfo(TAG, "onTooLong2");
        // With a maximum of 2, the calls that see syncCount 1 and 2 run and raise it to 3, and the
        // third call fails the check; a configured 0 or negative value means no call runs.
        if (syncCount <= getMaxSyncCount()) {
            syncCount++;
            IMLogger.logInfo(TAG, "onTooLong2 Done");
            DataCenter.getInstance().triggerTooLong();
        }
    }

    public int getMaxSyncCount() {
        ConfigService service = BundlePlatform.getService(ConfigService.class);
        if (service != null) {
            // The default "1", an unparsable value and a missing ConfigService all give 1.
            String s = service.getStringConfigForNamespace("app_config", MAX_SYNC_COUNT_KEY, "1");
            try {
                return Integer.parseInt(s);
            } catch (Exception e) {
                IMLogger.logWarn(TAG, "onTooLong2:" + e.getMessage());
                return 1;
            }
        }

        return 1;
    }
}
