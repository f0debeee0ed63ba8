package com.example.sw_sdk.bean;

/**
 * One viewer of the meeting's live stream. Viewers are the same when their stream user id is, so
 * a viewer pushed twice is listed once and a probe holding only the id finds the entry.
 */
public class LiveRommAudience {
    private int streamUserId;
    private String realName;
    private String imageMiddlePath;
    private String clientType;
    /**
     * True while the viewer asks to speak (or has been let in).
     */
    private boolean status;

    public int getStreamUserId() {
        return streamUserId;
    }

    public void setStreamUserId(int streamUserId) {
        this.streamUserId = streamUserId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setImageMiddlePath(String imageMiddlePath) {
        this.imageMiddlePath = imageMiddlePath;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LiveRommAudience && ((LiveRommAudience) o).streamUserId == streamUserId;
    }

    @Override
    public int hashCode() {
        return streamUserId;
    }
}
