/*
 * Plain holder for two strings, a title and a subtitle; both start null, and the setters store any
 * value, null included.
 */
package com.alibaba.dingtalk.cspacebase.space;

/**
 * 只有标题和副标题的Model
 */
public class SpaceCommonViewModel {
    private String title;
    private String subtitle;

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
}
