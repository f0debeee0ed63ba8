package com.alibaba.alimeeting.uisdk;

/**
 * A member's details as the app's user-info provider gives them (name, avatar, org detail,
 * position), keyed by the member's user id; a participant keeps it as its extra data.
 * Java getters and setters, so Kotlin reads them as properties and as calls alike.
 */
public class AliMeetingUserInfo {

    private final String userId;
    private String displayName;
    private String avatarUrl;
    private String detail;
    private String position;

    public AliMeetingUserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
