package com.alibaba.wukong.idl.sync.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sync infos as the sync store keeps them, one per topic and unit. */
public class SyncInfoModelList implements Serializable {
    public List<SyncInfoModel> syncInfoList;

    /**
     * The sync context of these infos: an info with a unit goes to its topic's unit list, any
     * other under its topic. Null for a null list.
     */
    public static SyncContextModel toContextModel(SyncInfoModelList list) {
        if (list == null) {
            return null;
        }
        SyncContextModel context = new SyncContextModel();
        context.topics = new HashMap<>();
        context.unitTopics = new HashMap<>();
        if (list.syncInfoList == null) {
            return context;
        }
        for (SyncInfoModel info : list.syncInfoList) {
            if (info == null || info.topic == null) {
                continue;
            }
            SyncTopicModel topic = new SyncTopicModel();
            topic.pts = info.pts;
            topic.highPts = info.highPts;
            topic.seq = info.seq;
            topic.timestamp = info.timestamp;
            topic.tag = info.tooLong2Tag;
            topic.minCreateTime = info.minCreateTime;
            topic.unit = info.unit;
            topic.channel = info.channel;
            topic.pipeline = info.pipeline;
            if (info.unit == null || info.unit.isEmpty()) {
                context.topics.put(info.topic, topic);
            } else {
                SyncChannelListModel channels = context.unitTopics.get(info.topic);
                if (channels == null) {
                    channels = new SyncChannelListModel();
                    channels.syncChannels = new ArrayList<>();
                    context.unitTopics.put(info.topic, channels);
                }
                channels.syncChannels.add(topic);
            }
        }
        return context;
    }

    /** The sync infos of a sync context, the inverse of {@link #toContextModel}. Null for a null context. */
    public static SyncInfoModelList toInfoModel(SyncContextModel context) {
        if (context == null) {
            return null;
        }
        SyncInfoModelList list = new SyncInfoModelList();
        list.syncInfoList = new ArrayList<>();
        if (context.topics != null) {
            for (Map.Entry<String, SyncTopicModel> e : context.topics.entrySet()) {
                SyncInfoModel info = SyncTopicModel.toInfoModel(e.getValue(), e.getKey());
                if (info != null) {
                    list.syncInfoList.add(info);
                }
            }
        }
        if (context.unitTopics != null) {
            for (Map.Entry<String, SyncChannelListModel> e : context.unitTopics.entrySet()) {
                if (e.getValue() == null || e.getValue().syncChannels == null) {
                    continue;
                }
                for (SyncTopicModel topic : e.getValue().syncChannels) {
                    SyncInfoModel info = SyncTopicModel.toInfoModel(topic, e.getKey());
                    if (info != null) {
                        list.syncInfoList.add(info);
                    }
                }
            }
        }
        return list;
    }
}
