/*
 * Down-sync task whose work runs on a static executor shared by all its instances. Data is
 * dispatched through a static map from object type to handler, which getHandlerMap exposes to the
 * inherited processing. The executor is created lazily under a class lock, so concurrent first
 * calls build only one.
 */
package com.alibaba.wukong.sync.impl;

import com.alibaba.wukong.base.WKThreadExecutor;
import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.AbstractSyncInfoManager;
import com.alibaba.wukong.sync.SyncDataHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/****
 *    sync下行数据处理task
 *
 */
public class SyncADownTask extends AbstractSyncDownTask {

    public static Executor executor;
    public static final Map<Integer, SyncDataHandler<Object>> handlerMap = new ConcurrentHashMap<Integer, SyncDataHandler<Object>>();

    public SyncADownTask(AbstractSyncInfoManager syncTaskManager,
            SyncInfo syncInfo) {
        super(syncTaskManager, syncInfo);
    }

    /**
     * Each object type in the handler's filter points to this handler, and a repeated type keeps
     * the latest registration. Only a null handler is screened out.
     */
    public static void registerHandler(SyncDataHandler<Object> syncDataHandler) {
        if (syncDataHandler == null) {
            return;
        }

        for (Integer type : syncDataHandler.getTypeFilter().getObjectTypes()) {
            handlerMap.put(type, syncDataHandler);
        }
    }

    @Override
    public Executor getExecutor() {
        synchronized (SyncADownTask.class) {
            if (executor == null) {
                executor = new WKThreadExecutor("synca-down-task", 6);
            }
        }
        return executor;
    }

    @Override
    public Map<Integer, SyncDataHandler<Object>> getHandlerMap() {
        return handlerMap;
    }

}
