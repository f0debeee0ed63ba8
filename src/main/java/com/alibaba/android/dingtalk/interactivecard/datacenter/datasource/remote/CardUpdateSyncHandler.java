/*
 * Takes pushed card update models from the sync channel, acknowledges them at once, converts them
 * to InteractiveCardUpdateObject and passes them to the data source's syncUpdate. When
 * CardGrayUtil.isCardUpdateSyncOptEnabled() returns true, updates are instead merged into
 * pendingUpdates, keyed by cardInstanceId and keeping the highest version per card. A single
 * delayed task on the main looper then sends the whole map as one batch a second later.
 * pendingUpdates and flushScheduled are shared between onReceived and that task and are only
 * touched while holding the map's lock.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.remote;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardUpdateObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardUpdateModel;
import com.alibaba.android.dingtalk.interactivecard.utils.CardGrayUtil;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CardUpdateSyncHandler extends SyncDataHandler<InteractiveCardUpdateModel> {

    private static final String TAG = "CardUpdateSyncHandler";
    private static final int SYNC_ID = 7061;

    private final ISyncDataSource dataSource;

    // Collector for batching updates
    private final HashMap<Long, InteractiveCardUpdateObject> pendingUpdates = new HashMap<>();
    /**
     * True from the moment a flush is posted until its task has copied the map, so at most one
     * flush task is pending and updates arriving in that window join the same batch.
     */
    private boolean flushScheduled = false;

    CardUpdateSyncHandler(ISyncDataSource dataSource) {
        super(SyncType.SYNC_A, "7", SYNC_ID, InteractiveCardUpdateModel.class);
        this.dataSource = dataSource;
    }

    @Override
    public void onReceived(List<InteractiveCardUpdateModel> items, SyncAck ack) {
        CardTraceUtil.logCard(TAG, "sync update data onReceived, size: ", String.valueOf(items == null ? 0 : items.size()));

        // Acknowledged before validation, so empty batches and batches dropped for a null data
        // source still count as received.
        if (ack != null) {
            ack.success();
        }

        if (Lists.isEmpty(items)) {
            CardTraceUtil.logCard(TAG, "sync update data is null.");
            return;
        }

        if (dataSource == null) {
            CardTraceUtil.logCard(TAG, "sync data source is null.");
            return;
        }

        List<InteractiveCardUpdateObject> updateList = InteractiveCardUpdateObject.fromIdl(items);
        if (updateList != null) {
            CardTraceUtil.logCard(TAG, "sync update:", updateList.toString());
        }

        if (CardGrayUtil.isCardUpdateSyncOptEnabled()) {
            synchronized (pendingUpdates) {
                for (InteractiveCardUpdateObject update : updateList) {
                    InteractiveCardUpdateObject existing = pendingUpdates.get(update.cardInstanceId);
                    // Keeps only the newest version per card: with version 3 pending, an incoming
                    // 5 replaces it while an incoming 3 or 2 is ignored, so on equal versions the
                    // first one received stays.
                    if (existing == null || existing.version < update.version) {
                        pendingUpdates.put(update.cardInstanceId, update);
                    }
                }

                if (!flushScheduled && !pendingUpdates.isEmpty()) {
                    flushScheduled = true;
                    MainLooperHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<InteractiveCardUpdateObject> batchList;
                            synchronized (pendingUpdates) {
                                // The map is copied and cleared under the lock and syncUpdate runs
                                // outside it; updates that arrive during that call go into the
                                // empty map and post a new flush, because flushScheduled is
                                // already false.
                                batchList = new ArrayList<>(pendingUpdates.values());
                                pendingUpdates.clear();
                                flushScheduled = false;
                            }
                            dataSource.syncUpdate(batchList);
                        }
                    }, 1000L); // flush collected updates after 1 second
                }
            }
        } else {
            // Without batching, every received list goes straight through, with no merging across
            // batches or versions.
            dataSource.syncUpdate(updateList);
        }
    }
}
