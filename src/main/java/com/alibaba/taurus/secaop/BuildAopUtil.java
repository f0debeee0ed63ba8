/*
 * Supplies privacy proxies for the serial number, device model and OS release string that can
 * answer repeat reads from PrivacyCacheProxy instead of the real call. Each proxy matches on a
 * substring of the invocation's proxy name plus a GrayUtils switch. doBeforeInvoke either sets
 * shouldBlock with a cached result or lets the call run, and doAfterInvoke stores the real result
 * only when the call was not blocked. The manager calls matches again before the after step, so
 * the switches are read twice for each call.
 */
package com.alibaba.taurus.secaop;

import android.os.Build;

import androidx.core.util.Pair;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.secaop.cache.PrivacyCacheProxy;
import com.alibaba.wireless.security.aopsdk.Invocation;

public class BuildAopUtil {

    private static final String TAG = "BuildAopUtil";

    public static class BuildGetSERIALProxy implements IAopProxyUtil {

        @Override
        public boolean matches(Invocation invocation) {
            // The proxy name is null-checked before contains, so a nameless invocation simply
            // fails to match.
            return invocation != null
                    && GrayUtils.isSerialProxyEnabled()
                    && invocation.getProxyName() != null
                    && invocation.getProxyName().contains("android.os.Build.getSERIAL");
        }

        @Override
        public void doBeforeInvoke(Invocation invocation) {
            // Android 10 及以上且开关打开时，直接拦截并返回 unknown
            if (GrayUtils.isSerialBlockEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Because shouldBlock is set, doAfterInvoke skips this call, so the placeholder
                // never gets written into the serial cache.
                invocation.setShouldBlock(true);
                invocation.setResult("unknown");
                if (DinggovAppContext.isDebug()) {
                    PrivacyUtils.logFormatted(TAG, "[block invoke]" + invocation.methodInfo);
                }
                // Returning here keeps the cache lookup below from replacing the placeholder
                // result.
                return;
            }

            Pair biResult = PrivacyCacheProxy.BuildSerialCache.get();
            // Only a Pair whose first is Boolean.TRUE counts as a hit; any other value, including
            // null, lets the real call go ahead.
            if (Boolean.TRUE.equals(biResult.first)) {
                if (DinggovAppContext.isDebug()) {
                    PrivacyUtils.logFormatted(TAG, "[block invoke]hit cache: " + invocation.methodInfo);
                }
                Object result = biResult.second;
                String resultStr = null;
                // A cached value that is not a String is served as null, and the call is still
                // blocked.
                if (result instanceof String) {
                    resultStr = (String) result;
                }
                invocation.setShouldBlock(true);
                invocation.setResult(resultStr);
            } else if (DinggovAppContext.isDebug()) {
                PrivacyUtils.logFormatted(TAG, "[real call]" + invocation.methodInfo);
            }
        }

        @Override
        public void doAfterInvoke(Invocation invocation) {
            if (invocation == null) {
                return;
            }
            // Skipping blocked calls stops results set in doBeforeInvoke, such as the placeholder,
            // from being written back as if they were real.
            if (invocation.shouldBlock()) {
                return;
            }
            Object result = invocation.getResult();
            // Unlike the model and release proxies, a null serial is not cached, so the next call
            // runs for real again.
            if (result instanceof String) {
                if (DinggovAppContext.isDebug()) {
                    PrivacyUtils.logFormatted(TAG, "[update cache]" + invocation.methodInfo);
                }
                PrivacyCacheProxy.BuildSerialCache.set((String) result);
            }
        }

        @Override
        public boolean isEnabled() {
            // Returning true makes handleBeforeCall report true whenever this proxy matches.
            return true;
        }
    }

    public static class BuildGetModelProxy implements IAopProxyUtil {

        @Override
        public boolean matches(Invocation invocation) {
            return invocation != null
                    && GrayUtils.isModelProxyEnabled()
                    && invocation.getProxyName() != null
                    && invocation.getProxyName().contains("android.os.Build.getMODEL");
        }

        @Override
        public void doBeforeInvoke(Invocation invocation) {
            // The disk switch chooses between two cache paths, and doAfterInvoke reads the same
            // switch to choose the writer. If the switch flips between the two steps, one cache is
            // read and the other is filled.
            if (GrayUtils.isModelDiskCacheEnabled()) {
                Pair setting = PrivacyCacheProxy.BuildModelCache.getWithDefault();
                if (Boolean.TRUE.equals(setting.first)) {
                    String defaultModel = (String) setting.second;
                    invocation.setShouldBlock(true);
                    invocation.setResult(defaultModel);
                }
            } else {
                Pair setting = PrivacyCacheProxy.BuildModelCache.get();
                if (Boolean.TRUE.equals(setting.first)) {
                    Object settingValue = setting.second;
                    String value = null;
                    if (settingValue instanceof String) {
                        value = (String) settingValue;
                    }
                    invocation.setShouldBlock(true);
                    invocation.setResult(value);
                }
            }
        }

        @Override
        public void doAfterInvoke(Invocation invocation) {
            if (invocation == null) {
                return;
            }
            // 拦截跳过不处理
            if (invocation.shouldBlock())
                return;

            Object result = invocation.getResult();
            // Null is accepted as well; casting null to String is valid, so it reaches the cache
            // setter unchanged.
            if (result instanceof String || result == null) {
                if (GrayUtils.isModelDiskCacheEnabled()) {
                    try {
                        if (DinggovAppContext.isDebug()) {
                            PrivacyUtils.logFormatted(TAG, "[doInvokeAfterBuildGetModel]Build.getMODEL updateDiskCache = " + result);
                        }
                    } catch (Exception e) {
                        // nothing
                    }
                    // setString is the disk counterpart that pairs with getWithDefault in
                    // doBeforeInvoke.
                    PrivacyCacheProxy.BuildModelCache.setString((String) result);
                } else {
                    // The memory path pairs with get in doBeforeInvoke.
                    PrivacyCacheProxy.BuildModelCache.set((String) result);
                    try {
                        if (DinggovAppContext.isDebug()) {
                            PrivacyUtils.logFormatted(TAG, "[doInvokeAfterBuildGetModel]Build.getMODEL updateMemCache = " + result);
                        }
                    } catch (Exception e) {
                        // nothing
                    }
                }
            }
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    public static class BuildGetReleaseProxy implements IAopProxyUtil {

        @Override
        public boolean matches(Invocation invocation) {
            return invocation != null
                    && GrayUtils.isReleaseProxyEnabled()
                    && invocation.getProxyName() != null
                    && invocation.getProxyName().contains("android.os.Build$VERSION.getRELEASE");
        }

        @Override
        public void doBeforeInvoke(Invocation invocation) {
            // On a miss the real call runs and doAfterInvoke stores its string, say "13". Once get
            // reports Boolean.TRUE with that value, later calls are blocked and answered "13"
            // without reaching Build.
            Pair setting = PrivacyCacheProxy.BuildVersionReleaseCache.get();
            if (Boolean.TRUE.equals(setting.first)) {
                Object settingValue = setting.second;
                String value = null;
                if (settingValue instanceof String) {
                    value = (String) settingValue;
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
            // 拦截跳过不处理
            if (invocation.shouldBlock())
                return;

            Object result = invocation.getResult();
            // As with the model proxy, null results pass this check and go to the cache setter.
            if (result instanceof String || result == null) {
                try {
                    if (DinggovAppContext.isDebug()) {
                        PrivacyUtils.logFormatted(TAG, "[doInvokeAfterBuildGetRelease]Build$VERSION.getRELEASE updateCache = " + result);
                    }
                } catch (Exception e) {
                    // nothing
                }
                PrivacyCacheProxy.BuildVersionReleaseCache.set((String) result);
            }
        }

        @Override
        public boolean isEnabled() {
            // A match here always makes the before hook return true to the bridge.
            return true;
        }
    }
}
