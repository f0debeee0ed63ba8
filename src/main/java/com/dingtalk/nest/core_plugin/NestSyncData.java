/*
 * Serializable, mutable record of one unit of sync channel data: its type, payload bytes, stream
 * and sync ids, offline, discontinuity and more-data flags, and a state number. The full
 * constructor assigns all eight fields in order. The empty constructor keeps the defaults:
 * dataType -1, data, streamId and syncId null, every flag false, and xpnState 0. Getters return
 * the fields as stored, without copying.
 */
package com.dingtalk.nest.core_plugin;

import java.io.Serializable;

/**
 * 同步通道数据
 */
public final class NestSyncData implements Serializable {

    /**
     * Changing this value makes older serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -5238667870383612328L;

    /**
     * Stays -1 when no type is given through the constructor or the field.
     */
    public long dataType = -1;

    public byte[] data;

    /**
     * 流id
     */
    public String streamId;

    /**
     * 是否是离线消息
     */
    public boolean isOffline = false;

    /**
     * 是否数据不连续
     */
    public boolean isDiscontinuous = false;

    /**
     * 流式部署状态
     */
    public int xpnState = 0;

    /**
     * 同步记录id
     */
    public String syncId;

    /**
     * 是否还有更多数据
     */
    public boolean hasMore = false;

    public NestSyncData(long dataType, byte[] data, String streamId, boolean isOffline, boolean isDiscontinuous, int xpnState, String syncId, boolean hasMore) {
        this.dataType = dataType;
        this.data = data;
        this.streamId = streamId;
        this.isOffline = isOffline;
        this.isDiscontinuous = isDiscontinuous;
        this.xpnState = xpnState;
        this.syncId = syncId;
        this.hasMore = hasMore;
    }

    /**
     * 构造同步数据
     */
    public NestSyncData() {
    }

    public long getDataType() {
        return this.dataType;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getStreamId() {
        return this.streamId;
    }

    public boolean getIsOffline() {
        return this.isOffline;
    }

    public boolean getIsDiscontinuous() {
        return this.isDiscontinuous;
    }

    public int getXpnState() {
        return this.xpnState;
    }

    public String getSyncId() {
        return this.syncId;
    }

    public boolean getHasMore() {
        return this.hasMore;
    }

    @Override
    public String toString() {
        // data prints as the array's type and identity hash, not its bytes.
        return "NestSyncData{" +
                "dataType=" + dataType +
                ",data=" + data +
                ",streamId=" + streamId +
                ",isOffline=" + isOffline +
                ",isDiscontinuous=" + isDiscontinuous +
                ",xpnState=" + xpnState +
                ",syncId=" + syncId +
                ",hasMore=" + hasMore +
                "}";
    }
}
