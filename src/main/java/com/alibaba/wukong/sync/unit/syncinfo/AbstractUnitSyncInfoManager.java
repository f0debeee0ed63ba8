/*
 * Base class for per-unit sync info managers. The topic and unit are fixed at construction, and
 * buildKey makes the inherited preference key names specific to that topic, unit and current user.
 * A queue of capacity one holds the pending down task, so offerTask refuses a second task until
 * pollTask removes the first. Listener support is a no-op, and subclasses supply only createTask.
 */
package com.alibaba.wukong.sync.unit.syncinfo;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.AbstractSyncInfoManager;
import com.alibaba.wukong.sync.SharedPrefKey;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.utils.Utils;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class AbstractUnitSyncInfoManager extends AbstractSyncInfoManager {
    public final String syncTopic;
    public final String unit;
    // 只存储一个触发任务
    public BlockingQueue<AbstractSyncDownTask> taskQueue =
            new LinkedBlockingQueue<AbstractSyncDownTask>(1);

    public AbstractUnitSyncInfoManager(String syncTopic, String unit) {
        this.syncTopic = syncTopic;
        this.unit = unit;
    }

    /**
     * For topic "synca" and unit "u1" this returns "synca$$$u1".
     */
    public String getTopicUnitKey() {
        return syncTopic + "$$$" + unit;
    }

    @Override
    public SharedPrefKey buildKey() {
        // Returns null when no user is logged in.
        long openId = AuthService.getInstance().getOpenId();
        if (openId > 0) {
            SharedPrefKey key = new SharedPrefKey();
            String md5 = Utils.digest((openId + "").getBytes(), "MD5");
            // Appends "synca$$$u1_" followed by the MD5 digest of the openId to each base key
            // name, so that every topic, unit and user keeps its own pts, seq, time and related
            // entries.
            key.SYNC_PTS += (getTopicUnitKey() + "_" + md5);
            key.SYNC_SEQ += (getTopicUnitKey() + "_" + md5);
            key.SYNC_TIME += (getTopicUnitKey() + "_" + md5);
            key.SYNC_H_PTS += (getTopicUnitKey() + "_" + md5);
            key.SYNC_TOOLONG2_TAG += (getTopicUnitKey() + "_" + md5);
            key.openId = openId;
            return key;
        }
        return null;
    }

    @Override
    public String getSyncTopic() {
        return syncTopic;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    /**
     * Listeners are neither stored nor reported, and getSyncEventListeners returns null.
     */
    @Override
    public void addSyncEventListener(SyncEventListener listener) {
    }

    @Override
    public void removeSyncEventListener(SyncEventListener listener) {
    }

    @Override
    public List<SyncEventListener> getSyncEventListeners() {
        return null;
    }

    @Override
    public boolean isIdling() {
        // The manager counts as idle exactly when no task occupies the single queue slot.
        return taskQueue.isEmpty();
    }

    @Override
    public boolean offerTask(AbstractSyncDownTask task) {
        // offer does not block: it returns false while a task is already queued.
        return taskQueue.offer(task);
    }

    @Override
    public void pollTask() {
        TraceUtils.logTrace("[TAG] SyncUnit down", "[SYNC] topic=" + syncTopic + ",unit=" + unit + " task end",
                            "base");
        // Frees the slot without blocking; on an empty queue this does nothing.
        taskQueue.poll();
    }

    @Override
    public synchronized void reset() {
        // The superclass state is reset first, and then any pending task is dropped.
        super.reset();
        taskQueue.clear();
    }
}
