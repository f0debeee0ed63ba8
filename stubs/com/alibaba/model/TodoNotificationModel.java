// Stand-in for the maker's notification model TodoNotificationModel: a to-do notification (titles, its page URL and label/value lines)
package com.alibaba.model;

import java.util.List;

public class TodoNotificationModel {
    private String title;
    private String alertTitle;
    private String mobileUrl;
    private List<ComponentValuesDTO> componentValues;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public List<ComponentValuesDTO> getComponentValues() {
        return componentValues;
    }

    public void setComponentValues(List<ComponentValuesDTO> componentValues) {
        this.componentValues = componentValues;
    }
}
