/*
 * Holds the display fields of a notification: title, subtitle, body, url, icon, action text, a
 * silent flag and string extras. These are plain accessors with no validation or defaults, so
 * every string and the extras map stay null until set.
 */
package com.alibaba.android.ding.base.objects;

import java.util.Map;

public class DingNotificationObject {
    private String title;
    private String subtitle;
    private String body;
    private String url;
    private String icon;
    private String actionText;
    private boolean silent;
    private Map<String, String> extras;

    public DingNotificationObject() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Stores the caller's map reference directly, so later changes to that map are visible through
     * getExtras.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
