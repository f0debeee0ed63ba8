package com.alibaba.android.dingtalkim.chat.combine.message.model;

import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.chat.combine.base.model.BaseCombinedModel;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages of one kind shown together as a single row of the chat (repeated texts, praises,
 * keywords...): which combiner made the group, how it is drawn, and values that the row's views
 * keep with it, such as the sender list or the messages still to animate.
 */
public class CombinedMsgModel extends BaseCombinedModel<Message> {
    private final int combineType;
    private final MsgDisplayType displayType;
    private final Map<String, Object> extras = new HashMap<>();

    public CombinedMsgModel(int combineType, MsgDisplayType displayType, int maxSize, Message first, Message second) {
        super(maxSize, first, second);
        this.combineType = combineType;
        this.displayType = displayType;
    }

    public CombinedMsgModel(int combineType, MsgDisplayType displayType, int maxSize, List<Message> messages) {
        super(maxSize, messages);
        this.combineType = combineType;
        this.displayType = displayType;
    }

    public int getCombineType() {
        return combineType;
    }

    public MsgDisplayType getDisplayType() {
        return displayType;
    }

    /** The newest message of the group, or null when it is empty. */
    public Message getMessage() {
        Message newest = null;
        for (Message message : items) {
            if (message != null && (newest == null || message.createdAt() > newest.createdAt())) {
                newest = message;
            }
        }
        return newest;
    }

    /** When the newest message was created, 0 for an empty group. */
    public long getLastCreatedAt() {
        Message newest = getMessage();
        return newest == null ? 0 : newest.createdAt();
    }

    /** The messages of the group that were recalled or shielded, in display order. */
    public List<Message> getRecalledMessages() {
        List<Message> recalled = new ArrayList<>();
        for (Message message : items) {
            if (message != null && (message.recallStatus() == 1 || message.shieldStatus() == 1)) {
                recalled.add(message);
            }
        }
        return recalled;
    }

    public void put(String key, Object value) {
        extras.put(key, value);
    }

    public Object get(String key) {
        return extras.get(key);
    }
}
