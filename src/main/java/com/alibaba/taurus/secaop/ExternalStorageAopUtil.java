/*
 * Intercepts Environment.getExternalStorageDirectory(). When the caller stack contains
 * PersistentConfiguration, the call is blocked with a null result and tagged with the "utdid_anr"
 * extra-info key. Otherwise, while the app is in the background and the cache flag is on, a File
 * cached in PrivacyCacheProxy.ExternalStorageDirCache is returned in place of the real call. After
 * an unblocked, untagged background call, the File it returned refreshes that cache.
 */
package com.alibaba.taurus.secaop;

import android.util.Log;

import androidx.core.util.Pair;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.secaop.cache.PrivacyCacheProxy;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.ta.utdid2.core.persistent.PersistentConfiguration;

import java.io.File;
import java.util.Arrays;

public class ExternalStorageAopUtil {
    public static final String privacyKey = "privacy";
    /**
     * Same value as the literal extra-info key written in doBeforeInvoke and checked in
     * doAfterInvoke.
     */
    public static final String utdidAnrKey = "utdid_anr";
    private static final String TAG = "ExternalStorageAopUtil";
    /**
     * A prefix without parentheses, tested with startsWith, while matches looks for the same name
     * followed by "()".
     */
    private static final String externalStorageMethod = "android.os.Environment.getExternalStorageDirectory";

    public static class ExternalStorageProxy implements IAopProxyUtil {
        /**
         * Logs only in debug builds: the target, method name, arguments and the current thread's
         * stack.
         */
        private static void logCall(Invocation invocation, String methodName) {
            if (DinggovAppContext.isDebug()) {
                Object obj = invocation.thiz;
                Object[] args = invocation.args;
                Log.e(ExternalStorageAopUtil.TAG, "obj=" + obj + ", method=" + methodName + ", args=" + Arrays.toString(args));
                Log.e(ExternalStorageAopUtil.TAG, String.valueOf(ACUtils.toStringList(Thread.currentThread().getStackTrace())));
            }
        }

        /**
         * Marks the call as blocked so that its result is null.
         */
        public static void blockResult(Invocation invocation) {
            invocation.setShouldBlock(true);
            invocation.setResult(null);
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
            if (invocation.getProxyName() == null || !invocation.getProxyName().contains("android.os.Environment.getExternalStorageDirectory()")) {
                return false;
            }
            return true;
        }

        @Override
        public void doBeforeInvoke(Invocation invocation) {
            Pair<Boolean, Object> result;
            String proxyName = invocation.getProxyName();
            // The blocking branch runs only when both tests hold: the proxy name starts with the
            // method prefix and the stack text contains the fully qualified
            // PersistentConfiguration class name. Every other call takes the cache path.
            if (!proxyName.startsWith(ExternalStorageAopUtil.externalStorageMethod) || !String.valueOf(ACUtils.toStringList(Thread.currentThread().getStackTrace())).contains(PersistentConfiguration.class.getName())) {
                // The cache is consulted only in the background and only with the gray flag on;
                // otherwise the real call proceeds untouched.
                if (AopDelegate.isAppInBackground() && GrayUtils.isExternalStorageCacheEnabled()) {
                    result = PrivacyCacheProxy.ExternalStorageDirCache.get();
                    // Boolean.TRUE.equals treats a null or false first value as a miss. A hit
                    // whose value is not a File also lets the real call run.
                    if (Boolean.TRUE.equals(result.first)) {
                        Object cacheObj = result.second;
                        if (cacheObj instanceof File) {
                            File cacheFile = (File) cacheObj;
                            try {
                                if (DinggovAppContext.isDebug()) {
                                    PrivacyUtils.logFormatted(ExternalStorageAopUtil.TAG, "[doBeforeInvoke]ExternalStorageDirCache cache = " + cacheFile.getPath());
                                }
                            } catch (Exception e) {
                            }
                            // Blocking with the cached File returns it to the caller instead of
                            // running the real method.
                            invocation.setShouldBlock(true);
                            invocation.setResult(cacheFile);
                        }
                    }
                }
            } else {
                logCall(invocation, proxyName);
                blockResult(invocation);
                // This tag makes doAfterInvoke skip the invocation, so the blocked null never
                // reaches the cache.
                AopUtils.appendExtraInfo(invocation, "utdid_anr", true);
            }
        }

        @Override
        public void doAfterInvoke(Invocation invocation) {
            if (invocation != null && !AopUtils.hasExtraInfo(invocation, "utdid_anr")) {
                // The shouldBlock check keeps a value served from the cache from being written
                // back. Results that are not a File, including null, leave the cache unchanged.
                if (AopDelegate.isAppInBackground() && GrayUtils.isExternalStorageCacheEnabled() && !invocation.shouldBlock()) {
                    Object value = invocation.getResult();
                    if (value instanceof File) {
                        File result = (File) value;
                        try {
                            if (DinggovAppContext.isDebug()) {
                                PrivacyUtils.logFormatted(ExternalStorageAopUtil.TAG, "[doAfterInvoke]doAfterInvoke updateCache = " + result.getPath());
                            }
                        } catch (Exception e) {
                        }
                        PrivacyCacheProxy.ExternalStorageDirCache.set(result);
                    }
                }
            }
        }
    }
}
