// Stand-in for the meeting RTC engine's statistics callback (an engine, not rebuilt)
package com.obravex.mediasdk.connection;

public interface AMRTCStatsCallback {
    void onCompleted(boolean status, AMRTCStatsReport[] reports);
}
