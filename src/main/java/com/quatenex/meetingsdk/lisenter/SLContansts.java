/*
 * Builds a share URL prefix from the API base URL once, when the interface is first used. Also
 * holds two module switches, both set to off.
 */
package com.quatenex.meetingsdk.lisenter;

import com.quatenex.meetingsdk.Configs;

public interface SLContansts {
    String DISCOVER_SHARE_PATH = String.format("%s%s", Configs.getApiBaseUrl(), "static/share/graphic.html?id=");

    /****************模块开关****************/
    boolean MEETING_FLOATING = false;//悬浮
    boolean SHARE_SCREEN = false;//共享屏幕
}
