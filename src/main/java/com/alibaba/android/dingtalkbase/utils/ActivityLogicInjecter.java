package com.alibaba.android.dingtalkbase.utils;

import android.app.Activity;

import java.io.Serializable;

/**
 * Logic that a caller hands to a picker screen (through intent extras or fragment arguments) and
 * that the screen runs on its result instead of sending the result broadcast. Serializable so it
 * travels in an intent.
 */
public interface ActivityLogicInjecter extends Serializable {

    /** Runs in the given activity; the pickers pass their result intent as params[0]. */
    void doLogic(Activity activity, Object... params);

    /** The screen that ran the logic is going away. */
    default void onDestroy() {
    }
}
