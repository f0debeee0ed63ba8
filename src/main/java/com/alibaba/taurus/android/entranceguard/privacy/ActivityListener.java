/*
 * Tracks whether the app is in the foreground and which page is showing, by counting resumed
 * activities through lifecycle callbacks. Each resume raises the count, sends the referrer and the
 * page to `PrivacyInfoCollector`, and marks the app foreground on the first resume after being in
 * the background. Each pause lowers the count. At zero, the pause asks
 * `TaurusEntranceGuardReflectUtil` whether the app is really in the background before clearing the
 * flag. The other callbacks only log.
 */
package com.alibaba.taurus.android.entranceguard.privacy;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardLogUtil;
import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardReflectUtil;

class ActivityListener implements Application.ActivityLifecycleCallbacks {

    private static final String logTag = "ActivityListener";

    // number of currently resumed activities
    private int startCount;

    // whether the app is currently in the foreground
    private boolean foreground;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }

        TaurusEntranceGuardLogUtil.debug(logTag, "onActivityCreated " + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == null) {
            return;
        }

        TaurusEntranceGuardLogUtil.debug(logTag, "onActivityStarted " + activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            return;
        }

        TaurusEntranceGuardLogUtil.debug(logTag, "onActivityResumed " + activity.getClass().getName());

        startCount = startCount + 1;
        Uri referrer = null;
        // `getReferrer` exists from API 22 (`LOLLIPOP_MR1`); on older devices the referrer stays
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            referrer = activity.getReferrer();
        }
        // A missing referrer is stored as the literal text "null", never as a null value.
        PrivacyInfoCollector.setReferrer(referrer != null ? referrer.toString() : "null");
        PrivacyInfoCollector.setCurrentPage(activity.getClass().getName());

        // Only the switch from background calls `setForeground(true)`, so consecutive resumes do
        // not notify again.
        if (!foreground) {
            foreground = true;
            PrivacyInfoCollector.setForeground(true);
        }

        TaurusEntranceGuardLogUtil.debug(logTag, "onActivityResumed " + activity.getClass().getName() + "; StartCount=" + startCount + "; foreground=" + foreground);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == null) {
            return;
        }

        TaurusEntranceGuardLogUtil.debug(logTag, "onActivityPaused " + activity.getClass().getName());

        startCount = startCount - 1;

        // The count can go negative, for example when a pause arrives for an activity that was
        // resumed before this listener was registered (0 - 1 = -1), so it is reset to 0. The
        // foreground check avoids re-querying once the app is already marked as in the background.
        if (startCount <= 0 && foreground) {
            startCount = 0;
            // A count of zero alone does not prove the app left: when switching between pages, the
            // old page pauses before the new one resumes.
            if (!TaurusEntranceGuardReflectUtil.isAppForeground(activity)) {
                foreground = false;
                PrivacyInfoCollector.setForeground(false);
                // Once the app is in the background, the current page is taken from the system's
                // top activity rather than from the paused one.
                PrivacyInfoCollector.setCurrentPage(TaurusEntranceGuardReflectUtil.getTopActivityName(activity));
            } else {
                // the app is still visible, so it stays in the foreground; the count stays at 0 for
                // the next page's resume to raise
                TaurusEntranceGuardLogUtil.debug(logTag, "Count down to 0 in onStop but not in background");
                PrivacyInfoCollector.setCurrentPage(TaurusEntranceGuardReflectUtil.getTopActivityName(activity));
            }
        }

        TaurusEntranceGuardLogUtil.debug(logTag, "onActivityPaused " + activity.getClass().getName() + "; StartCount=" + startCount + "; foreground=" + foreground);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == null) {
            return;
        }

        TaurusEntranceGuardLogUtil.debug(logTag, "onActivityStopped " + activity.getClass().getName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
