package com.alibaba.taurus.user.kit.model;

import com.alibaba.taurus.im.base.model.share.ShareModel;

/**
 * A person's card shared into a chat: NameCardShareHandler sends these fields as the message's
 * extension entries.
 */
public class NameCardModel extends ShareModel {

    private String avatarMediaId;
    private String uid;
    private String name;
    private String type;

    public String getAvatarMediaId() {
        return avatarMediaId;
    }

    public void setAvatarMediaId(String avatarMediaId) {
        this.avatarMediaId = avatarMediaId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }
}
