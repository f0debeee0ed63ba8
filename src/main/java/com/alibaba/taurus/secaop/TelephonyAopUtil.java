/*
 * Supplies AOP proxies that intercept TelephonyManager identity calls and either answer them from
 * a privacy cache or stop them. Each proxy pairs matches with doBeforeInvoke and doAfterInvoke. On
 * a cache hit, doBeforeInvoke sets shouldBlock and a result, so the real call is skipped.
 * Otherwise doAfterInvoke stores the real, unblocked String or null result for later calls. The
 * SIM operator proxies act only in the background with a gray switch on, while the device id and
 * subscriber id proxies also return null to callers whose stack contains a listed name.
 */
package com.alibaba.taurus.secaop;

import android.telephony.TelephonyManager;

import androidx.core.util.Pair;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.taurus.secaop.cache.PrivacyCacheProxy;
import com.alibaba.wireless.security.aopsdk.Invocation;

public class TelephonyAopUtil {
    private static final String TAG = "TelephonyAopUtil";

    public static class TelephonyGetSimOperatorNameProxy implements IAopProxyUtil {
        @Override
        public boolean matches(Invocation invocation) {
            // Background state and the gray switch are read on every invocation, so the same call
            // can hit the cache in the background and reach the system in the foreground.
            return (invocation != null) &&
                (PrivacyUtils.isBackground() && GrayUtils.isSimOperatorCacheEnabled()) &&
                (invocation.thiz instanceof TelephonyManager) &&
                (invocation.getProxyName() != null) &&
                (invocation.getProxyName().contains("getSimOperatorName()"));
        }

        @Override
        public void doBeforeInvoke(Invocation invocation) {
            String value = null;
            // The Pair's first element is the hit flag and its second is the cached value; a hit
            // whose value is not a String still blocks the call and returns null.
            Pair data = PrivacyCacheProxy.SimOperatorNameCache.get();
            if (Boolean.TRUE.equals(data.first)) {
                if (data.second instanceof String) {
                    value = (String) data.second;
                }

                try {
                    PrivacyUtils.logFormatted(TAG, "getSimOperatorName cache = " + value);
                } catch (Exception ignore) {
                }

                // Blocking marks the invocation so that doAfterInvoke sees shouldBlock and does
                // not write the served value back into the cache.
                invocation.setShouldBlock(true);
                invocation.setResult(value);
            }
        }

        @Override
        public void doAfterInvoke(Invocation invocation) {
            if (invocation == null) {
                return;
            }

            // Only results of a real call are cached, and null is accepted as a value, so a device
            // that reports no operator name has null stored for it.
            if (!invocation.shouldBlock() && ((invocation.getResult() instanceof String) || invocation.getResult() == null)) {
                try {
                    PrivacyUtils.logFormatted(TAG, "getSimOperatorName update cache = " + invocation.getResult());
                } catch (Exception ignore) {
                }
                PrivacyCacheProxy.SimOperatorNameCache.set((String) invocation.getResult());
            }
        }

        /**
         * Always true; whether a proxy acts is decided per call in matches.
         */
        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    public static class TelephonyGetSimOperatorProxy implements IAopProxyUtil {
        @Override
        public boolean matches(Invocation invocation) {
            // Same gate as the name proxy. The contains test on "getSimOperator()" includes the
            // parentheses, so it does not match getSimOperatorName().
            return (invocation != null) &&
                (PrivacyUtils.isBackground() && GrayUtils.isSimOperatorCacheEnabled()) &&
                (invocation.thiz instanceof TelephonyManager) &&
                (invocation.getProxyName() != null) &&
                (invocation.getProxyName().contains("getSimOperator()"));
        }

        @Override
        public void doBeforeInvoke(Invocation invocation) {
            String value = null;
            Pair data = PrivacyCacheProxy.SimOperatorCache.get();
            if (Boolean.TRUE.equals(data.first)) {
                if (data.second instanceof String) {
                    value = (String) data.second;
                }

                try {
                    PrivacyUtils.logFormatted(TAG, "getSimOperator cache = " + value);
                } catch (Exception ignore) {
                }

                invocation.setShouldBlock(true);
                invocation.setResult(value);
            }
        }

        @Override
        public void doAfterInvoke(Invocation invocation) {
            if (invocation == null) {
                return;
            }

            if (!invocation.shouldBlock() && ((invocation.getResult() instanceof String) || invocation.getResult() == null)) {
                try {
                    PrivacyUtils.logFormatted(TAG, "getSimOperator update cache = " + invocation.getResult());
                } catch (Exception ignore) {
                }
                PrivacyCacheProxy.SimOperatorCache.set((String) invocation.getResult());
            }
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    /**
     * Matched as plain substrings of the caller's stack text. Two of these end in a method name
     * and the rest are class names, so any frame inside those classes matches.
     */
    private static final String CLIENT_ID_HELPER_CLASS = "com.alipay.mobile.common.logging.helper.ClientIdHelper.initClientId";
    private static final String DEVICE_INFO_SECURITY_CLASS = "com.alipay.security.mobile.module.deviceinfo.DeviceInfo";
    private static final String DEVICE_INFO_INSIDE_CLASS = "com.alipay.android.phone.inside.common.info.DeviceInfo";
    private static final String DEVICE_UTIL_INSIDE_CLASS = "com.alipay.android.phone.inside.log.util.DeviceUtil";
    private static final String DEVICE_INFO_MSP_CLASS = "com.alipay.android.msp.framework.sys.DeviceInfo";
    private static final String DEVICE_UTILS_MOTU_CLASS = "com.alibaba.motu.tbrest.utils.DeviceUtils";
    private static final String DEVICE_INFO2_AUDID_CLASS = "com.ta.audid.collect.DeviceInfo2";
    private static final String PHONE_INFO_MTOP_CLASS = "mtopsdk.xstate.util.PhoneInfo";
    private static final String UT_TRANSFER_LOG_METHOD = "com.ut.mini.core.UTLogTransferMain.transferLog";

    public static class TelephonyGetDeviceIdProxy implements IAopProxyUtil {
        @Override
        public boolean matches(Invocation invocation) {
            // Unlike the SIM proxies, this one has no background check: once the gray switch is
            // on, every call whose proxy name contains getDeviceId passes through this proxy.
            return (invocation != null &&
                (GrayUtils.isDeviceIdProxyEnabled()) &&
                (invocation.thiz instanceof TelephonyManager) &&
                (invocation.getProxyName() != null) &&
                (invocation.getProxyName().contains("getDeviceId")));
        }

        private boolean isBlockedStack(String stackMsg) {
            // The subscriber id list below has one more entry than this one.
            return stackMsg.contains(CLIENT_ID_HELPER_CLASS)
                || stackMsg.contains(DEVICE_INFO_SECURITY_CLASS)
                || stackMsg.contains(DEVICE_INFO_INSIDE_CLASS)
                || stackMsg.contains(DEVICE_INFO_MSP_CLASS)
                || stackMsg.contains(DEVICE_UTILS_MOTU_CLASS)
                || stackMsg.contains(DEVICE_INFO2_AUDID_CLASS)
                || stackMsg.contains(PHONE_INFO_MTOP_CLASS)
                || stackMsg.contains(UT_TRANSFER_LOG_METHOD);
        }

        @Override
        public void doBeforeInvoke(Invocation invocation) {
            String value = null;
            // The exception is never thrown; it only captures the current stack, carrying the
            // method info as its message, so callers can be matched by name.
            String stackMsg = CommonUtils.getStackMsg(new RuntimeException(invocation.methodInfo));
            // A listed caller gets null without the cache being touched; because shouldBlock is
            // set, doAfterInvoke does not store that null.
            if (isBlockedStack(stackMsg)) {
                if (DinggovAppContext.isDebug()) {
                    PrivacyUtils.logFormatted(TAG, "[block call]getDeviceId: " + stackMsg);
                }

                invocation.setShouldBlock(true);
                invocation.setResult(null);
                return;
            }

            Pair data;
            // The gray flag chooses between the String form and the object form of the cache.
            // doAfterInvoke reads the same flag when writing, so an entry is read back in the form
            // it was stored in, as long as the flag does not change in between.
            if (GrayUtils.isDeviceIdStringCacheEnabled()) {
                data = PrivacyCacheProxy.DeviceIdCache.get();
            } else {
                data = PrivacyCacheProxy.DeviceIdCache.getAsObject();
            }

            if (Boolean.TRUE.equals(data.first)) {
                if (data.second instanceof String) {
                    value = (String) data.second;
                }

                invocation.setShouldBlock(true);
                invocation.setResult(value);
            } else {
                // On a miss, the real getDeviceId runs and doAfterInvoke fills the cache with its
                // result.
                PrivacyUtils.logFormatted(TAG, "[real call] " + stackMsg);
            }
        }

        @Override
        public void doAfterInvoke(Invocation invocation) {
            if (invocation == null) {
                return;
            }

            if (DinggovAppContext.isDebug()) {
                // Debug builds only: a fresh Throwable captures the stack for the log line, and a
                // null result is printed as an empty string.
                String stackMsg = CommonUtils.getStackMsg(new Throwable());
                PrivacyUtils.logFormatted(TAG,
                    "invoke getDeviceId result = " + (invocation.getResult() == null ? ""
                        : invocation.getResult().toString()) + " isBlock = " + invocation.shouldBlock() + " " + stackMsg);
            }

            if (!invocation.shouldBlock() && ((invocation.getResult() instanceof String) || invocation.getResult() == null)) {
                PrivacyUtils.logFormatted(TAG, "[update cache]" + invocation.methodInfo + " value = " + invocation.getResult());
                if (GrayUtils.isDeviceIdStringCacheEnabled()) {
                    PrivacyCacheProxy.DeviceIdCache.set((String) invocation.getResult());
                } else {
                    PrivacyCacheProxy.DeviceIdCache.setAsObject((String) invocation.getResult());
                }
            }
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    public static class TelephonyGetSubscriberIdProxy implements IAopProxyUtil {
        @Override
        public boolean matches(Invocation invocation) {
            // No gray switch or background check applies here, so every getSubscriberId call on a
            // TelephonyManager is proxied.
            if (invocation == null) {
                return false;
            }

            return (invocation.thiz instanceof TelephonyManager) &&
                (invocation.getProxyName() != null) &&
                (invocation.getProxyName().contains("getSubscriberId"));
        }

        private boolean isBlockedStack(String stackMsg) {
            // Uses the same names as the device id list plus one more class, so a caller from that
            // class is blocked here but not for getDeviceId.
            return stackMsg.contains(CLIENT_ID_HELPER_CLASS)
                || stackMsg.contains(DEVICE_INFO_SECURITY_CLASS)
                || stackMsg.contains(DEVICE_INFO_INSIDE_CLASS)
                || stackMsg.contains(DEVICE_UTIL_INSIDE_CLASS)
                || stackMsg.contains(DEVICE_INFO_MSP_CLASS)
                || stackMsg.contains(DEVICE_UTILS_MOTU_CLASS)
                || stackMsg.contains(DEVICE_INFO2_AUDID_CLASS)
                || stackMsg.contains(PHONE_INFO_MTOP_CLASS)
                || stackMsg.contains(UT_TRANSFER_LOG_METHOD);
        }

        @Override
        public void doBeforeInvoke(Invocation invocation) {
            String value = null;
            String stackMsg = CommonUtils.getStackMsg(new RuntimeException(invocation.methodInfo));
            if (isBlockedStack(stackMsg)) {
                if (DinggovAppContext.isDebug()) {
                    GDLogUtil.error("TaurusHome", TAG, "[block call] " + stackMsg);
                }

                invocation.setShouldBlock(true);
                invocation.setResult(null);
                return;
            }

            // A hit blocks the real call and returns the cached value; a miss lets the call run
            // and logs the stack.
            Pair data = PrivacyCacheProxy.SubscribeIdCache.get();
            if (Boolean.TRUE.equals(data.first)) {
                if (data.second instanceof String) {
                    value = (String) data.second;
                }

                invocation.setShouldBlock(true);
                invocation.setResult(value);
            } else {
                PrivacyUtils.logFormatted(TAG, "[real call] " + stackMsg);
            }
        }

        /**
         * Only logs, in debug builds, the result, whether the call was blocked, and the current
         * stack; no cache value is written here.
         */
        @Override
        public void doAfterInvoke(Invocation invocation) {
            if (invocation == null) {
                return;
            }

            if (DinggovAppContext.isDebug()) {
                String stackMsg = CommonUtils.getStackMsg(new Throwable());
                GDLogUtil.error("TaurusHome", TAG,
                    "invoke getSubscriberId result = " + (invocation.getResult() == null ? ""
                        : invocation.getResult().toString()) + " isBlock = " + invocation.shouldBlock() + " " + stackMsg);
            }
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }
}
