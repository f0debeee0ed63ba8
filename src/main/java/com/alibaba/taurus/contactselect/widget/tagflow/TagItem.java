package com.alibaba.taurus.contactselect.widget.tagflow;

/**
 * One tag of a TagListView, such as a searched name: its title, the avatar's media id (or a
 * letter avatar from the title when hasAvatar is set without one), and an optional background
 * (0 keeps the layout's own).
 */
public class TagItem {
    private String title;
    private String avatar;
    private boolean hasAvatar;
    private int backgroundResId;

    public TagItem(String title, String avatar, boolean hasAvatar) {
        this.title = title;
        this.avatar = avatar;
        this.hasAvatar = hasAvatar;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isHasAvatar() {
        return hasAvatar;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }
}
