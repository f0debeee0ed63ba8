/*
 * Handler base for para sync, building its own TypeFilter, whose sync type keeps the filter's
 * default. With a stream id, it registers with SyncHandlerHolder when the gray switch is on, and
 * with SyncParaTask otherwise. Without a stream id, it is put into SyncParaTask.handlerMap under
 * its object type.
 */
package com.alibaba.wukong.sync;

import com.alibaba.wukong.sync.base.ISyncReceiveHandler;
import com.alibaba.wukong.sync.base.SyncHandlerHolder;
import com.alibaba.wukong.sync.impl.SyncParaTask;
import com.alibaba.wukong.utils.AuthGrayUtils;

import java.lang.reflect.Type;

/**
 * 同步消息处理和发送策略
 */
public abstract class SyncParaDataHandler<T> implements ISyncReceiveHandler<T> {
    public SyncDataHandler.TypeFilter mFilter;

    /**
     * Stays false unless a subclass sets it.
     */
    public boolean mIsPackaged = false;

    public SyncParaDataHandler(String streamId, int objType, Class<T> classType) {
        // Defaults to non-raw data.
        this(streamId, objType, classType, false);
    }

    /**
     * A handler without a stream id: only the para sync task's type map serves it, since the
     * stream registries reject a filter without one.
     */
    @SuppressWarnings("unchecked")
    public SyncParaDataHandler(int objType, Class<T> classType) {
        mFilter = new SyncDataHandler.TypeFilter();
        mFilter.addType(objType, classType);
        SyncParaTask.handlerMap.put(objType, (SyncParaDataHandler<Object>) this);
    }

    @SuppressWarnings("unchecked")
    public SyncParaDataHandler(String streamId, int objType, Class<T> classType, boolean raw) {
        mFilter = new SyncDataHandler.TypeFilter();
        mFilter.addType(objType, classType);
        mFilter.setStreamId(streamId);
        mFilter.setRawData(raw);

        // With the switch on, only SyncHandlerHolder gets the handler; SyncDataHandler instead
        // registers with the holder in both cases.
        if (AuthGrayUtils.isSyncHandlerOptEnabled()) {
            SyncHandlerHolder.INSTANCE.register((ISyncReceiveHandler<Object>) this, false);
            return;
        }
        SyncParaTask.registerHandler((SyncParaDataHandler<Object>) this);
    }

    @Override
    public final boolean isPackaged() {
        return mIsPackaged;
    }

    public final boolean isRawData() {
        return mFilter.isRawData();
    }

    @Override
    public final SyncDataHandler.TypeFilter getTypeFilter() {
        return mFilter;
    }

    public final Type getModelType(int objectType) {
        return mFilter.getModelType(objectType);
    }

}
