package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** One item a sync topic delivers. */
public class AIMSyncData implements java.io.Serializable {
    public int objectType;
    public int bizType;
    public byte[] binaryData;
    public long createAt;
    public long modifiedAt;
    public long index;
    public boolean tooLong;

    public AIMSyncData() {
    }

    public AIMSyncData(int objectType, int bizType, byte[] binaryData, long createAt, long modifiedAt, long index, boolean tooLong) {
        this.objectType = objectType;
        this.bizType = bizType;
        this.binaryData = binaryData;
        this.createAt = createAt;
        this.modifiedAt = modifiedAt;
        this.index = index;
        this.tooLong = tooLong;
    }

    public int getObjectType() {
        return objectType;
    }

    public int getBizType() {
        return bizType;
    }

    public byte[] getBinaryData() {
        return binaryData;
    }

    public long getCreateAt() {
        return createAt;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public long getIndex() {
        return index;
    }

    public boolean getTooLong() {
        return tooLong;
    }
}
