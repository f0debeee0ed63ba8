package com.alibaba.lightapp.runtime.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

/**
 * Opens the links of light-app pages that are no web pages: an app scheme opened from a mini app
 * starts the app that handles it.
 */
public final class SchemeHelper {

    /** Handled: the scheme's app was started. */
    public static final int RESULT_HANDLED = 1;
    /** The scheme is an app's, but no app handles it. */
    public static final int RESULT_LAUNCH_FAILED = -1;
    /** Not an app scheme: the caller opens it as a web page. */
    public static final int RESULT_NOT_HANDLED = 0;

    private static final SchemeHelper INSTANCE = new SchemeHelper();

    private SchemeHelper() {
    }

    public static SchemeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * When the switch is open, openLink decides about sticky pages only after the mini-app scheme
     * was parsed, so it skips its early sticky branch.
     */
    public static boolean showStickyAfterParseMiniScheme() {
        return RuntimeFeatureManager.getInstance().isFeatureOpen("mini_app_sticky_after_parse_scheme", false);
    }

    public int handleLauncherAppSchemeInMiniApp(Context context, Uri uri, String miniAppId) {
        String scheme = uri == null ? null : uri.getScheme();
        if (context == null || scheme == null || "http".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme)) {
            return RESULT_NOT_HANDLED;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            RuntimeTrace.trace("miniapp", "scheme", "launched " + scheme + " from " + miniAppId);
            return RESULT_HANDLED;
        } catch (ActivityNotFoundException e) {
            return RESULT_LAUNCH_FAILED;
        }
    }
}
