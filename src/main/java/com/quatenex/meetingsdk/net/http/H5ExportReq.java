/*
 * Request body for an export that names a conference by numeric id, together with its meeting
 * number and title, each with a plain getter and setter.
 */
package com.quatenex.meetingsdk.net.http;

public class H5ExportReq {
    /**
     * An int, so it defaults to 0 when unset, while meetingNumber is a String.
     */
    public int conferenceId;
    public String meetingNumber;
    public String title;

    public int getConferenceId() {
        return conferenceId;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setConferenceId(int conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
