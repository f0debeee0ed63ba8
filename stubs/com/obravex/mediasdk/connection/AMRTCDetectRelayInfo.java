// Stand-in for the meeting RTC engine's ICE detection result (an engine, not rebuilt): one relay server tried
package com.obravex.mediasdk.connection;

public class AMRTCDetectRelayInfo {
}
