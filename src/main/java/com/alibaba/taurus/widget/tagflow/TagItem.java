package com.alibaba.taurus.widget.tagflow;

/**
 * One tag of a TagListView: its title, an optional avatar with its type, an optional background
 * (0 keeps the layout's own), and a payload the click handler reads back.
 */
public class TagItem {
    private String title;
    private String avatar;
    private int avatarType;
    private String payload;
    private int backgroundResId;

    public TagItem() {
    }

    public TagItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(int avatarType) {
        this.avatarType = avatarType;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }
}
