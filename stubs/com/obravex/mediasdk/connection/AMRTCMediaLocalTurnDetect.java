// Stand-in for the meeting RTC engine's TURN detection (an engine, not rebuilt): probes no server and reports at once that nothing was found, with the device's local IPv4 address
package com.obravex.mediasdk.connection;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class AMRTCMediaLocalTurnDetect {
    private final AMRTCDetectCompletionHandler handler;

    public AMRTCMediaLocalTurnDetect(Context context, AMRTCDetectCompletionHandler handler) {
        this.handler = handler;
    }

    public void detectLocalTurnServerWithIceServices(List<AMRTCIceServer> iceServers) {
        handler.onDetectComplete(null, null, localIp());
    }

    private static String localIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no interface to read: no local address
        }
        return null;
    }
}
