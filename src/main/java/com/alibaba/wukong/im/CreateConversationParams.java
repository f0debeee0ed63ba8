package com.alibaba.wukong.im;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** What a new conversation is made with: its members, kind, title, icon and first message. */
public class CreateConversationParams implements Serializable {
    private Message message;
    private List<Long> openIds;
    private int typeMask;
    private String title;
    private String icon;
    private GroupIconObject groupIconObject;
    private HashMap<String, String> extension;
    private long tag;
    private int showHistoryType;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public List<Long> getOpenIds() {
        return openIds;
    }

    public void setOpenIds(List<Long> openIds) {
        this.openIds = openIds;
    }

    /** Conversation.TYPE_SINGLE or TYPE_GROUP, with the engine's further flags. */
    public int getTypeMask() {
        return typeMask;
    }

    public void setTypeMask(int typeMask) {
        this.typeMask = typeMask;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public GroupIconObject getGroupIconObject() {
        return groupIconObject;
    }

    public void setGroupIconObject(GroupIconObject groupIconObject) {
        this.groupIconObject = groupIconObject;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    public void setExtension(HashMap<String, String> extension) {
        this.extension = extension;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public int getShowHistoryType() {
        return showHistoryType;
    }

    public void setShowHistoryType(int showHistoryType) {
        this.showHistoryType = showHistoryType;
    }
}
