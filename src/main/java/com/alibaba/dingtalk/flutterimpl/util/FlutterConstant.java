/*
 * Holds shared log tag, event and channel name strings, and ties async page loading to the default
 * channel: isAsyncEnabled and isDefaultChannel both return the ChannelTypeUtils channel check, so
 * they always agree.
 */
package com.alibaba.dingtalk.flutterimpl.util;

import com.alibaba.android.dingtalkbase.utils.ChannelTypeUtils;

public class FlutterConstant {

    public static final String LOG_TAG = "DTFlutter";

    public static boolean isDefaultChannel() {
        return ChannelTypeUtils.isGooglePlayChannel();
    }

    /**
     * Containers load their pages asynchronously where the engine has to wait for libflutter.so to
     * be loaded, that is on the default channel.
     */
    public static boolean isAsyncEnabled() {
        return isDefaultChannel();
    }

    public final static class EventNameConstant {
        public final static String LANGUAGE_CHANGED = "language_changed";
        public final static String APP_SETTING_EVENT = "events_app_setting";
    }

    public final static class EventKeyConstant {
        public final static String LANGUAGE_KEY = "lang";
        public final static String COLOR_SCHEME_KEY = "colorScheme";
    }

    /**
     * The event and method key pairs hold the same strings, "name" and "arguments"; the two
     * message kinds differ in NATIVE_EVENT_NAME versus NATIVE_METHOD_NAME.
     */
    public final static class ChannelConstant {
        public final static String METHOD_CHANNEL = "com.dingtalk.proxy.method";

        public final static String NATIVE_EVENT_NAME = "native.event";
        public final static String EVENT_NAME_KEY    = "name";
        public final static String EVENT_ARGUMENTS_KEY    = "arguments";

        public final static String NATIVE_METHOD_NAME = "native.method";
        public final static String METHOD_NAME_KEY = "name";
        public final static String METHOD_ARGUMENTS_KEY = "arguments";
    }

    public static final String FLUTTER_API_NAME = "flutter_api";
}
