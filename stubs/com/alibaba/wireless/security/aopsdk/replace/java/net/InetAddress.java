// Stand-in for the maker's AOP SDK replacement of InetAddress.getHostAddress: runs it through AopManager so that the privacy delegate can see, block or answer it
package com.alibaba.wireless.security.aopsdk.replace.java.net;

import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;

public class InetAddress {
    public static String getHostAddress(final java.net.InetAddress address) {
        return (String) AopManager.getInstance().invoke(
                new Invocation("java.net.InetAddress.getHostAddress()", address), address::getHostAddress);
    }
}
