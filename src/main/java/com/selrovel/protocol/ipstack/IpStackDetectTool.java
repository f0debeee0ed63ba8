package com.selrovel.protocol.ipstack;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** Which IP stacks the device's up network interfaces have routable addresses for. */
public final class IpStackDetectTool {

    private static final int IP_STACK_UNKNOWN = 0;
    private static final int IP_STACK_NONE = 1;
    private static final int IP_STACK_IPV4 = 2;
    private static final int IP_STACK_IPV6 = 3;
    private static final int IP_STACK_DUAL = 4;

    private IpStackDetectTool() {
    }

    /** One of the IP_STACK_ values; IPV6 and DUAL are the stacks that can reach IPv6 hosts. */
    public static int detectLocalIpStack() {
        boolean v4 = false;
        boolean v6 = false;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress() || address.isAnyLocalAddress()) {
                        continue;
                    }
                    v4 |= address instanceof Inet4Address;
                    v6 |= address instanceof Inet6Address;
                }
            }
        } catch (SocketException | RuntimeException e) {
            return IP_STACK_UNKNOWN;
        }
        return v4 && v6 ? IP_STACK_DUAL : v6 ? IP_STACK_IPV6 : v4 ? IP_STACK_IPV4 : IP_STACK_NONE;
    }
}
