package com.alibaba.model;

import java.util.List;

/** Payload of a to-do window message. */
public class TodoNotificationModel {
    private String title;
    private String alertTitle;
    private String mobileUrl;
    private List<ComponentValuesDTO> componentValues;

    public String getTitle() {
        return title;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public List<ComponentValuesDTO> getComponentValues() {
        return componentValues;
    }
}
