package com.alibaba.android.dingtalkim.chat.combine.message.recall;

/**
 * Who recalls a combined message, as the engine's batch recall takes it: the sender (only the
 * parts that can still be recalled) or a group owner or admin (every part).
 */
public enum RecallTypeEnum {
    NORMAL_RECALL(0),
    GROUP_LEADER_OR_ADMIN(1);

    private final int typeValue;

    RecallTypeEnum(int typeValue) {
        this.typeValue = typeValue;
    }

    public int typeValue() {
        return typeValue;
    }
}
