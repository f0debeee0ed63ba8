package com.alibaba.android.dingtalkim.imtools.aggregation;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

/**
 * Aggregated conversations: the special entrances (tag 23, or the shopping and campus-recruitment
 * peers) under which the session list gathers the conversations that belong to them.
 */
public final class AggregationManager {

    private static final AggregationManager INSTANCE = new AggregationManager();

    private AggregationManager() {
    }

    public static AggregationManager getInstance() {
        return INSTANCE;
    }

    public boolean isAggregated(Conversation conversation) {
        return EntranceTools.isSpecialEntrance(conversation);
    }
}
