/*
 * Manages the "synca" sync topic. Preference keys get a per-user suffix of "A_" plus an MD5 digest
 * of the open id. A static blocking queue with one slot acts as a busy flag: offerTask fails while
 * a task is held, pollTask frees the slot, and isIdling is true only when it is empty. The queue
 * and listener list are static, so all instances share them.
 */
package com.alibaba.wukong.sync;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.sync.impl.SyncADownTask;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.utils.Utils;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class SyncAInfoManager extends AbstractSyncInfoManager {

    public final String SYNC_KEY_SUFFIX = "A_";
    public static final List<SyncEventListener> sSyncAListeners = new CopyOnWriteArrayList<SyncEventListener>();

    /**
     * Capacity 1: a second offer returns false until pollTask() removes the held task.
     */
    public static BlockingQueue<AbstractSyncDownTask> sSyncATaskQueue = new LinkedBlockingQueue<AbstractSyncDownTask>(1);

    @Override
    public String getSyncTopic() {
        return "synca";
    }

    @Override
    public SharedPrefKey buildKey() {
        long openId = AuthService.getInstance().getOpenId();
        // With no signed-in user (open id 0 or below) there is no key, so cursor reads and writes
        // fail.
        if (openId > 0) {
            SharedPrefKey prefKey = new SharedPrefKey();
            // Example: open id 42 gives the suffix "A_" followed by the MD5 digest of the bytes of
            // "42", appended to every base key.
            String md5 = SYNC_KEY_SUFFIX + Utils.digest((openId +"").getBytes(), "MD5");
            prefKey.SYNC_PTS += md5;
            prefKey.SYNC_SEQ += md5;
            prefKey.SYNC_TIME += md5;
            prefKey.SYNC_H_PTS += md5;
            prefKey.SYNC_TOOLONG2_TAG += md5;
            prefKey.openId = openId;
            return prefKey;
        }
        return null;
    }

    @Override
    public void reset() {
        super.reset();
        // Emptying the queue also makes isIdling() true, so a new task can be offered.
        sSyncATaskQueue.clear();
    }

    @Override
    public void addSyncEventListener(SyncEventListener l) {
        // Null listeners are ignored; duplicates are kept, since the list allows them.
        if (l == null) {
            return;
        }
        sSyncAListeners.add(l);
    }

    @Override
    public void removeSyncEventListener(SyncEventListener l) {
        if (l == null) {
            return;
        }
        sSyncAListeners.remove(l);
    }

    @Override
    public List<SyncEventListener> getSyncEventListeners() {
        return sSyncAListeners;
    }

    @Override
    public void pollTask() {
        TraceUtils.logTrace("[TAG] SyncA down", "[SYNC] synca task end", "base");
        sSyncATaskQueue.poll();
    }

    @Override
    public boolean isIdling() {
        return sSyncATaskQueue.isEmpty();
    }

    @Override
    public boolean offerTask(AbstractSyncDownTask task) {
        return sSyncATaskQueue.offer(task);
    }

    @Override
    public AbstractSyncDownTask createTask(SyncInfo syncInfo) {
        // No cursor means no task; callers get null.
        if(syncInfo == null ){
            return null;
        }
        return new SyncADownTask(this, syncInfo);
    }
}
