package com.alibaba.android.dingtalkim.imtools;

import android.os.SystemClock;

import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides when a settings screen may ask for a group's members again: always the first time, then
 * only when the member list changed on the server or a while has passed.
 */
public class ConversationMemberRpcAccess {
    private static final long MIN_INTERVAL_MS = 30 * 1000L;

    private final Map<String, Long> lastLoadTimes = new HashMap<>();

    public boolean shouldLoadMembers(Conversation conversation) {
        if (conversation == null || conversation.type() != Conversation.TYPE_GROUP) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        Long last = lastLoadTimes.get(conversation.conversationId());
        boolean changed = conversation.getLocalMemberVersion() != conversation.getServerMemberVersion();
        if (last != null && !changed && now - last < MIN_INTERVAL_MS) {
            return false;
        }
        lastLoadTimes.put(conversation.conversationId(), now);
        return true;
    }
}
