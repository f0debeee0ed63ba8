package com.alibaba.wukong.idl.sync.models;

import java.io.Serializable;

/** How far the client has synced one topic, as the sync context names it under the topic. */
public class SyncTopicModel implements Serializable {
    public Long pts;
    public Long highPts;
    public Long seq;
    public Long timestamp;
    public String tag;
    public Long minCreateTime;
    public String unit;
    public String channel;
    public String pipeline;

    /** The sync info of the topic that this model stands under; null for a null model. */
    public static SyncInfoModel toInfoModel(SyncTopicModel model, String topic) {
        if (model == null) {
            return null;
        }
        SyncInfoModel info = new SyncInfoModel();
        info.pts = model.pts;
        info.highPts = model.highPts;
        info.seq = model.seq;
        info.timestamp = model.timestamp;
        info.tooLong2Tag = model.tag;
        info.topic = topic;
        info.minCreateTime = model.minCreateTime;
        info.unit = model.unit;
        info.channel = model.channel;
        info.pipeline = model.pipeline;
        return info;
    }
}
