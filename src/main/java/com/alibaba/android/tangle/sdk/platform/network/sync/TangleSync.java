package com.alibaba.android.tangle.sdk.platform.network.sync;

/**
 * Only the constructor runs here; the new handler instance is not kept.
 */
public class TangleSync {

    /**
     * Sync topic id handled by {@link TangleSyncHandler}.
     */
    static int syncId = -11000 + 70000;

    public static void register(){
        new TangleSyncHandler();
    }
}
