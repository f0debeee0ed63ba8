package com.alibaba.android.dingtalkim.chat.toolbar.bean;

/**
 * The number a toolbar plugin shows in one conversation, keyed by the plugin's id, and whether it
 * is new or changed since the last load, so the toolbar marks it with a red point.
 */
public class PluginNumberObject {

    private final String pluginId;
    private final String pluginNumber;
    private final boolean shouldShowRedPoint;

    public PluginNumberObject(String pluginId, String pluginNumber, boolean shouldShowRedPoint) {
        this.pluginId = pluginId;
        this.pluginNumber = pluginNumber;
        this.shouldShowRedPoint = shouldShowRedPoint;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getPluginNumber() {
        return pluginNumber;
    }

    public boolean shouldShowRedPoint() {
        return shouldShowRedPoint;
    }
}
