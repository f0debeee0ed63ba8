package com.quatenex.meetingsdk.net.http;

/**
 * Options for opening the meeting screen (IntentUtil.toMainActivity): whether it is opened from
 * the app, and whether the beauty filter is on.
 */
public class MeetingParamBean {
    public boolean isApp;
    public boolean beauty;

    public MeetingParamBean(boolean isApp, boolean beauty) {
        this.isApp = isApp;
        this.beauty = beauty;
    }
}
