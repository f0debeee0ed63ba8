package com.alibaba.lightapp.runtime.task;

import android.app.Activity;
import android.content.Intent;

/**
 * Ends light-app pages that may run as tasks of their own in the recents list.
 */
public final class MultiTaskManager {

    private MultiTaskManager() {
    }

    /**
     * A page opened as its own document task leaves the recents list with it; any other page just
     * finishes.
     */
    public static void handleTaskWhenActivityFinish(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0) {
            activity.finishAndRemoveTask();
        } else {
            activity.finish();
        }
    }
}
