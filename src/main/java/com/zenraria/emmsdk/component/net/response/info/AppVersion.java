package com.zenraria.emmsdk.component.net.response.info;

/**
 * One version of a store app, as the app list reply gives it.
 */
public class AppVersion {
    public int appId;
    public String appUUID;
    public String version;
    public String osVersion;
    public String updateDate;
    public String description;
}
