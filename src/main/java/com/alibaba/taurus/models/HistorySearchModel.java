package com.alibaba.taurus.models;

/**
 * One entry of the search history: what was searched (a keyword, staff, group or organization),
 * identified by its token, with what its tag shows. Entries sort newest first; the list is stored
 * as JSON, so the bean keeps a no-argument constructor and accessors.
 */
public class HistorySearchModel implements Comparable<HistorySearchModel> {
    private String token;
    private String name;
    private String avatar;
    private int avatarType;
    private String payload;
    private long timestamp;

    public HistorySearchModel() {
    }

    public HistorySearchModel(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(HistorySearchModel other) {
        return Long.compare(other.timestamp, timestamp);
    }
}
