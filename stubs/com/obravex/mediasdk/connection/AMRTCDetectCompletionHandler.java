// Stand-in for the meeting RTC engine's ICE detection callback (an engine, not rebuilt)
package com.obravex.mediasdk.connection;

import java.util.List;

public interface AMRTCDetectCompletionHandler {
    boolean onDetectComplete(List<AMRTCDetectPublicInfo> publicInfo, List<AMRTCDetectRelayInfo> relayInfo, String localIp);
}
