/*
 * Manages device sync state. Its stored position keys are suffixed with the device id, and it
 * creates SyncDeviceDownTask instances. A static queue that holds at most one task tracks whether
 * a device sync is pending: offerTask fails while a task is queued, pollTask removes it, and
 * isIdling reports an empty queue.
 */
package com.alibaba.wukong.sync.deviceSync;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.DeviceIds;
import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.AbstractSyncInfoManager;
import com.alibaba.wukong.sync.SharedPrefKey;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.impl.SyncInfo;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SyncDeviceInfoManager extends AbstractSyncInfoManager{
    /**
     * Declared as Object but concatenated as a string, so each key becomes the base key followed
     * by DEVICE_ and the device id.
     */
    public static final Object devicePrefix = "DEVICE_";
    /**
     * Capacity 1 and shared by every instance, so at most one device task can be waiting at a
     * time.
     */
    public static BlockingQueue<AbstractSyncDownTask> taskQueue =
            new LinkedBlockingQueue<AbstractSyncDownTask>(1);

    @Override
    public SharedPrefKey buildKey() {
        SharedPrefKey key = new SharedPrefKey();
        // 设备相关 sharedPreference key中添加device id
        String devicePrKey = devicePrefix + DeviceIds.getDeviceId(AuthService.getInstance().getContext());
        // All five position keys get the same suffix. Unlike SyncInfoManager, this key never sets
        // openId and is never null.
        key.SYNC_PTS += devicePrKey;
        key.SYNC_SEQ += devicePrKey;
        key.SYNC_TIME += devicePrKey;
        key.SYNC_H_PTS += devicePrKey;
        key.SYNC_TOOLONG2_TAG += devicePrKey;
        return key;
    }

    @Override
    public AbstractSyncDownTask createTask(SyncInfo info) {
        // A null info is replaced by a fresh SyncInfo with zero positions and null strings, so a
        // task is always created.
        if (info == null) {
            info = new SyncInfo();
        }
        return new SyncDeviceDownTask(this, info);
    }

    @Override
    public void addSyncEventListener(SyncEventListener eventListener) {

    }

    @Override
    public List<SyncEventListener> getSyncEventListeners() {
        return null;
    }

    @Override
    public boolean offerTask(AbstractSyncDownTask task) {
        // Does not block: returns false instead of waiting when a task is already queued.
        return taskQueue.offer(task);
    }

    @Override
    public void pollTask() {
        taskQueue.poll();
    }

    @Override
    public void removeSyncEventListener(SyncEventListener eventListener) {

    }

    @Override
    public boolean isIdling() {
        return taskQueue.isEmpty();
    }

    @Override
    public String getSyncTopic() {
        return "syncDev";
    }
}
