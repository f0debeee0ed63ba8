/*
 * Holds a sync position (pts, high pts, seq, timestamp and tag) plus topic, unit, channel,
 * pipeline and minimum create time, and converts it to and from the idl models. fromModel and
 * toModel carry all ten fields. The SyncTopicModel conversions drop topic and minCreateTime, and
 * the channel list wraps the topic models only when at least one exists. Equality looks only at
 * the four numeric position fields.
 */
package com.alibaba.wukong.sync.impl;

import com.alibaba.wukong.idl.sync.models.SyncChannelListModel;
import com.alibaba.wukong.idl.sync.models.SyncInfoModel;
import com.alibaba.wukong.idl.sync.models.SyncTopicModel;
import com.alibaba.wukong.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/****
 *  拉取的位置相关信息
 *
 */
public class SyncInfo implements Serializable {

    public static final long serialVersionUID = -7288113403066695348L;

    public long mPts;
    public long mHighPts;
    public long mSeq;
    public long mTimestamp;
    public String mTooLong2Tag;
    public String mTopic;
    public long minCreateTime;
    public String mUnit;
    public String channel;
    public String pipeline;

    public SyncInfo() {
    }

    public static SyncInfo fromModel(SyncInfoModel model) {
        // A null model gives a null info rather than an empty one.
        if (model == null) {
            return null;
        }
        SyncInfo syncInfo = new SyncInfo();
        syncInfo.mPts = Utils.unboxLong(model.pts);
        syncInfo.mSeq = Utils.unboxLong(model.seq);
        syncInfo.mTimestamp = Utils.unboxLong(model.timestamp);
        syncInfo.mHighPts = Utils.unboxLong(model.highPts);
        syncInfo.mTooLong2Tag = model.tooLong2Tag;
        syncInfo.mTopic = model.topic;
        syncInfo.minCreateTime = Utils.unboxLong(model.minCreateTime);
        syncInfo.mUnit = model.unit;
        syncInfo.channel = model.channel;
        syncInfo.pipeline = model.pipeline;
        return syncInfo;
    }

    public static SyncChannelListModel toSyncChannelListModel(List<SyncInfo> syncInfos) {
        // Null and empty results both become null, so callers never get a channel list without
        // channels. Example: a list holding only null entries gives an empty topic list and
        // therefore null.
        List<SyncTopicModel> tModel = toSyncTopicModel(syncInfos);
        if (tModel != null && !tModel.isEmpty()) {
            SyncChannelListModel model = new SyncChannelListModel();
            model.syncChannels = tModel;
            return model;
        } else {
            return null;
        }
    }

    public static SyncTopicModel toSyncTopicModel(SyncInfo syncInfo) {
        if (syncInfo == null) {
            return null;
        }
        SyncTopicModel model = new SyncTopicModel();
        // topic and minCreateTime have no counterpart here and are not copied.
        model.highPts = syncInfo.mHighPts;
        model.pts = syncInfo.mPts;
        model.seq = syncInfo.mSeq;
        model.tag = syncInfo.mTooLong2Tag;
        model.timestamp = syncInfo.mTimestamp;
        model.unit = syncInfo.mUnit;
        model.channel = syncInfo.channel;
        model.pipeline = syncInfo.pipeline;
        return model;
    }

    public static List<SyncTopicModel> toSyncTopicModel(List<SyncInfo> syncInfos) {
        // A null list gives null, while an empty list gives an empty result.
        if (syncInfos == null) {
            return null;
        }
        List<SyncTopicModel> models = new ArrayList<SyncTopicModel>(syncInfos.size());
        for (SyncInfo syncInfo : syncInfos) {
            SyncTopicModel tModel = SyncInfo.toSyncTopicModel(syncInfo);
            // Null entries are skipped, so the result can be shorter than the input even though
            // its capacity was sized to the input.
            if (tModel != null) {
                models.add(tModel);
            }
        }
        return models;
    }

    /**
     * Copies each field shown below.
     */
    public SyncInfo cloneSyncInfo() {
        SyncInfo newSync = new SyncInfo();
        newSync.mPts = mPts;
        newSync.mSeq = mSeq;
        newSync.mTimestamp = mTimestamp;
        newSync.mHighPts = mHighPts;
        newSync.mTooLong2Tag = mTooLong2Tag;
        newSync.mTopic = mTopic;
        newSync.minCreateTime = minCreateTime;
        newSync.mUnit = mUnit;
        newSync.channel = channel;
        newSync.pipeline = pipeline;
        return newSync;
    }

    @Override
    public boolean equals(final Object obj) {
        // Only pts, high pts, seq and timestamp are compared, so infos that differ just in tag,
        // topic, unit, channel, pipeline or create time are equal.
        if (obj == this) return true;
        if (obj instanceof SyncInfo) {
            SyncInfo info = (SyncInfo) obj;
            if (mPts != info.mPts || mHighPts != info.mHighPts || mSeq != info.mSeq || mTimestamp != info.mTimestamp) {
                return false;
            }
            return true;
        }
        return false;
    }

    public SyncInfoModel toModel() {
        SyncInfoModel model = new SyncInfoModel();
        model.pts = mPts;
        model.seq = mSeq;
        model.timestamp = mTimestamp;
        model.highPts = mHighPts;
        model.tooLong2Tag = mTooLong2Tag;
        model.topic = mTopic;
        model.minCreateTime=minCreateTime;
        model.unit = mUnit;
        model.channel = channel;
        model.pipeline = pipeline;
        return model;
    }

    @Override
    public String toString() {
        // Example: pts 5, high pts 7, seq 3, timestamp 100 and no tag print as 5,7;3;100; with a
        // comma after pts and semicolons elsewhere.
        return "" + mPts + "," + mHighPts + ";" + mSeq + ";" + mTimestamp + ";"
                + (mTooLong2Tag == null ? "" : mTooLong2Tag);
    }
}
