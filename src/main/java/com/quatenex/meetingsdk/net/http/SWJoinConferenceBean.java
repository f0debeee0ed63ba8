/*
 * Carries the result of joining a conference: numeric conference and dispatcher ids, a channel id,
 * a main RTC token and an assist-stream token each paired with a long expiry, and a creator flag.
 * Every field is public and also has accessors, so both routes read and write the same storage.
 */
package com.quatenex.meetingsdk.net.http;

public class SWJoinConferenceBean {

    public int conference_id;
    public String channel_id;
    public int dispatcher_id;
    public String rtc_token;
    public long rtc_token_expire;
    public boolean is_creator;
    /**
     * A String, kept apart from the int dispatcher_id; nothing in this class derives either value
     * from the other.
     */
    public String vvcloud_uid_dispatcher;
    public String assist_rtc_token;//辅流token
    public long assist_rtc_token_expire;//辅流token 过期时间

    public String getAssist_rtc_token() {
        return assist_rtc_token;
    }

    /**
     * Unlike the other setters, the two assist-stream setters return this, so calls such as
     * setAssist_rtc_token(t).setAssist_rtc_token_expire(e) can be chained.
     */
    public SWJoinConferenceBean setAssist_rtc_token(String assist_rtc_token) {
        this.assist_rtc_token = assist_rtc_token;
        return this;
    }

    public long getAssist_rtc_token_expire() {
        return assist_rtc_token_expire;
    }

    public SWJoinConferenceBean setAssist_rtc_token_expire(long assist_rtc_token_expire) {
        this.assist_rtc_token_expire = assist_rtc_token_expire;
        return this;
    }

    public String getVvcloud_uid_dispatcher() {
        return vvcloud_uid_dispatcher;
    }

    public void setVvcloud_uid_dispatcher(String vvcloud_uid_dispatcher) {
        this.vvcloud_uid_dispatcher = vvcloud_uid_dispatcher;
    }

    public int getConference_id() {
        return conference_id;
    }

    public void setConference_id(int conference_id) {
        this.conference_id = conference_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public int getDispatcher_id() {
        return dispatcher_id;
    }

    public void setDispatcher_id(int dispatcher_id) {
        this.dispatcher_id = dispatcher_id;
    }

    public String getRtc_token() {
        return rtc_token;
    }

    public void setRtc_token(String rtc_token) {
        this.rtc_token = rtc_token;
    }

    public long getRtc_token_expire() {
        return rtc_token_expire;
    }

    public void setRtc_token_expire(long rtc_token_expire) {
        this.rtc_token_expire = rtc_token_expire;
    }

    public boolean isIs_creator() {
        return is_creator;
    }

    public void setIs_creator(boolean is_creator) {
        this.is_creator = is_creator;
    }

    /**
     * Builds the text from conference_id, channel_id, dispatcher_id, rtc_token, rtc_token_expire
     * and is_creator only, so vvcloud_uid_dispatcher and the two assist fields do not appear in
     * it.
     */
    @Override
    public String toString() {
        return "SWJoinConferenceBean{" +
                "conference_id=" + conference_id +
                ", channel_id='" + channel_id + '\'' +
                ", dispatcher_id=" + dispatcher_id +
                ", rtc_token='" + rtc_token + '\'' +
                ", rtc_token_expire=" + rtc_token_expire +
                ", is_creator=" + is_creator +
                '}';
    }
}
