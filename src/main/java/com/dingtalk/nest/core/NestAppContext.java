package com.dingtalk.nest.core;

/**
 * What the app tells the native engine about itself before start: its key and version, and
 * the app and platform kinds as numbers.
 */
public final class NestAppContext {
    public String appKey;

    public int appType;

    public int platformType;

    public String appVersion;
}
