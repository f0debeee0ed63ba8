package com.alibaba.taurus.android.entranceguard.utils;

import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardManager;
import com.alibaba.taurus.android.entranceguard.model.BundlePackageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds which bundle a call stack passes through: the frames of a throwable and of its causes are
 * matched against the bundles' package fragments.
 */
public final class TaurusEntranceGuardCallStackUtil {

    private TaurusEntranceGuardCallStackUtil() {
    }

    /**
     * matched is true when a frame belongs to a bundle; bundleId is that of the first such frame,
     * and firstStack and lastStack are the first and last matching frames.
     */
    public static class CallStackCheckResult {
        public boolean matched;
        public String bundleId;
        public String firstStack;
        public String lastStack;
    }

    public static CallStackCheckResult checkCallStack(Throwable throwable) {
        CallStackCheckResult result = new CallStackCheckResult();
        TaurusEntranceGuardManager manager = TaurusEntranceGuardManager.getInstance();
        // Before init there is no bundle list, so nothing can match.
        if (throwable == null || manager.getPackageNameHolder() == null) {
            return result;
        }
        for (StackTraceElement element : getStackTraceElements(throwable)) {
            BundlePackageInfo info = manager.getPackageNameParser().findBundleByPackageFragment(element.getClassName());
            if (info == null) {
                continue;
            }
            if (!result.matched) {
                result.matched = true;
                result.bundleId = info.bundleId;
                result.firstStack = element.toString();
            }
            result.lastStack = element.toString();
        }
        return result;
    }

    /**
     * The throwable's frames, then those of each cause in turn.
     */
    public static List<StackTraceElement> getStackTraceElements(Throwable throwable) {
        List<StackTraceElement> elements = new ArrayList<>();
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            elements.addAll(Arrays.asList(t.getStackTrace()));
        }
        return elements;
    }
}
