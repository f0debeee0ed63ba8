package com.alibaba.wukong.sync;

/** One object of a sync push, with its object type, as a packaged handler receives it. */
public class SyncData<T> {

    private final int mObjectType;
    private final T mData;

    public SyncData(int objectType, T data) {
        mObjectType = objectType;
        mData = data;
    }

    public int getObjectType() {
        return mObjectType;
    }

    public T getData() {
        return mData;
    }
}
