package com.alibaba.dingtalk.oabase.models;

/**
 * A shortcut entry of the work bench: its kind and the value that names its target, with the tab
 * name and icon that it shows.
 */
public class ShortcutObject {
    public int type;
    public String value;
    public String workTabName;
    public String icon;

    public String getWorkTabName() {
        return workTabName;
    }

    public String getIcon() {
        return icon;
    }
}
