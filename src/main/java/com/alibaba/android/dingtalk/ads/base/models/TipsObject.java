/*
 * Mutable bean for a tip with a title, a subtitle, an action label with its URL, and a visibility
 * flag, all reached through plain getters and setters.
 */
package com.alibaba.android.dingtalk.ads.base.models;

public class TipsObject {

    private String title;
    private String subtitle;
    private String actionText;
    private String actionUrl;

    /**
     * Defaults to false, so a new tip stays hidden until setVisible(true) is called.
     */
    private boolean visible;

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

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
