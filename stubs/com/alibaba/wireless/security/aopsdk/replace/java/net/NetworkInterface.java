// Stand-in for the maker's AOP SDK replacement of NetworkInterface.getHardwareAddress: runs it through AopManager so that the privacy delegate can see, block or answer it
package com.alibaba.wireless.security.aopsdk.replace.java.net;

import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;

import java.net.SocketException;

public class NetworkInterface {
    public static byte[] getHardwareAddress(final java.net.NetworkInterface nif) throws SocketException {
        try {
            return (byte[]) AopManager.getInstance().invoke(
                    new Invocation("java.net.NetworkInterface.getHardwareAddress()", nif), nif::getHardwareAddress);
        } catch (IllegalStateException e) {
            if (e.getCause() instanceof SocketException) {
                throw (SocketException) e.getCause();
            }
            throw e;
        }
    }
}
