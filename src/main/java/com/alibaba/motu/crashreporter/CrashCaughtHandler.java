/*
 * Marks a crashing Java throwable with the bundle it belongs to. When the crash reporter calls
 * onCrashCaught, the exception's call stack is checked and any bundle id found is returned in a
 * one-entry map for the reporter to attach to the crash.
 */
package com.alibaba.motu.crashreporter;

import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardCallStackUtil;
import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardCallStackUtil.CallStackCheckResult;
import com.alibaba.taurus.motu.crashreporter.IUTCrashCaughtListener;

import java.util.HashMap;
import java.util.Map;

/**
 * CrashCaughtHandler
 * <p/>
 * <p/>
 * java崩溃发生，拦截点
 */
public class CrashCaughtHandler implements IUTCrashCaughtListener {
    public final static String KEY_CRASH_BUNDLE_ID = "taurus_crash_bundleId";

    @Override
    public Map<String, Object> onCrashCaught(Thread thread,
                                             Throwable ex) {
        Map<String, Object> result = new HashMap<>(1);
        CallStackCheckResult checkResult = TaurusEntranceGuardCallStackUtil.checkCallStack(ex);

        // If no bundle id is found, an empty map is returned rather than null.
        if (checkResult.bundleId != null) {
            result.put(KEY_CRASH_BUNDLE_ID, checkResult.bundleId);
        }
        return result;
    }
}
