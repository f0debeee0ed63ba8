/*
 * Serializable, mutable bundle of extra information passed alongside a list of sync data. It holds
 * a minimum creation time, a unit string, a list of data types, a failover flag, sdk and server
 * ids, a nested NestSyncBizContext and a local string map. The full constructor assigns all eight
 * fields as given. The empty constructor leaves minCreateTime at -1, isFailover false and every
 * reference field null. Getters return the stored references, so changing a returned list or map
 * changes this object.
 */
package com.dingtalk.nest.core_plugin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 同步拓展数据
 */
public final class NestSyncDataExtend implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 4865536217257227848L;

    /**
     * 最小创建时间
     */
    public long minCreateTime = -1;

    public String unit;

    /**
     * data类型列表
     */
    public ArrayList<Long> dataTypes;

    /**
     * 是否是failover消息
     */
    public boolean isFailover = false;

    /**
     * sdk id
     */
    public String sdkUuid;

    /**
     * 服务端 id
     */
    public String serverId;
    /**
     * 业务上下文
     */
    public NestSyncBizContext bizContext;

    /**
     * This map and bizContext are both serialized with the object; a HashMap of strings and
     * NestSyncBizContext both support that.
     */
    public HashMap<String, String> localBizContext;

    public NestSyncDataExtend(long minCreateTime, String unit, ArrayList<Long> dataTypes, boolean isFailover, String sdkUuid, String serverId, NestSyncBizContext bizContext, HashMap<String, String> localBizContext) {
        this.minCreateTime = minCreateTime;
        this.unit = unit;
        this.dataTypes = dataTypes;
        this.isFailover = isFailover;
        this.sdkUuid = sdkUuid;
        this.serverId = serverId;
        this.bizContext = bizContext;
        this.localBizContext = localBizContext;
    }

    public NestSyncDataExtend() {
    }

    public long getMinCreateTime() {
        return this.minCreateTime;
    }

    public String getUnit() {
        return this.unit;
    }

    public ArrayList<Long> getDataTypes() {
        return this.dataTypes;
    }

    public boolean getIsFailover() {
        return this.isFailover;
    }

    public String getSdkUuid() {
        return this.sdkUuid;
    }

    public String getServerId() {
        return this.serverId;
    }

    public NestSyncBizContext getBizContext() {
        return this.bizContext;
    }

    public HashMap<String, String> getLocalBizContext() {
        return this.localBizContext;
    }

    @Override
    public String toString() {
        return "NestSyncDataExtend{" +
                "minCreateTime=" + minCreateTime +
                ",unit=" + unit +
                ",dataTypes=" + dataTypes +
                ",isFailover=" + isFailover +
                ",sdkUuid=" + sdkUuid +
                ",serverId=" + serverId +
                ",bizContext=" + bizContext +
                ",localBizContext=" + localBizContext +
                "}";
    }
}
