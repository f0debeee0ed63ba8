package com.alibaba.android.dingtalkbase;

/** The server environment the app talks to: online unless a debug setting switches currentEnv. */
public class DevConfig {
    public static final int ENV_ONLINE = 0;
    public static final int ENV_TEST = 1;
    public static final int ENV_PRE = 2;

    public static final int onlineEnv = ENV_ONLINE;
    public static final int dailyEnv = ENV_TEST;

    public static int currentEnv = ENV_ONLINE;
}
