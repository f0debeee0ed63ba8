package com.alibaba.wukong.idl.sync.models;

import java.io.Serializable;
import java.util.List;

/** The sync points of the units of one topic. */
public class SyncChannelListModel implements Serializable {
    public List<SyncTopicModel> syncChannels;
}
