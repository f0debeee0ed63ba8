/*
 * Holds a link's type, URL and title for display. The type is a bare int with no constants defined
 * here, and it reads 0 until setType is called.
 */
package com.alibaba.dingtalk.cspacebase.model;

public class SpaceLinkViewModel {
    private int type;
    private String url;
    private String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
