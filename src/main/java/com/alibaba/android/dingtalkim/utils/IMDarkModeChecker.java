package com.alibaba.android.dingtalkim.utils;

import android.app.Activity;
import android.content.res.Configuration;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;

/**
 * Checks, before a themed view is built, that the activity's night mode still matches the
 * application's. A mismatch (the activity kept a stale configuration after the system theme
 * changed) is traced with the caller's tag and index, so wrongly coloured views can be traced back.
 */
public final class IMDarkModeChecker {

    private static final IMDarkModeChecker INSTANCE = new IMDarkModeChecker();

    private IMDarkModeChecker() {
    }

    public static IMDarkModeChecker getInstance() {
        return INSTANCE;
    }

    /**
     * @return true when the activity's night mode matches the application's, or cannot be read
     */
    public boolean check(String tag, int index, Activity activity) {
        if (activity == null) {
            return true;
        }
        int activityMode = nightMode(activity.getResources().getConfiguration());
        int appMode = nightMode(activity.getApplicationContext().getResources().getConfiguration());
        if (activityMode != appMode) {
            TraceUtils.trace("im", "IMDarkModeChecker", tag + index + " activity night mode " + activityMode
                    + " differs from application " + appMode);
            return false;
        }
        return true;
    }

    private static int nightMode(Configuration configuration) {
        return configuration == null ? Configuration.UI_MODE_NIGHT_UNDEFINED
                : configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
