/*
 * Plain data holder for an action attached to a punch event detail: a type string, a target URL
 * string and a string-to-string extras map, each read and written through its own getter and
 * setter.
 */
package com.alibaba.android.dingtalk.smartwork.model.detail;

import java.util.Map;

public final class PunchEventDetailActionObject {
    private String actionType;
    private String actionUrl;
    private Map<String, String> extras;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
