/*
 * Takes pushed batches of newly created card models from the sync channel, acknowledges them at
 * once, converts them to InteractiveCardObject, runs them through CardMonitor's card-info check
 * and hands them to the sync data source for creation.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.remote;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardModel;
import com.alibaba.android.dingtalk.interactivecard.utils.CardMonitor;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

/**
 * Registered with the sync framework through the super constructor, which receives the sync type,
 * the "7" string, SYNC_ID and the model class used to parse items.
 */
class CardCreateSyncHandler extends SyncDataHandler<InteractiveCardModel> {

    private static final String TAG = "CardCreateSyncHandler";
    private static final int SYNC_ID = 7060;

    private final ISyncDataSource dataSource;

    CardCreateSyncHandler(ISyncDataSource dataSource) {
        super(SyncType.SYNC_A, "7", SYNC_ID, InteractiveCardModel.class);
        this.dataSource = dataSource;
    }

    @Override
    public void onReceived(List<InteractiveCardModel> items, SyncAck ack) {
        CardTraceUtil.logCard(TAG, "sync create data onReceived, size: ", String.valueOf(items == null ? 0 : items.size()));

        // The ack is sent before any check, so the batch is acknowledged even when it is empty or
        // is dropped below because the data source is null.
        if (ack != null) {
            ack.success();
        }

        if (Lists.isEmpty(items)) {
            return;
        }

        if (dataSource == null) {
            CardTraceUtil.logCard(TAG, "sync data source is null.");
            return;
        }

        // The converted list is built once and the same list goes to the monitor check and then to
        // syncCreate.
        List<InteractiveCardObject> insertList = InteractiveCardObject.fromIdl(items);
        CardMonitor.getInstance().checkCardInfo(insertList);
        dataSource.syncCreate(insertList);
    }
}
