/*
 * Gathers the values for one live-session request in mutable fields, each with its own getter and
 * setter. The int and boolean fields fall back to 0 and false. Besides these, opt and state are
 * set to 0 explicitly. liveRecordId and transcribeSwitch start as null. The users list is stored
 * and returned as the same reference, so a caller that keeps the list can still change the request
 * after handing it over.
 */
package com.example.sw_sdk.bean;

import java.util.List;

public class LiveModelReq {

    private int conferenceId;
    private int conferenceNumber;
    private String theme;            //会议主题
    private String briefIntroduction; //简介
    /**
     * As a plain int this starts at 0 when never set, while LiveDetailRsp starts its chatSwitch at
     * 1.
     */
    private int chatSwitch;
    private String channelId; //直播频道
    private List<LiveUserBean> users; //用户身份
    private boolean livePlayback;
    private String conferenceName;
    private int hostId;
    private String hostName;
    private String resolutionRatio;
    private String maxResolutionUid;
    private int opt = 0;
    /**
     * Boxed but set to 0, so getState returns 0 rather than null unless setState(null) is called.
     */
    private Integer state = 0; //直播状态
    private Integer liveRecordId; //直播记录
    /**
     * No default, so getTranscribeSwitch returns null until it is set.
     */
    private Integer transcribeSwitch; //文字转写

    public int getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(int conferenceId) {
        this.conferenceId = conferenceId;
    }

    public int getConferenceNumber() {
        return conferenceNumber;
    }

    public void setConferenceNumber(int conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public int getChatSwitch() {
        return chatSwitch;
    }

    public void setChatSwitch(int chatSwitch) {
        this.chatSwitch = chatSwitch;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Despite the name, this returns the users list of LiveUserBean objects itself, not ids and
     * not a copy. It returns null if setUserIds was never called.
     */
    public List<LiveUserBean> getUserIds() {
        return users;
    }

    /**
     * Stores the given reference as is, so later changes to that list show up in this request, and
     * passing null clears it.
     */
    public void setUserIds(List<LiveUserBean> users) {
        this.users = users;
    }

    public boolean isLivePlayback() {
        return livePlayback;
    }

    public void setLivePlayback(boolean livePlayback) {
        this.livePlayback = livePlayback;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getResolutionRatio() {
        return resolutionRatio;
    }

    public void setResolutionRatio(String resolutionRatio) {
        this.resolutionRatio = resolutionRatio;
    }

    public String getMaxResolutionUid() {
        return maxResolutionUid;
    }

    public void setMaxResolutionUid(String maxResolutionUid) {
        this.maxResolutionUid = maxResolutionUid;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getLiveRecordId() {
        return liveRecordId;
    }

    public void setLiveRecordId(Integer liveRecordId) {
        this.liveRecordId = liveRecordId;
    }

    public Integer getTranscribeSwitch() {
        return transcribeSwitch;
    }

    public void setTranscribeSwitch(Integer transcribeSwitch) {
        this.transcribeSwitch = transcribeSwitch;
    }

}
