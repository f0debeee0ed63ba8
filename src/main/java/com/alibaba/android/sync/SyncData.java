/*
 * One unit of synchronized data: a numeric data type, a byte payload, a stream id, delivery flags,
 * a sync point and a has-more marker. The fields are public and also have getters. The full
 * constructor sets all eight, while the no-argument one keeps the defaults: -1 for dataType, null
 * for the references, false for the flags and 0 for xpnState.
 */
package com.alibaba.android.sync;

import java.io.Serializable;

/**
 * 同步数据
 */
public final class SyncData
        implements
        Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -5238667870383612328L;

    /*
     * 同步数据类型
     */
    public long dataType = -1;
    /*
     * 业务数据
     */
    public byte[] data = null;
    /*
     * 并发控制标识id
     */
    public String streamId = null;
    /*
     * 是否离线推送
     * 离线推送: 将数据存起来, 做到至少消费
     * 在线推送: 如果回调失败则丢弃, 做到至多消费
     */
    public boolean isOffline = false;
    /*
     * 是否断档
     */
    public boolean isDiscontinuous = false;
    /*
     * 推送消息类型-小程序
     */
    public int xpnState = 0;
    /*
     * 同步点
     */
    public String syncId = null;
    /*
     * 是否有更多数据需要同步
     */
    public boolean hasMore = false;

    /**
     * Stores the caller's byte array reference directly, so later changes the caller makes to that
     * array show up in this object.
     */
    public SyncData(long dataType, byte[] data, String streamId, boolean isOffline, boolean isDiscontinuous, int xpnState, String syncId, boolean hasMore){
        this.dataType = dataType;
        this.data = data;
        this.streamId = streamId;
        this.isOffline = isOffline;
        this.isDiscontinuous = isDiscontinuous;
        this.xpnState = xpnState;
        this.syncId = syncId;
        this.hasMore = hasMore;
    }

    public SyncData(){
    }

    public long getDataType(){
        return this.dataType;
    }

    /**
     * Returns the stored array itself, so a caller that modifies it changes this object's payload.
     */
    public byte[] getData(){
        return this.data;
    }

    public String getStreamId(){
        return this.streamId;
    }

    public boolean getIsOffline(){
        return this.isOffline;
    }

    public boolean getIsDiscontinuous(){
        return this.isDiscontinuous;
    }

    public int getXpnState(){
        return this.xpnState;
    }

    public String getSyncId(){
        return this.syncId;
    }

    public boolean getHasMore(){
        return this.hasMore;
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("SyncData{");
        builder.append("dataType=");
        builder.append(dataType);
        builder.append(",data=");
        // Appending a byte[] prints the array's type and identity hash, not its contents, so the
        // log output never contains the payload bytes.
        builder.append(data);
        builder.append(",streamId=");
        builder.append(streamId);
        builder.append(",isOffline=");
        builder.append(isOffline);
        builder.append(",isDiscontinuous=");
        builder.append(isDiscontinuous);
        builder.append(",xpnState=");
        builder.append(xpnState);
        builder.append(",syncId=");
        builder.append(syncId);
        builder.append(",hasMore=");
        builder.append(hasMore);
        builder.append("}");
        return builder.toString();
    }
}
