/*
 * Keeps, for each sync topic, the set of units that have been recorded, both in memory
 * (topicUnits) and in SharedPreferences under a key derived from the current openId and the topic.
 * loadFromPrefs rebuilds the memory map from preferences for every topic UnitTopicUtils lists, and
 * saveUnit adds one unit in memory and then writes the whole set back. Derived preference keys are
 * cached per topic in spKeyCache, which is keyed by topic only. For keys to follow a new openId,
 * clear or loadFromPrefs must run after the openId changes. Every public method is synchronized on
 * the instance, and getSpKey is called only from inside them.
 */
package com.alibaba.wukong.sync.unit;

import android.content.SharedPreferences;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.utils.PrefsTools;
import com.alibaba.wukong.utils.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unit topic 持久化数据管理
 */
public class UnitTopicInfoCache {
    /**
     * topic 中所有的unit
     */
    public volatile Map<String, Set<String>> topicUnits = new ConcurrentHashMap<String, Set<String>>();
    /**
     * topic 对应的持久化key
     */
    public volatile Map<String, String> spKeyCache = new ConcurrentHashMap<String, String>();

    /**
     * Returns null while no user is logged in (openId not positive), and callers then skip the
     * preferences for that topic. Otherwise, for openId 42 and topic "synca", the key is the MD5
     * digest of "42$$$synca", computed once and then served from spKeyCache.
     */
    private String getSpKey(String syncTopic) {
        long openId = AuthService.getInstance().getOpenId();
        if (openId <= 0) {
            return null;
        }
        String spKey = spKeyCache.get(syncTopic);
        if (spKey != null) {
            return spKey;
        }
        // 持久化的key（md5 of openId$$$topic）
        TraceUtils.logTrace("[TAG] UnitTopicInfoCache", "[SYNC] UnitTopicInfoCache getSpKey topic=" +
                syncTopic + ", openId =" + openId, "base");
        spKey = Utils.digest((openId + "$$$" + syncTopic).getBytes(), "MD5");
        spKeyCache.put(syncTopic, spKey);
        return spKey;
    }

    /**
     * 获取对应topic 记录的所有unit
     */
    public synchronized Set<String> getUnits(String topic) {
        // saveUnit changes the inner sets in place under the lock, so handing out a copy lets
        // callers iterate it after the lock is released.
        if (topicUnits == null || topic == null) {
            return null;
        }
        Set<String> units = topicUnits.get(topic);
        // 返回拷贝
        return units == null ? null : new HashSet<String>(units);
    }

    /**
     * Returns false for a null topic or unit and for a topic with no recorded set.
     */
    public synchronized boolean containsUnit(String topic, String unit) {
        if (topicUnits == null || topic == null || unit == null) {
            return false;
        }
        Set<String> units = topicUnits.get(topic);
        return units == null ? false : units.contains(unit);
    }

    /**
     * Empties only the in-memory state; the stored sets in preferences stay intact.
     */
    public synchronized void clear() {
        spKeyCache.clear();
        topicUnits.clear();
    }

    /**
     * 从持久化文件加载
     */
    public synchronized void loadFromPrefs() {
        // Both maps are emptied first, so a topic with no stored set ends up absent instead of
        // keeping units from a previous user.
        topicUnits.clear();
        spKeyCache.clear();
        List<String> topics = UnitTopicUtils.getAllTopics();
        if (topics.isEmpty()) {
            return;
        }

        SharedPreferences sp = PrefsTools.getInstance().getPreferences();
        if (sp == null) {
            TraceUtils.logTraceError("[TAG] UnitTopicInfoCache", "[SYNC] UnitTopicInfoCache init sp null",
                                     "base");
            return;
        }

        for (String topic : topics) {
            // A null key means no logged-in user, and the topic is then left without units.
            String spKey = getSpKey(topic);
            if (spKey == null) {
                continue;
            }
            // Android forbids changing the set that getStringSet returns, so a private copy is
            // stored instead.
            Set<String> units = sp.getStringSet(spKey, null);
            if (units != null) {
                topicUnits.put(topic, new HashSet<String>(units));
            }
        }
    }

    /**
     * 保存到持久化文件并更新内部记录
     */
    public synchronized boolean saveUnit(String topic, String unit) {
        if (topicUnits == null || topic == null || unit == null) {
            return false;
        }
        SharedPreferences sp = PrefsTools.getInstance().getPreferences();
        // Returns false before touching memory, so a unit is recorded in memory only when
        // preferences are available.
        if (sp == null) {
            TraceUtils.logTraceError("[TAG] Sync info", "[SYNC] syncInfo invalid in update",
                                     "base");
            return false;
        }
        // 本地
        Set<String> units = topicUnits.get(topic);
        // The inner set is created on first use of a topic and kept in topicUnits from then on.
        if (units == null) {
            units = new HashSet<String>();
            topicUnits.put(topic, units);
        }

        units.add(unit);
        // 持久化文件
        String spKey = getSpKey(topic);
        // Without an openId the unit stays only in memory, and the method still returns true.
        if (spKey != null) {
            SharedPreferences.Editor editor = sp.edit();
            // A fresh copy is written so that the stored set is not the same instance that later
            // calls keep changing.
            editor.putStringSet(spKey, new HashSet<String>(units));
            PrefsTools.getInstance().commitEditor(editor);
        }

        return true;
    }
}
