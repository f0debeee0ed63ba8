/*
 * Chooses the concrete per-unit sync info manager for a topic: each of the four UnitTopicUtils
 * topics maps to its own manager class, and any other name gives null. The SyncType overload first
 * turns the type into a topic name.
 */
package com.alibaba.wukong.sync.unit;

import com.alibaba.wukong.sync.SyncType;
import com.alibaba.wukong.sync.unit.syncinfo.AbstractUnitSyncInfoManager;
import com.alibaba.wukong.sync.unit.syncinfo.UnitSyncAInfoManager;
import com.alibaba.wukong.sync.unit.syncinfo.UnitSyncBInfoManager;
import com.alibaba.wukong.sync.unit.syncinfo.UnitSyncFoInfoManager;
import com.alibaba.wukong.sync.unit.syncinfo.UnitSyncInfoManager;

public class UnitTopicInfoFactory {
    /**
     * 根据Topic创建相应的SyncInfo管理类,注意：如果topic非法则返回null
     */
    public static AbstractUnitSyncInfoManager createManager(SyncType type, String unit) {
        // A SyncType with no topic name yields null here, because the String overload rejects a
        // null topic.
        return createManager(UnitTopicUtils.getTopicName(type), unit);
    }

    public static AbstractUnitSyncInfoManager createManager(String topic, String unit) {
        // This guard is needed because a switch on a null String throws NullPointerException.
        if (topic == null) {
            return null;
        }
        switch (topic) {
            case UnitTopicUtils.TOPIC_SYNC:
                return new UnitSyncInfoManager(unit);
            case UnitTopicUtils.TOPIC_SYNC_A:
                return new UnitSyncAInfoManager(unit);
            case UnitTopicUtils.TOPIC_SYNC_B:
                return new UnitSyncBInfoManager(unit);
            case UnitTopicUtils.TOPIC_SYNC_FO:
                return new UnitSyncFoInfoManager(unit);
            default:
                return null;
        }
    }
}
