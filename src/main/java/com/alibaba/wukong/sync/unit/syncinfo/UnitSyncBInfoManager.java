/*
 * Manager for units of the "syncb" topic. Beyond the base class it only creates a
 * UnitSyncBDownTask bound to itself and the given SyncInfo.
 */
package com.alibaba.wukong.sync.unit.syncinfo;

import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.sync.unit.UnitTopicUtils;
import com.alibaba.wukong.sync.unit.task.UnitSyncBDownTask;

public class UnitSyncBInfoManager extends AbstractUnitSyncInfoManager {
    /**
     * The topic is fixed to TOPIC_SYNC_B, so only the unit varies between instances.
     */
    public UnitSyncBInfoManager(String unit) {
        super(UnitTopicUtils.TOPIC_SYNC_B, unit);
    }

    @Override
    public AbstractSyncDownTask createTask(SyncInfo syncInfo) {
        return new UnitSyncBDownTask(this, syncInfo);
    }
}
