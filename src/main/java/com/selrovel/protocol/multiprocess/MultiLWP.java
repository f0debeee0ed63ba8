package com.selrovel.protocol.multiprocess;

import android.content.Context;

import com.selrovel.protocol.android.LWP;

/**
 * Starts the server link for a process. The app runs the link and its push core in one process
 * (the manifest declares no other), so both starts set up the one link of this process, and the
 * push core is alive once either has run.
 */
public final class MultiLWP {

    private static volatile boolean sInitialized;

    private MultiLWP() {
    }

    /** For the main process. */
    public static void initialize(Context context) {
        LWP.initialize(context);
        sInitialized = true;
    }

    /** For the process that keeps the push link. */
    public static void initializePushCore(Context context) {
        LWP.initialize(context);
        sInitialized = true;
    }

    public static boolean isPushProcessAlive(Context context) {
        return sInitialized;
    }
}
