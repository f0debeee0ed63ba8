/*
 * Two interceptors, for NetworkInterface.getHardwareAddress and InetAddress.getHostAddress. Before
 * the call, each turns the current stack into text. If that text contains a listed caller marker,
 * the call is blocked with a null result. Otherwise, on a hit in the matching PrivacyCacheProxy
 * cache, the call is blocked and the cached String returned; on a miss, the real call runs and is
 * logged. After an unblocked call, a String or null result is stored in that cache, so later calls
 * are answered from it. The hardware-address path is gated by gray flags; the host-address proxy
 * matches only in the background.
 */
package com.alibaba.taurus.secaop;

import android.telephony.TelephonyManager;

import androidx.core.util.Pair;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.taurus.secaop.cache.PrivacyCacheProxy;
import com.alibaba.wireless.security.aopsdk.Invocation;

import java.net.InetAddress;
import java.net.NetworkInterface;

public class NetworkInterfaceAopUtil {
    /**
     * Caller class names that can block the hardware-address lookup; isBlockedStack repeats them
     * as literals.
     */
    private static final String DEVICE_INFO_CLASS = "com.alipay.security.mobile.module.deviceinfo.DeviceInfo";
    private static final String NETWORK_UTIL_CLASS = "com.alibaba.analytics.core.network.NetworkUtil";
    private static final String TAG = "NetworkInterfaceAopUtil";

    public static class NetworkInterfaceGetHardwareAddressProxy implements IAopProxyUtil {
        private boolean isBlockedStack(String stackInfo) {
            // Each caller is blocked only when its own gray flag is on. For example, a stack
            // containing NetworkUtil with that flag off and no DeviceInfo frame is not blocked.
            return (stackInfo.contains("com.alibaba.analytics.core.network.NetworkUtil") && GrayUtils.isNetworkUtilMacBlockEnabled()) || (stackInfo.contains("com.alipay.security.mobile.module.deviceinfo.DeviceInfo") && GrayUtils.isDeviceInfoMacBlockEnabled());
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public boolean matches(Invocation invocation) {
            if (invocation == null) {
                return false;
            }
            // Matches only NetworkInterface targets whose proxy name contains getHardwareAddress.
            if ((invocation.thiz instanceof NetworkInterface) && invocation.getProxyName().contains("getHardwareAddress")) {
                return true;
            }
            return false;
        }

        @Override
        public void doBeforeInvoke(Invocation invocation) {
            // With this flag off the before-hook does nothing and the real call runs, but
            // doAfterInvoke does not check the flag and still updates the cache.
            if (GrayUtils.isHardwareAddressAopEnabled()) {
                // The exception is only a carrier for the current stack, labelled with methodInfo.
                // Block matching runs against its text.
                String stackInfo = CommonUtils.getStackMsg(new RuntimeException(invocation.methodInfo));
                if (isBlockedStack(stackInfo)) {
                    if (DinggovAppContext.isDebug()) {
                        PrivacyUtils.logFormatted(NetworkInterfaceAopUtil.TAG, "[block call] " + stackInfo);
                    }
                    invocation.setShouldBlock(true);
                    invocation.setResult(null);
                    return;
                }
                // A hit is first == TRUE. The call is then blocked even if the cached value is
                // null.
                Pair<Boolean, ?> result = PrivacyCacheProxy.HardwareAddressCache.get();
                if (Boolean.TRUE.equals(result.first)) {
                    Object result2 = result.second;
                    invocation.setShouldBlock(true);
                    // A cached value that is not a String is returned as null.
                    invocation.setResult(result2 instanceof String ? (String) result2 : null);
                    return;
                }
                PrivacyUtils.logFormatted(NetworkInterfaceAopUtil.TAG, "[real call] " + stackInfo);
            }
        }

        @Override
        public void doAfterInvoke(Invocation invocation) {
            if (invocation != null) {
                // Logged for every call, blocked or not, with the result, the block state and the
                // current stack.
                PrivacyUtils.logFormatted(NetworkInterfaceAopUtil.TAG, "invoke getHardwareAddress result = " + (invocation.getResult() == null ? "" : invocation.getResult().toString()) + " isBlock = " + invocation.shouldBlock() + " " + CommonUtils.getStackMsg(new Throwable()));
                // Only unblocked results are cached, so a blocked null or a cache-served value is
                // never written back over the cache.
                if (!invocation.shouldBlock()) {
                    Object value = invocation.getResult();
                    if (value instanceof String) {
                        PrivacyUtils.logFormatted(NetworkInterfaceAopUtil.TAG, "[update cache]" + invocation.methodInfo + " value = " + value);
                        PrivacyCacheProxy.HardwareAddressCache.set((String) value);
                    } else if (value == null) {
                        PrivacyUtils.logFormatted(NetworkInterfaceAopUtil.TAG, "[update cache]" + invocation.methodInfo + " value = " + value);
                        PrivacyCacheProxy.HardwareAddressCache.set((String) value);
                    }
                }
            }
        }
    }

    /**
     * Matches only while in the background, and only when the target is an InetAddress whose
     * proxy name contains getHostAddress().
     */
    public static class NetworkInterfaceGetHostAddressProxy implements IAopProxyUtil {
        private boolean isBlockedStack(String stackInfo) {
            // Plain substring tests on the whole stack text with no gray flag, so any frame text
            // containing "alipay" or "NetworkUtil" blocks the call.
            return stackInfo.contains("alipay") || stackInfo.contains("NetworkUtil");
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public boolean matches(Invocation invocation) {
            // Unlike the hardware-address proxy, this one checks for a null proxy name before
            // calling contains.
            return invocation != null && PrivacyUtils.isBackground() && (invocation.thiz instanceof InetAddress) && invocation.getProxyName() != null && invocation.getProxyName().contains("getHostAddress()");
        }

        @Override
        public void doBeforeInvoke(Invocation invocation) {
            // The stack text is built on every call because both the debug log and the block test
            // need it.
            String stackInfo = CommonUtils.getStackMsg(new RuntimeException(invocation.methodInfo));
            if (DinggovAppContext.isDebug()) {
                // In debug builds, each intercepted call's stack is logged through GDLogUtil under
                // the "TaurusHome" tag before the block decision is made.
                GDLogUtil.e("TaurusHome", NetworkInterfaceAopUtil.TAG, "[block call] TelephonyGetHostAddressProxy " + stackInfo);
            }
            if (isBlockedStack(stackInfo)) {
                if (DinggovAppContext.isDebug()) {
                    PrivacyUtils.logFormatted(NetworkInterfaceAopUtil.TAG, "[block call] " + stackInfo);
                }
                invocation.setShouldBlock(true);
                invocation.setResult(null);
                return;
            }
            // Same cache rule as the hardware-address path: on a hit the call is blocked, and a
            // cached value that is not a String is returned as null.
            Pair<Boolean, ?> result = PrivacyCacheProxy.IpAddressCache.get();
            if (Boolean.TRUE.equals(result.first)) {
                Object result2 = result.second;
                invocation.setShouldBlock(true);
                invocation.setResult(result2 instanceof String ? (String) result2 : null);
                return;
            }
            PrivacyUtils.logFormatted(NetworkInterfaceAopUtil.TAG, "[real call] " + stackInfo);
        }

        @Override
        public void doAfterInvoke(Invocation invocation) {
            // Only unblocked calls refresh the cache, so blocked nulls and cache-served values are
            // not stored again.
            if (invocation != null && !invocation.shouldBlock()) {
                Object value = invocation.getResult();
                if (value instanceof String) {
                    try {
                        PrivacyUtils.logFormatted(NetworkInterfaceAopUtil.TAG, "GetHostAddress update cache = " + value);
                    } catch (Exception e) {
                    }
                    PrivacyCacheProxy.IpAddressCache.set((String) value);
                } else if (value == null) {
                    try {
                        PrivacyUtils.logFormatted(NetworkInterfaceAopUtil.TAG, "GetHostAddress update cache = " + value);
                    } catch (Exception e) {
                    }
                    // A null real result is stored as well, after which cache hits return null
                    // without a real call.
                    PrivacyCacheProxy.IpAddressCache.set((String) value);
                }
            }
        }
    }
}
