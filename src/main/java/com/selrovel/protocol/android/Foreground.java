package com.selrovel.protocol.android;

import android.app.ActivityManager;
import android.os.Process;

/** Whether this app's process is in the foreground, as the system ranks it. */
public final class Foreground {

    private static final Foreground sInstance = new Foreground();

    private volatile boolean mBackground;

    private Foreground() {
    }

    public static Foreground get() {
        return sInstance;
    }

    /** Asks the system again how this process is ranked. */
    public void detect() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        mBackground = info.pid == Process.myPid()
                && info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
    }

    public boolean isBackground() {
        return mBackground;
    }
}
