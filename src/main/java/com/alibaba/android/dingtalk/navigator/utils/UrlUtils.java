package com.alibaba.android.dingtalk.navigator.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/**
 * Opens the app's links. The main module routes a link: to a native page when one takes it,
 * else to the web view when it is a web address.
 */
public class UrlUtils {

    /** navigateFromUrl's result when a native page took the link. */
    public static final int RESULT_NATIVE = 1;
    /** navigateFromUrl's result when the link went on to the main module's other routes. */
    public static final int RESULT_ROUTED = 0;
    /** navigateFromUrl's result without an activity or a link. */
    public static final int RESULT_NONE = -1;

    /**
     * A link that came in from outside (a VIEW intent): opened with the intent's extras.
     */
    public static void handleUrl(Activity activity, Uri uri, Intent intent) {
        navigateFromUrl(activity, uri, intent);
    }

    public static int navigateFromUrl(Activity activity, Uri uri, Intent intent) {
        if (activity == null || uri == null) {
            return RESULT_NONE;
        }
        if (navigateToNativeIfMatch(activity, uri, intent)) {
            return RESULT_NATIVE;
        }
        MainModuleInterface.getInterfaceImpl().navigateFromUrl(activity, uri, intent);
        return RESULT_ROUTED;
    }

    public static void navigateFromUrlInternally(Activity activity, Uri uri, Bundle bundle) {
        if (activity != null && uri != null) {
            MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(activity, uri, bundle);
        }
    }

    /**
     * True when a native page took the link.
     */
    public static boolean navigateToNativeIfMatch(Activity activity, Uri uri, Intent intent) {
        return activity != null && uri != null && MainModuleInterface.getInterfaceImpl()
                .navigateToNativeFromUrlIfMatch(activity, uri, intent == null ? null : intent.getExtras());
    }
}
