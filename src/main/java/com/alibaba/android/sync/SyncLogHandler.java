package com.alibaba.android.sync;

/** Takes the log lines of the sync engine at or above the level it was installed with. */
public abstract class SyncLogHandler {
    public abstract void onLog(SyncLogLevel level, String message);
}
