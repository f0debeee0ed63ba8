/*
 * Carries the details of one conference looked up by its number: ids, title, password, schedule
 * times, booking contact, join settings, creator and host ids, status, and an optional live-stream
 * record. getMeet_time builds its text from start_time and end_time on each call, so the value
 * stored through setMeet_time is never what that getter returns. The class and its LiveRecord
 * inner class implement Serializable, so a serialized bean includes any attached live record.
 */
package com.example.sw_sdk.bean;

import com.example.sw_sdk.ui.utils.SwDateFormatUtils;

import java.io.Serializable;

public class SWConferenceDetailByNumberBean implements Serializable {
    private int id;
    private String channel_id;
    private String conference_number;
    private String title;
    private String password;

    protected boolean live_switch;// 直播开关，true，打开直播，false，关闭直播
    private LiveRecord live_record;// 直播记录

    /**
     * Passed to SwDateFormatUtils.formatDate7 and formatDate4 in getMeet_time, so their unit is
     * whatever those formatters expect.
     */
    private long start_time;
    private long end_time;
    private long createtime;

    private String order_name;
    private String order_phonenum;

    private int join_amount;
    private boolean join_mute;
    private boolean beauty;
    private boolean audio_meet;

    private boolean is_creator;
    private String current_master_enterprise_user_id;
    private boolean is_password;
    private String meet_status;
    private boolean is_calendar_enable;
    private String creator_id;


    /**
     * live_switch is protected, so subclasses and classes in this package can also read it
     * directly.
     */
    public boolean isLive_switch() {
        return live_switch;
    }

    public void setLive_switch(boolean live_switch) {
        this.live_switch = live_switch;
    }

    public LiveRecord getLive_record() {
        return live_record;
    }

    /**
     * Accepts null, leaving no live record attached; the value is not checked against live_switch.
     */
    public void setLive_record(LiveRecord liveRecord) {
        this.live_record = liveRecord;
    }


    private boolean fixed;

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }


    // 由开始和结束时间拼出会议时间，跨日期时两端都带日期
    public String getMeet_time() {
        // The formatDate7 text of each end decides the layout. When both give the same text D, the
        // result is "D s-e", with s and e from formatDate4. When they differ, say D1 and D2, it is
        // "D1 s-D2 e", so each time carries its own date.
        String startTimeYearStr = SwDateFormatUtils.formatDate7(start_time);
        String endTimeYearStr = SwDateFormatUtils.formatDate7(end_time);
        String time;
        if (startTimeYearStr.equals(endTimeYearStr)) {
            time = String.format("%s %s-%s", startTimeYearStr, SwDateFormatUtils.formatDate4(start_time), SwDateFormatUtils.formatDate4(end_time));

        } else {
            time = String.format("%s %s-%s %s", startTimeYearStr, SwDateFormatUtils.formatDate4(start_time), endTimeYearStr, SwDateFormatUtils.formatDate4(end_time));
        }
        return time;
    }

    /**
     * Stores the text in meet_time, which stays in the bean and is serialized with it, but
     * getMeet_time never reads it.
     */
    public void setMeet_time(String meet_time) {
        this.meet_time = meet_time;
    }

    private String meet_time;

    public String getConference_number() {
        return conference_number;
    }

    public void setConference_number(String conference_number) {
        this.conference_number = conference_number;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getOrder_phonenum() {
        return order_phonenum;
    }

    public void setOrder_phonenum(String order_phonenum) {
        this.order_phonenum = order_phonenum;
    }

    public int getJoin_amount() {
        return join_amount;
    }

    public void setJoin_amount(int join_amount) {
        this.join_amount = join_amount;
    }

    public boolean isJoin_mute() {
        return join_mute;
    }

    public void setJoin_mute(boolean join_mute) {
        this.join_mute = join_mute;
    }

    public boolean isBeauty() {
        return beauty;
    }

    public void setBeauty(boolean beauty) {
        this.beauty = beauty;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public boolean isIs_creator() {
        return is_creator;
    }

    public void setIs_creator(boolean is_creator) {
        this.is_creator = is_creator;
    }

    public String getCurrent_master_enterprise_user_id() {
        return current_master_enterprise_user_id;
    }

    public void setCurrent_master_enterprise_user_id(String current_master_enterprise_user_id) {
        this.current_master_enterprise_user_id = current_master_enterprise_user_id;
    }

    /**
     * is_password is a separate flag and is not derived from whether password holds a value.
     */
    public boolean isIs_password() {
        return is_password;
    }

    public void setIs_password(boolean is_password) {
        this.is_password = is_password;
    }

    public String getMeet_status() {
        return meet_status;
    }

    public void setMeet_status(String meet_status) {
        this.meet_status = meet_status;
    }

    public boolean isIs_calendar_enable() {
        return is_calendar_enable;
    }

    public void setIs_calendar_enable(boolean is_calendar_enable) {
        this.is_calendar_enable = is_calendar_enable;
    }

    public boolean isAudio_meet() {
        return audio_meet;
    }

    public void setAudio_meet(boolean audio_meet) {
        this.audio_meet = audio_meet;
    }

    /**
     * Non-static inner class: each instance holds a reference to the enclosing bean and must be
     * created through one, as bean.new LiveRecord(). Java serialization of a LiveRecord therefore
     * also writes that enclosing bean.
     */
    public class LiveRecord implements Serializable {

        /**
         * Uses boxed Integer fields, so a value that was never set stays null rather than 0;
         * unboxing one of them into an int throws NullPointerException when it is null.
         */
        private Integer conferenceId;//会议id
        private Integer liveRecordId;//直播记录id
        private Integer conferenceNumber;
        private String conferenceName;
        private Integer hostId;
        private String hostName;
        /**
         * Held as a String, unlike the outer bean's long start_time, and never parsed in this
         * class.
         */
        private String startTime;
        private Integer state;//直播状态
        private Integer chatSwitch;//	实时消息开关
        private Integer transcribeSwitch;//	实时转写开关
        private String liveAddress;//直播地址
        private String theme;//直播主题
        private String briefIntroduction;//直播简介
        private String users;//发言人
        private Integer chatCount;//聊天的次数
        private Integer watchCount;//	观看次数


        public Integer getLiveRecordId() {
            return liveRecordId;
        }

        public void setLiveRecordId(Integer liveRecordId) {
            this.liveRecordId = liveRecordId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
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

        public String getConferenceName() {
            return conferenceName;
        }

        public void setConferenceName(String conferenceName) {
            this.conferenceName = conferenceName;
        }

        public Integer getHostId() {
            return hostId;
        }

        public void setHostId(Integer hostId) {
            this.hostId = hostId;
        }

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }


        public String getLiveAddress() {
            return liveAddress;
        }

        public void setLiveAddress(String liveAddress) {
            this.liveAddress = liveAddress;
        }

        public String getUsers() {
            return users;
        }

        public void setUsers(String users) {
            this.users = users;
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

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public Integer getChatSwitch() {
            return chatSwitch;
        }

        public void setChatSwitch(Integer chatSwitch) {
            this.chatSwitch = chatSwitch;
        }

        public Integer getTranscribeSwitch() {
            return transcribeSwitch;
        }

        public void setTranscribeSwitch(Integer transcribeSwitch) {
            this.transcribeSwitch = transcribeSwitch;
        }

        /**
         * chatCount and watchCount are only stored and returned; nothing in this class increments
         * or totals them.
         */
        public Integer getChatCount() {
            return chatCount;
        }

        public void setChatCount(Integer chatCount) {
            this.chatCount = chatCount;
        }

        public Integer getWatchCount() {
            return watchCount;
        }

        public void setWatchCount(Integer watchCount) {
            this.watchCount = watchCount;
        }


    }

}
