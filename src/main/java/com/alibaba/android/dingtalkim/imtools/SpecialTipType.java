package com.alibaba.android.dingtalkim.imtools;

import android.text.TextUtils;

/**
 * The tip that a conversation shows in the list ahead of its last message ("[@me]", "[announce]"
 * and the like), stored in the conversation's local extras as its anchorType. When two tips
 * compete, the one with the lower priority value wins.
 */
public enum SpecialTipType {
    TYPE_GROUP_UPGRADE("groupUpgrade", 0),
    TYPE_GROUP_ASSIST_UPGRADE("groupAssistUpgrade", 0),
    TYPE_AT_ME("at", 1),
    TYPE_AT_GROUP_ROLE("at_group_role", 2),
    TYPE_AT_ALL("at_all", 3),
    TYPE_ANNOUNCE("announce", 4),
    TYPE_CONCERN("special", 5),
    TYPE_ENTER_GROUP("unidentified_group_remind", 6),
    TYPE_GROUP_AUTH("join_request_confirm", 7),
    TYPE_EMOTION("emotion", 8),
    TYPE_UNKNOWN("", Integer.MAX_VALUE);

    private final String anchorType;
    private final int priority;

    SpecialTipType(String anchorType, int priority) {
        this.anchorType = anchorType;
        this.priority = priority;
    }

    public String getAnchorType() {
        return anchorType;
    }

    public int getPriority() {
        return priority;
    }

    /** The tip stored under anchorType; TYPE_UNKNOWN for none or an unknown one. */
    public static SpecialTipType from(String anchorType) {
        if (!TextUtils.isEmpty(anchorType)) {
            for (SpecialTipType type : values()) {
                if (type.anchorType.equals(anchorType)) {
                    return type;
                }
            }
        }
        return TYPE_UNKNOWN;
    }
}
