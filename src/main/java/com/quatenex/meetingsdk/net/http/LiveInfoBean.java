/*
 * Serializable record of one live broadcast: its conference, host, times, counters, on/off
 * switches, pull addresses and state, each with a plain getter and setter. Numeric fields are
 * primitive ints, so a missing value reads as 0. conferenceName starts as "", so its getter
 * returns null only if a setter stores null. LiveRecordInfoRsp holds nearly the same fields, but
 * with Integer wrappers, a String endTime and no liveAddress.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;

public class LiveInfoBean implements Serializable{
    public String briefIntroduction;
    public int chatCount;
    /**
     * An int switch rather than a boolean, like transcribeSwitch; no values are interpreted here.
     */
    public int chatSwitch;
    public int conferenceId;
    public String conferenceName = "";
    public int conferenceNumber;
    public String createTime;
    /**
     * Typed Object, so it holds whatever value was assigned, while createTime and startTime are
     * Strings and callers must check its type before use. Because the class is Serializable,
     * storing a non-serializable object here makes serialization fail with
     * NotSerializableException.
     */
    public Object endTime;
    public int hostId;
    public String hostName;
    public int id;
    public int likeCount;
    public String liveAddress;
    public String m3u8PullMediaUrl;
    public String rtmpPullMediaUrl;
    public String startTime;
    /**
     * Kept as a raw int, and no meaning is given to its values here.
     */
    public int state;
    public String theme;
    public int transcribeSwitch;
    public String users;
    /**
     * Like the other counters, it reads 0 both when unset and when it is truly zero.
     */
    public int watchCount;

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public int getChatCount() {
        return chatCount;
    }

    public int getChatSwitch() {
        return chatSwitch;
    }

    public int getConferenceId() {
        return conferenceId;
    }

    /**
     * Returns "" when nothing was assigned.
     */
    public String getConferenceName() {
        return conferenceName;
    }

    public int getConferenceNumber() {
        return conferenceNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns the stored Object with no conversion to a time type.
     */
    public Object getEndTime() {
        return endTime;
    }

    public int getHostId() {
        return hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public int getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public String getM3u8PullMediaUrl() {
        return m3u8PullMediaUrl;
    }

    public String getRtmpPullMediaUrl() {
        return rtmpPullMediaUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getTheme() {
        return theme;
    }

    public int getTranscribeSwitch() {
        return transcribeSwitch;
    }

    public String getUsers() {
        return users;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    public void setChatSwitch(int chatSwitch) {
        this.chatSwitch = chatSwitch;
    }

    public void setConferenceId(int conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public void setConferenceNumber(int conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Accepts any object, null included.
     */
    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public void setM3u8PullMediaUrl(String m3u8PullMediaUrl) {
        this.m3u8PullMediaUrl = m3u8PullMediaUrl;
    }

    public void setRtmpPullMediaUrl(String rtmpPullMediaUrl) {
        this.rtmpPullMediaUrl = rtmpPullMediaUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTranscribeSwitch(int transcribeSwitch) {
        this.transcribeSwitch = transcribeSwitch;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }
}
