/*
 * Singleton that owns one AbstractUnitSyncInfoManager per topic and unit, together with the
 * persisted unit lists in infoCache. On first use, or after the openId changes, initForOpenId
 * reloads the stored units and builds a manager for each of them through UnitTopicInfoFactory.
 * getManager returns the manager for a topic and unit, and it records an unknown unit only when
 * bitmap is 2. getSyncInfos collects the current SyncInfo of every manager of a topic.
 * updateSyncInfos applies server results and gives units a fresh SyncInfo when their topic's
 * channel list is missing or the whole result is null. Each public method is synchronized on the
 * singleton, and an openId of 0 means nothing has been loaded yet.
 */
package com.alibaba.wukong.sync.unit;

import android.text.TextUtils;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.sync.models.SyncChannelListModel;
import com.alibaba.wukong.idl.sync.models.SyncTopicModel;
import com.alibaba.wukong.sync.AbstractSyncInfoManager;
import com.alibaba.wukong.sync.SyncType;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.sync.unit.syncinfo.AbstractUnitSyncInfoManager;
import com.alibaba.wukong.syncv2.util.SyncUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UnitTopicSyncInfoManager {
    public static final String TAG = "UnitTopicSyncInfoManager";
    // 持久化cache
    public final UnitTopicInfoCache infoCache = new UnitTopicInfoCache();
    /**
     * Maps topic to unit to manager. Entries come only from initForOpenId, which adds stored
     * units, and from getManager.
     */
    public final Map<String, Map<String, AbstractUnitSyncInfoManager>> managers =
            new ConcurrentHashMap<>();
    /**
     * Last openId that was loaded. The value 0 makes getManager and getSyncInfos call
     * initForOpenId lazily.
     */
    public long openId;

    private UnitTopicSyncInfoManager() {}

    /**
     * Clears memory only. Because openId goes back to 0, the next getManager or getSyncInfos
     * reloads the units from preferences.
     */
    public synchronized void reset() {
        infoCache.clear();
        managers.clear();
        openId = 0;
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first touched, and class initialization
     * makes that happen once.
     */
    public static class Holder {
        public static final UnitTopicSyncInfoManager INSTANCE = new UnitTopicSyncInfoManager();

        public static UnitTopicSyncInfoManager getInstance() {
            return INSTANCE;
        }
    }

    public static UnitTopicSyncInfoManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * 获取Unit sync 下行任务管理类
     *
     * @param bitmap    为2时未记录的unit会被保存
     * @return 下行任务管理类（topic 非法或unit未记录时为null)
     */
    public synchronized AbstractUnitSyncInfoManager getManager(SyncType type, String unit,
                                                               int bitmap) {
        String topic = UnitTopicUtils.getTopicName(type);
        // A SyncType with no topic name makes the method return null before any loading.
        if (TextUtils.isEmpty(topic)) {
            return null;
        }
        if (openId == 0) {
            initForOpenId();
        }
        // For example, with bitmap 2 an unknown unit "u1" is saved and gets a manager, while with
        // any other bitmap the call returns null.
        if (!infoCache.containsUnit(topic, unit)) {
            if (bitmap != 2) {
                return null;
            } else {
                // The result is ignored. When preferences are missing the unit is not recorded,
                // but a manager is still created and cached below.
                infoCache.saveUnit(topic, unit);
            }
        }

        Map<String, AbstractUnitSyncInfoManager> unitManagers = managers.get(topic);
        if (unitManagers == null) {
            unitManagers = new ConcurrentHashMap<>();
            managers.put(topic, unitManagers);
        }
        AbstractUnitSyncInfoManager manager = unitManagers.get(unit);
        if (manager == null) {
            // The factory returns null for an unknown topic. Nothing is cached then, so null is
            // returned.
            manager = UnitTopicInfoFactory.createManager(type, unit);
            if (manager != null) {
                unitManagers.put(unit, manager);
            }
        }
        return manager;
    }

    /**
     * 获取对应topic 所有的unit sync info
     */
    public synchronized List<SyncInfo> getSyncInfos(String topic) {
        if (openId == 0) {
            initForOpenId();
        }
        // A topic with no managers gives null rather than an empty list.
        Map<String, AbstractUnitSyncInfoManager> unitManagers = managers.get(topic);
        if (unitManagers == null) {
            return null;
        }

        List<SyncInfo> list = new ArrayList<>(unitManagers.size());
        for (AbstractUnitSyncInfoManager manager : unitManagers.values()) {
            if (manager == null) {
                continue;
            }
            // Managers with no SyncInfo are skipped, so the list can be shorter than the number of
            // units.
            SyncInfo unitSyncInfo = manager.getSyncInfo();
            if (unitSyncInfo != null) {
                list.add(unitSyncInfo);
            }
        }

        return list;
    }

    /**
     * 更新unit sync info
     *
     * @param result 为null时重置所有unit的sync info
     */
    public synchronized void updateSyncInfos(Map<String, SyncChannelListModel> result) {
        // With a null result, every unit of every topic gets a fresh SyncInfo from
        // SyncUtils.createUnitSyncInfo.
        if (result == null) {
            TraceUtils.logSyncV2(TAG, "clear unit sync info...");
            updateManagers(managers);
            return;
        }

        for (Map.Entry<String, SyncChannelListModel> entry : result.entrySet()) {
            String topic = entry.getKey();
            // Topics in the result that have no local managers are ignored.
            Map<String, AbstractUnitSyncInfoManager> unitManagers = managers.get(topic);
            if (unitManagers == null) {
                continue;
            }
            List<SyncTopicModel> syncChannels =
                    (entry.getValue() == null ? null : entry.getValue().syncChannels);
            // A missing value or channel list resets all units of that topic.
            if (syncChannels == null) {
                refreshManagers(topic, unitManagers);
                continue;
            }
            for (SyncTopicModel unitTopic : syncChannels) {
                if (unitTopic == null) {
                    continue;
                }
                // Channels for units that are not recorded are skipped. Recorded units that are
                // absent from the list keep their current SyncInfo.
                AbstractSyncInfoManager manager = unitManagers.get(unitTopic.unit);
                if (manager == null) {
                    continue;
                }
                SyncInfo syncInfo = SyncInfo
                        .fromModel(SyncTopicModel.toInfoModel(unitTopic, topic));
                // When the model cannot be converted, a fresh SyncInfo for the unit is used, so
                // the manager is still updated.
                if (syncInfo == null) {
                    syncInfo = SyncUtils.createUnitSyncInfo(topic, unitTopic.unit);
                }
                manager.updateSyncInfo(syncInfo);
            }
        }
    }

    /**
     * Gives each non-null manager of the topic a freshly created SyncInfo for its unit.
     */
    private void refreshManagers(String topic,
                                 Map<String, AbstractUnitSyncInfoManager> unitManagers) {
        if (unitManagers == null) {
            return;
        }
        for (Map.Entry<String, AbstractUnitSyncInfoManager> entry : unitManagers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            SyncInfo info = SyncUtils.createUnitSyncInfo(topic, entry.getKey());
            entry.getValue().updateSyncInfo(info);
        }
    }

    /**
     * openId 变化时从持久化数据重新加载
     */
    public synchronized void initForOpenId() {
        long openId = AuthService.getInstance().getOpenId();
        // With the same openId the existing managers are kept, along with their queued tasks and
        // state.
        if (this.openId == openId) {
            TraceUtils.logTrace(TAG,
                    "UnitTopicSyncInfoManager init openId is same: " + this.openId,
                    "base");
            return;
        }

        this.openId = openId;
        TraceUtils.logTrace(TAG, "UnitTopicSyncInfoManager init openId=" + this.openId,
                "base");

        // Reloading also clears the cached preference keys, so they are recomputed for the new
        // openId.
        infoCache.loadFromPrefs();

        // Managers of the previous user are dropped, and one new manager is created per stored
        // unit.
        managers.clear();
        for (String syncTopic : UnitTopicUtils.getAllTopics()) {
            if (syncTopic == null) {
                continue;
            }
            Set<String> units = infoCache.getUnits(syncTopic);
            // Topics without stored units get no entry, so getSyncInfos returns null for them
            // until getManager adds one.
            if (units == null || units.isEmpty()) {
                continue;
            }

            Map<String, AbstractUnitSyncInfoManager> topicUnits =
                    new ConcurrentHashMap<>(units.size());
            for (String u : units) {
                if (u == null) {
                    continue;
                }
                AbstractUnitSyncInfoManager m =
                        UnitTopicInfoFactory.createManager(syncTopic, u);
                if (m != null) {
                    topicUnits.put(u, m);
                }
            }

            managers.put(syncTopic, topicUnits);
        }
    }

    /**
     * Applies refreshManagers to every topic and resets all known units.
     */
    private void updateManagers(
            Map<String, Map<String, AbstractUnitSyncInfoManager>> managers) {
        for (Map.Entry<String, Map<String, AbstractUnitSyncInfoManager>> entry : managers
                .entrySet()) {
            refreshManagers(entry.getKey(), entry.getValue());
        }
    }
}
