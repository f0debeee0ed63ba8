/*
 * Manages user-level sync state. Position keys are suffixed with an MD5 digest of the current open
 * id, tasks are SyncDownTask instances, and event listeners are kept in a static list. A static
 * queue with room for one task marks a sync as pending: offerTask fails while it is full, pollTask
 * frees it, and isIdling reports emptiness. reset clears the queue after the inherited reset.
 */
package com.alibaba.wukong.sync.impl;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.AbstractSyncInfoManager;
import com.alibaba.wukong.sync.SharedPrefKey;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.utils.Utils;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class SyncInfoManager extends AbstractSyncInfoManager {

    /**
     * Copy-on-write, so listeners can be added or removed while another thread iterates. It is
     * static, so every manager instance shares the same listeners.
     */
    public static final List<SyncEventListener> syncEventListeners = new CopyOnWriteArrayList<SyncEventListener>();
    /**
     * Capacity 1 and static, so at most one task is pending across all instances.
     */
    public static BlockingQueue<AbstractSyncDownTask> taskQueue = new LinkedBlockingQueue<AbstractSyncDownTask>(1);

    @Override
    public void addSyncEventListener(SyncEventListener eventListener) {
        if (eventListener == null) {
            return;
        }
        syncEventListeners.add(eventListener);
    }

    @Override
    public SharedPrefKey buildKey() {
        long openId = AuthService.getInstance().getOpenId();
        // A zero or negative open id produces no key, and callers get null.
        if (openId > 0) {
            SharedPrefKey key = new SharedPrefKey();
            // Example: open id 12345 is digested as the bytes of the string 12345, and that digest
            // is appended to all five keys.
            String userId = openId + "";
            String md5UserId = Utils.getDigest(userId.getBytes(), "MD5");
            key.SYNC_PTS += md5UserId;
            key.SYNC_SEQ += md5UserId;
            key.SYNC_TIME += md5UserId;
            key.SYNC_H_PTS += md5UserId;
            key.SYNC_TOOLONG2_TAG += md5UserId;
            // The key records which open id it was built for.
            key.openId = openId;
            return key;
        }
        return null;
    }

    @Override
    public AbstractSyncDownTask createTask(SyncInfo info) {
        // Unlike the device manager, a null info yields no task.
        if (info == null) {
            return null;
        }
        return new SyncDownTask(this, info);
    }

    @Override
    public List<SyncEventListener> getSyncEventListeners() {
        return syncEventListeners;
    }


    @Override
    public boolean offerTask(AbstractSyncDownTask task) {
        return taskQueue.offer(task);
    }

    @Override
    public void pollTask() {
        taskQueue.poll();
    }

    @Override
    public void removeSyncEventListener(SyncEventListener eventListener) {
        if (eventListener == null) {
            return;
        }
        syncEventListeners.remove(eventListener);
    }

    @Override
    public void reset() {
        // The inherited reset runs first, then any queued task is dropped so isIdling reports
        // true.
        super.reset();
        taskQueue.clear();
    }

    @Override
    public boolean isIdling() {
        return taskQueue.isEmpty();
    }

    @Override
    public String getSyncTopic() {
        return "sync";
    }
}
