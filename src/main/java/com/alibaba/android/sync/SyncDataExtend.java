/*
 * Context that goes with a sync: a minimum creation time, a subscribed unit, a list of data types,
 * a failover flag, an sdk id, a server id, a business context and a local string map. The full
 * constructor sets all eight fields, while the no-argument one keeps the defaults: -1 for
 * minCreateTime, null for the references and false for isFailover.
 */
package com.alibaba.android.sync;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 内外部上下文信息
 */
public final class SyncDataExtend
        implements
        Serializable {

    private static final long serialVersionUID = 6388114136851418177L;

    /*
     * 最小创建时间 创建时间比该值小的数据可以丢弃
     */
    public long minCreateTime = -1;
    /*
     * 订阅的业务类型
     */
    public String unit = null;
    /*
     * 订阅的数据类型
     */
    public ArrayList<Long> dataTypes = null;
    /*
     * sdk初始化选项：是否强制重置
     */
    public boolean isFailover = false;
    /*
     * 当前迁移任务的唯一sdkUuid
     */
    public String sdkUuid = null;
    /*
     * 分布式任务后端调度服务器Id
     */
    public String serverId = null;
    /*
     * 业务上下文，用于消息推送
     */
    public SyncBizContext bizContext = null;
    /*
     * 本地预留上下文信息
     */
    public HashMap<String, String> localBizContext = null;

    /**
     * The list, the map and bizContext are stored by reference, so the caller and this object
     * share the same instances.
     */
    public SyncDataExtend(long minCreateTime, String unit, ArrayList<Long> dataTypes, boolean isFailover, String sdkUuid, String serverId, SyncBizContext bizContext, HashMap<String, String> localBizContext){
        this.minCreateTime = minCreateTime;
        this.unit = unit;
        this.dataTypes = dataTypes;
        this.isFailover = isFailover;
        this.sdkUuid = sdkUuid;
        this.serverId = serverId;
        this.bizContext = bizContext;
        this.localBizContext = localBizContext;
    }

    public SyncDataExtend(){
    }

    public long getMinCreateTime(){
        return this.minCreateTime;
    }

    public String getUnit(){
        return this.unit;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes to it are seen through this
     * object.
     */
    public ArrayList<Long> getDataTypes(){
        return this.dataTypes;
    }

    public boolean getIsFailover(){
        return this.isFailover;
    }

    public String getSdkUuid(){
        return this.sdkUuid;
    }

    public String getServerId(){
        return this.serverId;
    }

    public SyncBizContext getBizContext(){
        return this.bizContext;
    }

    public HashMap<String, String> getLocalBizContext(){
        return this.localBizContext;
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("SyncDataExtend{");
        builder.append("minCreateTime=");
        builder.append(minCreateTime);
        builder.append(",unit=");
        builder.append(unit);
        builder.append(",dataTypes=");
        // ArrayList and HashMap print their elements, and bizContext prints through
        // SyncBizContext.toString, for example "bizContext=SyncBizContext{pushType=0}"; a null
        // field prints as "null".
        builder.append(dataTypes);
        builder.append(",isFailover=");
        builder.append(isFailover);
        builder.append(",sdkUuid=");
        builder.append(sdkUuid);
        builder.append(",serverId=");
        builder.append(serverId);
        builder.append(",bizContext=");
        builder.append(bizContext);
        builder.append(",localBizContext=");
        builder.append(localBizContext);
        builder.append("}");
        return builder.toString();
    }
}
