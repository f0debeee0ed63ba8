/*
 * Adds four boolean flags to SWConferenceBean, each false until set and exposed through both the
 * public field and a getter and setter pair.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;

/**
 * Java serialization writes the inherited fields only if SWConferenceBean is itself Serializable;
 * otherwise they are rebuilt through its no-argument constructor on read.
 */
public class SWStartQuickMeetingBean extends SWConferenceBean implements Serializable {

    public boolean join_mute;
    public boolean beauty;
    public boolean is_calendar_enable;
    public boolean audio_meet;


    public boolean isJoin_mute() {
        return join_mute;
    }

    public boolean isBeauty() {
        return beauty;
    }

    public boolean isIs_calendar_enable() {
        return is_calendar_enable;
    }

    public boolean isAudio_meet() {
        return audio_meet;
    }

    public void setJoin_mute(boolean join_mute) {
        this.join_mute = join_mute;
    }

    public void setBeauty(boolean beauty) {
        this.beauty = beauty;
    }

    public void setIs_calendar_enable(boolean is_calendar_enable) {
        this.is_calendar_enable = is_calendar_enable;
    }

    public void setAudio_meet(boolean audio_meet) {
        this.audio_meet = audio_meet;
    }
}
