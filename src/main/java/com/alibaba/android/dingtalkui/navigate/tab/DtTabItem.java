/*
 * Holds one tab's title and icon strings; each setter returns this so calls can be chained.
 */
package com.alibaba.android.dingtalkui.navigate.tab;

public class DtTabItem {

    private String title;

    private String icon;

    public String getTitle() {
        return title;
    }

    public DtTabItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public DtTabItem setIcon(String icon) {
        this.icon = icon;
        return this;
    }
}
