// Stand-in for the maker's AOP SDK replacement of WifiInfo.getMacAddress: runs it through AopManager so that the privacy delegate can see, block or answer it
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi;

import android.annotation.SuppressLint;

import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;

public class WifiInfo {
    @SuppressLint("HardwareIds")
    public static String getMacAddress(final android.net.wifi.WifiInfo info) {
        return (String) AopManager.getInstance().invoke(
                new Invocation("android.net.wifi.WifiInfo.getMacAddress()", info), info::getMacAddress);
    }
}
