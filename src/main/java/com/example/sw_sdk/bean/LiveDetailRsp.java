/*
 * Holds the details of one live session as plain fields with a getter and a setter for each. The
 * no-argument constructor seeds three fields with defaults, while every other field stays null
 * until it is set. Times are kept as strings and users as a single string, so nothing here parses,
 * checks or orders them.
 */
package com.example.sw_sdk.bean;

public class LiveDetailRsp {
    private String currentTime; //当前时间
    private String conferenceName;
    private String theme;
    /**
     * Apart from state, chatSwitch and transcribeSwitch, the Integer fields start as null, so
     * unboxing their getter results into an int throws NullPointerException until they are set.
     */
    private Integer conferenceId;
    private Integer conferenceNumber;
    private Integer hostId;
    private String hostName;
    private String createTime;
    private String startTime;
    private String endTime;
    private String briefIntroduction;
    private String liveAddress;
    private Integer chatSwitch; //聊天窗口开关
    private Integer chatCount; //留言数
    private Integer watchCount;
    private Integer liveRecordId; //直播纪录id
    private Integer state; //直播状态
    /**
     * Kept as one string here, while LiveModelReq keeps users as a list of LiveUserBean.
     */
    private String users;
    private Integer transcribeSwitch; //文字转写

    public LiveDetailRsp() {
        // The chained assignment sets transcribeSwitch and state to 0. An object built through
        // this constructor then reports 0 for both, and 1 for chatSwitch, even if no setter is
        // called.
        transcribeSwitch = state = 0;
        chatSwitch = 1;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public Integer getChatCount() {
        return chatCount;
    }

    public void setChatCount(Integer chatCount) {
        this.chatCount = chatCount;
    }

    /**
     * Returns 1 on a new object. After setChatSwitch(null) it returns null.
     */
    public Integer getChatSwitch() {
        return chatSwitch;
    }

    public void setChatSwitch(Integer chatSwitch) {
        this.chatSwitch = chatSwitch;
    }

    public Integer getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(Integer conferenceId) {
        this.conferenceId = conferenceId;
    }

    public Integer getConferenceNumber() {
        return conferenceNumber;
    }

    public void setConferenceNumber(Integer conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
    }

    public Integer getHostId() {
        return hostId;
    }

    public void setHostId(Integer hostId) {
        this.hostId = hostId;
    }

    public Integer getLiveRecordId() {
        return liveRecordId;
    }

    public void setLiveRecordId(Integer liveRecordId) {
        this.liveRecordId = liveRecordId;
    }

    /**
     * Returns 0 until a setter changes it. A caller who unboxes it must still expect null, because
     * setState accepts null.
     */
    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(Integer watchCount) {
        this.watchCount = watchCount;
    }

    /**
     * On a new object this returns 0, while the field of the same name in LiveModelReq starts as
     * null.
     */
    public Integer getTranscribeSwitch() {
        return transcribeSwitch;
    }

    public void setTranscribeSwitch(Integer transcribeSwitch) {
        this.transcribeSwitch = transcribeSwitch;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }


    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
