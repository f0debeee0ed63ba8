// Stand-in for the maker's mPaaS MPTracker: page tracking written to android.util.Log
package com.mpaas.mas.adapter.api;

import android.app.Activity;
import android.util.Log;

public class MPTracker {
    private static final String TAG = "MPTracker";

    public static void onActivityCreate(Activity activity) {
        Log.d(TAG, "create " + name(activity));
    }

    public static void onActivityResume(Activity activity) {
        Log.d(TAG, "resume " + name(activity));
    }

    public static void onActivityPause(Activity activity) {
        Log.d(TAG, "pause " + name(activity));
    }

    public static void onActivityDestroy(Activity activity) {
        Log.d(TAG, "destroy " + name(activity));
    }

    public static void onFragmentSetUserVisibleHint(Object fragment, boolean visible) {
        Log.d(TAG, "fragment " + name(fragment) + " visible=" + visible);
    }

    public static void onFragmentDestroy(Object fragment) {
        Log.d(TAG, "fragment destroy " + name(fragment));
    }

    private static String name(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName();
    }
}
