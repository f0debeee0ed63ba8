/*
 * Manager for units of the "sync" topic. Beyond the base class it only creates a UnitSyncDownTask
 * bound to itself and the given SyncInfo.
 */
package com.alibaba.wukong.sync.unit.syncinfo;

import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.sync.unit.UnitTopicUtils;
import com.alibaba.wukong.sync.unit.task.UnitSyncDownTask;

public class UnitSyncInfoManager extends AbstractUnitSyncInfoManager {
    /**
     * The topic is fixed to TOPIC_SYNC, so only the unit varies between instances.
     */
    public UnitSyncInfoManager(String unit) {
        super(UnitTopicUtils.TOPIC_SYNC, unit);
    }

    @Override
    public AbstractSyncDownTask createTask(SyncInfo syncInfo) {
        return new UnitSyncDownTask(this, syncInfo);
    }
}
