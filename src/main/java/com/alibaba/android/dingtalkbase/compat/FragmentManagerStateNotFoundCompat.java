package com.alibaba.android.dingtalkbase.compat;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Before an activity restores its fragments: saved fragment state that can't be read back (e.g.
 * written by another version of a fragment class) is dropped, so that the activity starts with no
 * fragments rather than crashing with "FragmentManager state not found".
 */
public class FragmentManagerStateNotFoundCompat {
    private static final String TAG = "FragmentStateCompat";
    private static final String[] FRAGMENT_KEYS = {"android:support:fragments", "android:fragments"};

    public static void apply(Activity activity, Bundle savedInstanceState) {
        if (activity == null || savedInstanceState == null) {
            return;
        }
        savedInstanceState.setClassLoader(activity.getClassLoader());
        for (String key : FRAGMENT_KEYS) {
            try {
                Object state = savedInstanceState.get(key);
                if (state instanceof Bundle) {
                    ((Bundle) state).setClassLoader(activity.getClassLoader());
                    ((Bundle) state).keySet();
                }
            } catch (Throwable t) {
                Log.w(TAG, "drop unreadable fragment state " + key, t);
                savedInstanceState.remove(key);
            }
        }
    }
}
