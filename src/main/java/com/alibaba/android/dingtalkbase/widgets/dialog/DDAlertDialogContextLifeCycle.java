package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Ties a shown dialog to its activity: the dialog is dismissed when the activity is destroyed, so
 * its window never outlives the activity, and also when it pauses if dismiss-at-pause is on.
 */
public class DDAlertDialogContextLifeCycle implements Application.ActivityLifecycleCallbacks {
    private Activity activity;
    private Dialog dialog;
    private boolean dismissAtPause;

    public void setDismissAtPause(boolean dismissAtPause) {
        this.dismissAtPause = dismissAtPause;
    }

    public void attach(Activity activity, Dialog dialog) {
        detach();
        if (activity == null || dialog == null) {
            return;
        }
        this.activity = activity;
        this.dialog = dialog;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void detach() {
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        activity = null;
        dialog = null;
    }

    /** Dismisses the dialog if it is showing and its activity is still usable. */
    public void dismiss() {
        Dialog current = dialog;
        Activity owner = activity;
        if (owner != null && owner.isFinishing()) {
            // Stay attached so the destroy callback dismisses the dialog.
            return;
        }
        detach();
        if (current != null && current.isShowing() && owner != null && !owner.isFinishing()
                && !owner.isDestroyed()) {
            current.dismiss();
        }
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (a == activity && dismissAtPause) {
            dismiss();
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            Dialog current = dialog;
            detach();
            if (current != null && current.isShowing()) {
                current.dismiss();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
