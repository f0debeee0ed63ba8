// Stand-in for the maker's AOP SDK replacement of TelephonyManager calls: runs them through AopManager so that the privacy delegate can see, block or answer them
package com.alibaba.wireless.security.aopsdk.replace.android.telephony;

import android.annotation.SuppressLint;

import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;

public class TelephonyManager {
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(final android.telephony.TelephonyManager tm) {
        return (String) AopManager.getInstance().invoke(
                new Invocation("android.telephony.TelephonyManager.getSubscriberId()", tm), tm::getSubscriberId);
    }
}
