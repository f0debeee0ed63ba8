/*
 * Supplies the shared handler and listener lookup for unit sync download tasks, leaving only the
 * executor to subclasses. Handlers come from the global SyncHandlerHolder, keyed by object type
 * and the extension's failOver flag. Event listeners come from UnitSyncEventListenerHolder, keyed
 * by the extension's tooLong2ObjectType. Both lookups need a non-null extension object.
 */
package com.alibaba.wukong.sync.unit.task;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.SyncExtensionObject;
import com.alibaba.wukong.sync.base.ISyncReceiveHandler;
import com.alibaba.wukong.sync.base.SyncHandlerHolder;
import com.alibaba.wukong.sync.base.UnitSyncEventListenerHolder;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.sync.unit.syncinfo.AbstractUnitSyncInfoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractUnitSyncDownTask extends AbstractSyncDownTask {

    /**
     * getHandlerMap returns this field as is, so callers get the live map and any change they make
     * to it is seen by this task.
     */
    public Map<Integer, SyncDataHandler<Object>> handlers = new HashMap<Integer, SyncDataHandler<Object>>();

    public AbstractUnitSyncDownTask(AbstractUnitSyncInfoManager syncInfoManager, SyncInfo syncInfo) {
        super(syncInfoManager, syncInfo);
    }

    /**
     * A null extension is logged; in debug running mode it then throws IllegalStateException,
     * otherwise it returns null so the caller gets no handler.
     */
    @Override
    public ISyncReceiveHandler<Object> getHandler(int objectType, SyncExtensionObject extensionObj) {
        if (extensionObj == null) {
            TraceUtils.logTrace("AbsUnitSyncDownTask", "AbsUnitSyncDownTask failOver empty", "base");
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw new IllegalStateException("unit sync must has failOver flag");
            } else {
                return null;
            }
        }

        return SyncHandlerHolder.INSTANCE.findHandler(objectType, extensionObj.failOver);
    }

    @Override
    public Map<Integer, SyncDataHandler<Object>> getHandlerMap() {
        return handlers;
    }

    /**
     * Returns null for a null extension; the logged size counts a null listener list as 0.
     */
    @Override
    public List<SyncEventListener> getSyncEventListener(SyncExtensionObject extensionObj) {
        if (extensionObj == null) {
            TraceUtils.logTrace("AbsUnitSyncDownTask", "AbsUnitSyncDownTask getSyncEventListener extensionObj null",
                    "base");
            return null;
        }

        List<SyncEventListener> listeners = UnitSyncEventListenerHolder.INSTANCE.getListenersByTypes(extensionObj.tooLong2ObjectType);
        TraceUtils.logTrace("AbsUnitSyncDownTask", "AbsUnitSyncDownTask getSyncEventListener size =" + (listeners == null ? 0 : listeners.size()),
                "base");
        return listeners;
    }
}
