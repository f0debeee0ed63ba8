/*
 * Extends SWConferenceBean with fuller conference detail: audio and beauty flags, the current
 * master user's id and name, a list of appointed users, options such as watermark, mute on join,
 * fixed and calendar flags, status, share data, enterprise id, join time and a live-record block.
 * Inherited fields such as id, title and the times stay in the parent, so one instance carries
 * both sets. All fields are public and mutable, and the accessors only read or write them.
 * LiveRecord is an inner class bound to the bean that encloses it.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable already comes from SWConferenceBean; AppointUserBean and LiveRecord each declare it
 * as well.
 */
public class SWConferenceDetailByNumberBean extends SWConferenceBean implements Serializable {

    public boolean audio_meet;
    public boolean beauty;
    public String current_master_enterprise_user_id;
    public String current_master_enterprise_user_name;

    /**
     * Stays null until set, and iterating it while it is null throws NullPointerException; null
     * and an empty list are different states.
     */
    public List<AppointUserBean> appoint_user;



    /**
     * Static nested, so it can be built without an enclosing bean; each entry is five strings:
     * avatar URL, background colour, enterprise user id, region code and user name.
     */
    public static class AppointUserBean implements Serializable {

        public String avatar_url;
        public String bg_color;
        public String enterprise_user_id;
        public String region_code;
        public String user_name;

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getBg_color() {
            return bg_color;
        }

        public String getEnterprise_user_id() {
            return enterprise_user_id;
        }

        public String getRegion_code() {
            return region_code;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public void setEnterprise_user_id(String enterprise_user_id) {
            this.enterprise_user_id = enterprise_user_id;
        }

        public void setRegion_code(String region_code) {
            this.region_code = region_code;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }



    /**
     * Returns the stored list itself, so changes a caller makes to it also change this bean.
     */
    public List<AppointUserBean> getAppoint_user() {
        return appoint_user;
    }



    public String getCurrent_master_enterprise_user_id() {
        return current_master_enterprise_user_id;
    }

    public String getCurrent_master_enterprise_user_name() {
        return current_master_enterprise_user_name;
    }

    public boolean isAudio_meet() {
        return audio_meet;
    }

    public boolean isBeauty() {
        return beauty;
    }

    public void setAudio_meet(boolean audio_meet) {
        this.audio_meet = audio_meet;
    }

    public void setBeauty(boolean beauty) {
        this.beauty = beauty;
    }

    public void setCurrent_master_enterprise_user_id(String current_master_enterprise_user_id) {
        this.current_master_enterprise_user_id = current_master_enterprise_user_id;
    }

    public void setCurrent_master_enterprise_user_name(String current_master_enterprise_user_name) {
        this.current_master_enterprise_user_name = current_master_enterprise_user_name;
    }

    /**
     * A field separate from the inherited title; nothing here keeps the two in step.
     */
    public String name;
    public boolean add_watermark;
    public boolean join_mute;
    public boolean fixed;
    /**
     * A plain int with no constants for its values defined here; it defaults to 0.
     */
    public int meet_status;
    public String source;
    /**
     * A String, while audio_meet is a boolean; the two are set independently.
     */
    public String audioStatus;
    public boolean is_calendar_enable;
    public String shareurl;
    public String shareType;
    /**
     * SWConferenceBean does not declare this field, so among the conference beans only detail
     * instances carry an enterprise id.
     */
    public String enterprise_id;

    public boolean isAdd_watermark() {
        return add_watermark;
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isJoin_mute() {
        return join_mute;
    }

    public String getAudioStatus() {
        return audioStatus;
    }

    public boolean isIs_calendar_enable() {
        return is_calendar_enable;
    }

    public int getMeet_status() {
        return meet_status;
    }

    public String getName() {
        return name;
    }

    public String getShareType() {
        return shareType;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSource() {
        return source;
    }

    public void setAdd_watermark(boolean add_watermark) {
        this.add_watermark = add_watermark;
    }

    public void setAppoint_user(List<AppointUserBean> appoint_user) {
        this.appoint_user = appoint_user;
    }

    public void setAudioStatus(String audioStatus) {
        this.audioStatus = audioStatus;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setJoin_mute(boolean join_mute) {
        this.join_mute = join_mute;
    }

    public void setIs_calendar_enable(boolean is_calendar_enable) {
        this.is_calendar_enable = is_calendar_enable;
    }

    public void setMeet_status(int meet_status) {
        this.meet_status = meet_status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public void setEnterprise_id(String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    public long getJoin_time() {
        return join_time;
    }

    public void setJoin_time(long join_time) {
        this.join_time = join_time;
    }

    /**
     * Declared after its accessors, which Java allows; it is a long defaulting to 0.
     */
    public long join_time;

    public LiveRecord getLive_record() {
        return live_record;
    }

    public void setLive_record(LiveRecord live_record) {
        this.live_record = live_record;
    }

    /**
     * These read and write the same inherited id field as the parent's methods, so the result is
     * the same as in SWConferenceBean.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Null unless set, so callers must check it before reading any live-record value.
     */
    public LiveRecord live_record;
    /**
     * Not static, so each instance holds a hidden reference to an enclosing
     * SWConferenceDetailByNumberBean and must be created as outer.new LiveRecord(); serialising a
     * LiveRecord also writes that enclosing bean. Its numbers are Integer wrappers, so each one
     * can be null, and unboxing a null value into an int throws NullPointerException.
     */
    public class LiveRecord implements Serializable {
        public String briefIntroduction;
        public Integer chatCount;
        public Integer chatSwitch;
        public Integer conferenceId;
        public String conferenceName;
        /**
         * conferenceId and conferenceNumber are Integers here, while the inherited id and
         * conference_number are ints, so the two pairs can disagree and only the Integer pair can
         * be null.
         */
        public Integer conferenceNumber;
        public Integer hostId;
        public String hostName;
        public String liveAddress;
        public Integer state;
        public String theme;
        public Integer transcribeSwitch;
        /**
         * A single String, not a list like appoint_user.
         */
        public String users;
        public Integer watchCount;

        public String getBriefIntroduction() {
            return briefIntroduction;
        }

        public void setBriefIntroduction(String briefIntroduction) {
            this.briefIntroduction = briefIntroduction;
        }

        public Integer getChatCount() {
            return chatCount;
        }

        public void setChatCount(Integer chatCount) {
            this.chatCount = chatCount;
        }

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

        public String getConferenceName() {
            return conferenceName;
        }

        public void setConferenceName(String conferenceName) {
            this.conferenceName = conferenceName;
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

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public Integer getTranscribeSwitch() {
            return transcribeSwitch;
        }

        public void setTranscribeSwitch(Integer transcribeSwitch) {
            this.transcribeSwitch = transcribeSwitch;
        }

        public String getUsers() {
            return users;
        }

        public void setUsers(String users) {
            this.users = users;
        }

        public Integer getWatchCount() {
            return watchCount;
        }

        public void setWatchCount(Integer watchCount) {
            this.watchCount = watchCount;
        }
    }
}
