package com.alibaba.wukong.idl.sync.models;

import java.io.Serializable;
import java.util.Map;

/** The client's whole sync state: one point per topic, and per unit for the unit topics. */
public class SyncContextModel implements Serializable {
    public Map<String, SyncTopicModel> topics;
    public Map<String, SyncChannelListModel> unitTopics;
}
