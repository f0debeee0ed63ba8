/*
 * Record of a live broadcast with fields for its conference, host, times, counters, switches, pull
 * addresses and state, each with a plain getter and setter. All numeric fields are Integer
 * wrappers, so an unset value is null rather than 0, and reading one into an int unboxes it and
 * throws NullPointerException. Unlike LiveInfoBean, it is not Serializable, holds endTime as a
 * String and has no liveAddress field.
 */
package com.quatenex.meetingsdk.net.http;

public class LiveRecordInfoRsp {
    public String briefIntroduction;
    /**
     * Null until assigned; compare values with equals rather than ==, since Integer identity is
     * shared only for small cached values.
     */
    public Integer chatCount;
    public Integer chatSwitch;
    public Integer conferenceId;
    public String conferenceName;
    public Integer conferenceNumber;
    public String createTime;
    /**
     * Stored as a plain String in the same form as createTime and startTime; nothing here parses
     * it.
     */
    public String endTime;    //结束时间
    public Integer hostId;
    public String hostName;
    /**
     * Boxed like the other ids, so it can be null, and two ids should be compared with equals.
     */
    public Integer id;
    public Integer likeCount;
    public String m3u8PullMediaUrl;
    public String rtmpPullMediaUrl;
    public String startTime;
    /**
     * An Integer code that is left uninterpreted here.
     */
    public Integer state;
    public String theme;
    /**
     * A switch held as an Integer rather than a Boolean; its values are not interpreted here.
     */
    public Integer transcribeSwitch;
    public String users;
    public Integer watchCount;

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    /**
     * Getters hand back the stored wrapper unchanged, so a null passes straight through to the
     * caller.
     */
    public Integer getChatCount() {
        return chatCount;
    }

    public Integer getChatSwitch() {
        return chatSwitch;
    }

    public Integer getConferenceId() {
        return conferenceId;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public Integer getConferenceNumber() {
        return conferenceNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getHostId() {
        return hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLikeCount() {
        return likeCount;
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

    public Integer getState() {
        return state;
    }

    public String getTheme() {
        return theme;
    }

    public Integer getTranscribeSwitch() {
        return transcribeSwitch;
    }

    public String getUsers() {
        return users;
    }

    public Integer getWatchCount() {
        return watchCount;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    /**
     * Setters accept null, which returns the field to its unset state.
     */
    public void setChatCount(Integer chatCount) {
        this.chatCount = chatCount;
    }

    public void setChatSwitch(Integer chatSwitch) {
        this.chatSwitch = chatSwitch;
    }

    public void setConferenceId(Integer conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public void setConferenceNumber(Integer conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHostId(Integer hostId) {
        this.hostId = hostId;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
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

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTranscribeSwitch(Integer transcribeSwitch) {
        this.transcribeSwitch = transcribeSwitch;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public void setWatchCount(Integer watchCount) {
        this.watchCount = watchCount;
    }
}
