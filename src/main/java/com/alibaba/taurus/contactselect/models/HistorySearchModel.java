package com.alibaba.taurus.contactselect.models;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One entry of the staff search history: the keyword or the name of the one contact found, with
 * its avatar. Entries sort newest first and are the same when their names are; the list is
 * stored as JSON, so the bean keeps a no-argument constructor and accessors.
 */
public class HistorySearchModel implements Serializable, Comparable<HistorySearchModel> {
    private String name;
    private String avatar;
    private boolean hasAvatar;
    private long timestamp;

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

    public boolean isHasAvatar() {
        return hasAvatar;
    }

    public void setHasAvatar(boolean hasAvatar) {
        this.hasAvatar = hasAvatar;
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

    @Override
    public boolean equals(Object o) {
        return o instanceof HistorySearchModel && TextUtils.equals(name, ((HistorySearchModel) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
