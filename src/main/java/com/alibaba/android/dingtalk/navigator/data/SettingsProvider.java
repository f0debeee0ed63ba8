package com.alibaba.android.dingtalk.navigator.data;

/**
 * The navigator's settings for this process: the home activity's class name and the scheme link
 * that opens it, as the app sets them at its start.
 */
public class SettingsProvider {

    private static final SettingsProvider INSTANCE = new SettingsProvider();

    private volatile String homeActivityName;
    private volatile String homeSchemeUri;

    public static SettingsProvider getInstance() {
        return INSTANCE;
    }

    public void setHomeActivityName(String homeActivityName) {
        this.homeActivityName = homeActivityName;
    }

    /**
     * Null until the app sets it.
     */
    public String getHomeSchemeUri() {
        return homeSchemeUri;
    }

    public void setHomeSchemeUri(String homeSchemeUri) {
        this.homeSchemeUri = homeSchemeUri;
    }
}
