/*
 * Gives UnitSyncDownTask one executor, named "sync-down", that is shared by every instance of the
 * class and created on the first getExecutor call.
 */
package com.alibaba.wukong.sync.unit.task;

import com.alibaba.wukong.base.WKThreadExecutor;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.sync.unit.syncinfo.UnitSyncInfoManager;

import java.util.concurrent.Executor;

public class UnitSyncDownTask extends AbstractUnitSyncDownTask {

    public static Executor executor;

    public UnitSyncDownTask(UnitSyncInfoManager syncInfoManager, SyncInfo syncInfo) {
        super(syncInfoManager, syncInfo);
    }

    /**
     * Locks on the AbstractUnitSyncDownTask class, the same monitor the sibling tasks use; a value
     * already in the public field is returned unchanged.
     */
    @Override
    public Executor getExecutor() {
        synchronized (AbstractUnitSyncDownTask.class) {
            if (executor == null) {
                executor = new WKThreadExecutor("sync-down", 6);
            }
            return executor;
        }
    }
}
