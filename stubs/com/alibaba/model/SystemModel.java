// Stand-in for the maker's notification model SystemModel: the window id and business type of an in-app notification
package com.alibaba.model;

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
