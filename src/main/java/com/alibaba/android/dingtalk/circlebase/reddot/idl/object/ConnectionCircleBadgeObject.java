/*
 * Badge for the connection circle entry, adding a jump URL, a label, a summary and a visibility
 * flag to the base badge counts.
 */
package com.alibaba.android.dingtalk.circlebase.reddot.idl.object;

public class ConnectionCircleBadgeObject extends CircleBadgeObject {
    //跳转链接
    private String jumpUrl;

    private String label;

    /**
     * Defaults to false until setVisible is called.
     */
    private boolean visible;

    private String summary;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
