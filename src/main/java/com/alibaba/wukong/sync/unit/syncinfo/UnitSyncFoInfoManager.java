/*
 * Manager for units of the "unitFo" topic. Beyond the base class it only creates a
 * UnitSyncFoDownTask bound to itself and the given SyncInfo.
 */
package com.alibaba.wukong.sync.unit.syncinfo;

import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.sync.unit.UnitTopicUtils;
import com.alibaba.wukong.sync.unit.task.UnitSyncFoDownTask;

public class UnitSyncFoInfoManager extends AbstractUnitSyncInfoManager {
    /**
     * The topic is fixed to TOPIC_SYNC_FO, so only the unit varies between instances.
     */
    public UnitSyncFoInfoManager(String unit) {
        super(UnitTopicUtils.TOPIC_SYNC_FO, unit);
    }

    @Override
    public AbstractSyncDownTask createTask(SyncInfo syncInfo) {
        return new UnitSyncFoDownTask(this, syncInfo);
    }
}
