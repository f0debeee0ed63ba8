package com.alibaba.model;

/** A window named by a system message (windowDismiss), and the batch dismiss request's entry. */
public class SystemModel {
    private String windowId;
    private String windowBizType;

    public String getWindowId() {
        return windowId;
    }

    public void setWindowId(String windowId) {
        this.windowId = windowId;
    }

    public String getWindowBizType() {
        return windowBizType;
    }

    public void setWindowBizType(String windowBizType) {
        this.windowBizType = windowBizType;
    }
}
