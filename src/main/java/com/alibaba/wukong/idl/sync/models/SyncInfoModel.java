package com.alibaba.wukong.idl.sync.models;

import java.io.Serializable;

/** How far the client has synced one topic (of one unit). */
public class SyncInfoModel implements Serializable {
    public Long pts;
    public Long highPts;
    public Long seq;
    public Long timestamp;
    public String tooLong2Tag;
    public String topic;
    public Long minCreateTime;
    public String unit;
    public String channel;
    public String pipeline;
}
