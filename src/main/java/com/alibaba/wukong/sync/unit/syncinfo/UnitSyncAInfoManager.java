/*
 * Manager for units of the "synca" topic. Beyond the base class it only creates a
 * UnitSyncADownTask bound to itself and the given SyncInfo.
 */
package com.alibaba.wukong.sync.unit.syncinfo;

import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.sync.unit.UnitTopicUtils;
import com.alibaba.wukong.sync.unit.task.UnitSyncADownTask;

public class UnitSyncAInfoManager extends AbstractUnitSyncInfoManager {
    /**
     * The topic is fixed to TOPIC_SYNC_A, so only the unit varies between instances.
     */
    public UnitSyncAInfoManager(String unit) {
        super(UnitTopicUtils.TOPIC_SYNC_A, unit);
    }

    @Override
    public AbstractSyncDownTask createTask(SyncInfo syncInfo) {
        return new UnitSyncADownTask(this, syncInfo);
    }
}
