// Stand-in for the meeting RTC engine's ICE detection result (an engine, not rebuilt): one public address found
package com.obravex.mediasdk.connection;

public class AMRTCDetectPublicInfo {
    private String ip;

    public String getIp() {
        return ip;
    }
}
