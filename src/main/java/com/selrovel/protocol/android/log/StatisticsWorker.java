package com.selrovel.protocol.android.log;

import com.selrovel.protocol.android.Foreground;

/** Writes the link's statistics, each a line of the trace log under "stat". */
public final class StatisticsWorker {

    private StatisticsWorker() {
    }

    /** "1" while the app is in the background, else "0". */
    public static String getBackgroundValue() {
        return Foreground.get().isBackground() ? "1" : "0";
    }

    /**
     * One call across processes: its name or url, the result code, how long it took, whether the
     * app was in the background, the channel (1 local, 2 remote) and whether it was a request.
     */
    public static void commitIpc(String name, int code, long cost, String background, int channel, boolean request) {
        TraceLogger.i("stat ipc name=%s code=%d cost=%d bg=%s channel=%d request=%b",
                name, code, cost, background, channel, request);
    }

    public static void commitPushProcessBindSuccess(long cost) {
        TraceLogger.i("stat push-bind success cost=%d", cost);
    }

    public static void commitPushProcessBindFail(long cost) {
        TraceLogger.i("stat push-bind fail cost=%d", cost);
    }
}
