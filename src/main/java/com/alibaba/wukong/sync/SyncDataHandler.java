/*
 * Base for typed sync receivers. Each constructor ends with a TypeFilter, which maps object types
 * to model types and holds stream id, sync type and raw and device flags. init then registers the
 * handler with SyncHandlerHolder. Unless the gray switch is on, init also registers it with the
 * down task for its sync type. Accessors read from that filter.
 */
package com.alibaba.wukong.sync;

import android.text.TextUtils;

import com.alibaba.wukong.sync.base.ISyncReceiveHandler;
import com.alibaba.wukong.sync.base.SyncHandlerHolder;
import com.alibaba.wukong.sync.deviceSync.SyncDeviceDownTask;
import com.alibaba.wukong.sync.impl.SyncADownTask;
import com.alibaba.wukong.sync.impl.SyncDownTask;
import com.alibaba.wukong.sync.util.SyncPushUtils;
import com.alibaba.wukong.utils.AuthGrayUtils;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 同步消息处理和发送策略
 */
public abstract class SyncDataHandler<T> implements ISyncReceiveHandler<T> {

    public TypeFilter mFilter;

    /**
     * Stays false unless a subclass sets it.
     */
    public boolean mIsPackaged = false;

    /**
     * Defaults the sync type to SyncType.SYNC.
     */
    public SyncDataHandler(String streamId, int objType, Class<T> classType) {
        this(SyncType.SYNC, streamId, objType, classType);
    }

    public SyncDataHandler(SyncType syncType, String streamId, int objType, Class<T> classType) {
        TypeFilter filter = new TypeFilter();
        filter.addType(objType, classType);
        filter.setStreamId(streamId);
        filter.setSyncType(syncType);
        init(filter);
    }

    public SyncDataHandler(TypeFilter filter) {
        init(filter);
    }

    @SuppressWarnings("unchecked")
    private void init(TypeFilter filter) {
        // A null filter fails before any registration happens.
        if (filter == null) {
            throw new NullPointerException("DataTypeFilter is null");
        }

        mFilter = filter;

        // Registration runs inside this constructor, so it happens before any subclass constructor
        // body.
        SyncHandlerHolder.INSTANCE.register((ISyncReceiveHandler<Object>) this, false);
        // With the switch on, SyncHandlerHolder is the only registry.
        if (AuthGrayUtils.isSyncHandlerOptEnabled()) {
            return;
        }

        // SYNC_A goes to SyncADownTask, SYNC_DEVICE to SyncDeviceDownTask, and any other value,
        // null included, to SyncDownTask.
        if (SyncType.SYNC_A == filter.getSyncType()) {
            SyncADownTask.registerHandler((SyncDataHandler<Object>) this);
        } else if (SyncType.SYNC_DEVICE == filter.getSyncType()) {
            SyncDeviceDownTask.registerHandler((SyncDataHandler<Object>) this);
        } else {
            SyncDownTask.registerHandler((SyncDataHandler<Object>) this);
        }
    }

    @Override
    public final boolean isPackaged() {
        return mIsPackaged;
    }

    public final boolean isDevice(){
        return mFilter.isDevice();
    }

    public final boolean isRawData() {
        return mFilter.isRawData();
    }

    @Override
    public final TypeFilter getTypeFilter() {
        return mFilter;
    }

    public final Type getModelType(int objectType) {
        return mFilter.getModelType(objectType);
    }

    public static class TypeFilter {
        public final Map<Integer, Type> mTypes = new HashMap<Integer, Type>();

        @Deprecated
        public SyncType mSyncType = SyncType.SYNC;

        public String mStreamId;
        public boolean mRawData;
        public boolean mIsDevice;

        /**
         * A null model type is skipped; a repeated object type replaces the earlier mapping.
         */
        public void addType(int objectType, Type modelType) {
            if (modelType == null) {
                return;
            }
            mTypes.put(objectType, modelType);
        }

        public Type getModelType(int objectType) {
            return mTypes.get(objectType);
        }

        /**
         * Returns the map's live key view, so later addType calls show up in it.
         */
        public Collection<Integer> getObjectTypes() {
            return mTypes.keySet();
        }

        public String getStreamId(){
            // A null or empty stream id triggers rejectTypeFilter, yet the value is still
            // returned.
            if(TextUtils.isEmpty(mStreamId)){
                SyncPushUtils.rejectTypeFilter(this);
            }
            return mStreamId;
        }

        public void setStreamId(String streamId){
            this.mStreamId = streamId;
        }

        public boolean isRawData() {
            return mRawData;
        }

        public void setRawData(boolean rawData) {
            this.mRawData = rawData;
        }

        public SyncType getSyncType(){
            return mSyncType;
        }

        public void setSyncType(SyncType syncType) {
            this.mSyncType = syncType;
        }

        public boolean isDevice(){
            return mIsDevice;
        }

        public void setDevice(boolean isDevice){
            this.mIsDevice = isDevice;
        }
    }
}
