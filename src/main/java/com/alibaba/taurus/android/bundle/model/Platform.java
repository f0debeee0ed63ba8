/*
 * Six lowercase platform identifier strings held as interface constants, which are implicitly
 * public static final; compare them with equals, not reference identity.
 */
package com.alibaba.taurus.android.bundle.model;

/**
 * 平台信息
 */
public interface Platform {

    /**
     * IOS
     */
    String iosPlatform = "ios";

    /**
     * Android
     */
    String androidPlatform = "android";

    /**
     * Windows
     */
    String windowsPlatform = "windows";
    /**
     * Mac
     */
    String macPlatform = "mac";

    String xcPlatform = "xc";
    /**
     * Server
     */
    String serverPlatform = "server";
}
