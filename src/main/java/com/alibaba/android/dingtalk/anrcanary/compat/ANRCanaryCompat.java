/*
 * Applies a native patch for stack-trace aborts on API 26 to 31, guarded by a marker file that
 * outlives a crash. fixGetStacktrace loads the native library, creates a marker file for this
 * process under the cache directory, runs the native fix, then deletes the marker. If the process
 * dies after the marker is written, the marker stays, and the next start returns FALLBACK without
 * touching native code. The callback kept in a static field is reached through onAbortOccur. The
 * static flags are not synchronized.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

import android.content.Context;
import android.os.Build;

import com.alibaba.android.dingtalk.anrcanary.compat.log.CompatLog;
import com.alibaba.android.dingtalk.anrcanary.compat.reflection.FreeReflection;
import com.alibaba.android.dingtalk.anrcanary.compat.reflection.FreeReflectionResult;

import java.io.File;

public class ANRCanaryCompat {
    public static final String LIB_NAME = "anrcanarycompat";

    /** 使用FreeReflection尝试绕过限制 */
    private static boolean freeReflectionCalled = false;
    /* 处理getStacktrace时出现Art abort的场景 */
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_OPEN_LIB_FAIL = 1;
    private static final int RESULT_FIND_SYM_FAIL = 2;
    private static IAbortOccurCallback abortCallback;
    private static final String FALLBACK_PREFIX = "anr_canary_fallback_";
    private static boolean abortRepeated = false;

    /**
     * 使用FreeReflection尝试绕过限制
     */
    public static FreeReflectionResult initFreeReflection(Context context) {
        // The flag is set before init runs, so a failed init is never retried; later calls get
        // REPEAT.
        if(freeReflectionCalled) {
            return FreeReflectionResult.REPEAT;
        }
        freeReflectionCalled = true;
        return FreeReflection.init(context);
    }

    public static FixGetStacktraceAbortResult fixGetStacktrace(Context context, IAbortOccurCallback callback, ILibLoader libLoader) {
        // Outside API 26 to 31 the method returns before storing the callback or loading anything.
        if(Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT > 31) {
            return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.NEED_NOT_FIX, "VERSION="
                    + Build.VERSION.SDK_INT);
        }
        // The callback is replaced on every call in range, repeated calls included, so the latest
        // one receives onAbortOccur.
        abortCallback = callback;
        if(abortRepeated) {
            return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.REPEAT);
        }
        abortRepeated = true;
        File fallback = fallbackFile(context);
        // A leftover marker means an earlier run never reached clearFallback, for example because
        // the process died in the native fix, so this run skips the fix.
        if(fallbackExists(fallback)) {
            return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.FALLBACK);
        }
        try {
            // A loader passed in by the caller takes the place of System.loadLibrary, so the host
            // decides how the library is found.
            if (libLoader != null) {
                libLoader.loadLibrary(LIB_NAME);
            } else {
                System.loadLibrary(LIB_NAME);
            }
        } catch (Throwable e) {
            return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.LOAD_FAIL, e.getLocalizedMessage(), e);
        }
        // The marker is written only after the load succeeds and before the native call, so a
        // crash from here on leaves it behind.
        boolean success = markFallback(context, fallback);
        CompatLog.log("markFallback, success=" + success);
        if(!success) {
            return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.MARK_FALLBACK_FAIL);
        }
        try {
            // The flag tells the native code whether the API level is exactly 31.
            int result = ANRCanaryCompat.fixGetStacktraceNative(Build.VERSION.SDK_INT == 31);
            // The marker is cleared before the result is read, since the call returned; failing to
            // delete it is reported ahead of the native result.
            success = ANRCanaryCompat.clearFallback(fallback);
            CompatLog.log("clearFallback, success=" + success);
            if(!success) {
                return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.CLEAR_FALLBACK_MARK_FAIL);
            }
            switch (result) {
                case RESULT_SUCCESS:
                    return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.SUCCESS);
                case RESULT_OPEN_LIB_FAIL:
                    return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.OPEN_LIB_FAIL);
                case RESULT_FIND_SYM_FAIL:
                    return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.FIND_SYM_FAIL);
                default:
                    return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.UNKNOWN);
            }
        } catch (Throwable e) {
            // A Throwable means the native call returned instead of crashing, so the marker is
            // cleared here as well.
            CompatLog.logError(e.getLocalizedMessage(), e);
            success = ANRCanaryCompat.clearFallback(fallback);
            CompatLog.log("exception, clearFallback, success=" + success);
            if(!success) {
                return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.CLEAR_FALLBACK_MARK_FAIL);
            }
            return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.EXE_FAIL, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Any exception from exists is treated as no marker, so the fix still runs.
     */
    private static boolean fallbackExists(File fallback) {
        try {
            return fallback.exists();
        } catch (Exception e) {
            CompatLog.logError(e.getLocalizedMessage(), e);
        }
        return false;
    }

    private static boolean markFallback(Context context, File fallback) {
        if(ensureDir(context)) {
            try {
                // createNewFile returns false when the file already exists; that result is
                // ignored, and only an exception counts as failure.
                fallback.createNewFile();
                return true;
            } catch (Exception e) {
                CompatLog.logError(e.getLocalizedMessage(), e);
            }
        }
        return false;
    }

    static boolean clearFallback(File fallback) {
        // Up to ten delete attempts with no delay; delete also returns false when the file is
        // already gone, so that case ends in false too.
        for(int i = 0; i < 10; i++) {
            try {
                if(fallback.delete()) {
                    return true;
                }
            } catch (Exception e) {
                CompatLog.logError(e.getLocalizedMessage(), e);
            }
        }
        return false;
    }

    /**
     * Process "pkg:remote" gives anr_canary_fallback_remote under cache/anrCanary and the main
     * process gives anr_canary_fallback_MAIN, so each process has its own marker.
     */
    private static File fallbackFile(Context context) {
        String shortProcessName = ProcessUtils.getShortProcessName(context);
        return new File(getAnrCanaryDir(context),  FALLBACK_PREFIX + shortProcessName);
    }

    private static String getAnrCanaryDir(Context context) {
        return context.getCacheDir() + File.separator + "anrCanary";
    }

    /**
     * If a plain file sits at this path, mkdirs fails and the method returns false.
     */
    private static boolean ensureDir(Context context) {
        String dirPath = getAnrCanaryDir(context);
        File dir = new File(dirPath);
        try {
            if(!dir.exists() || !dir.isDirectory()) {
                if(!dir.mkdirs()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            CompatLog.logError(e.getLocalizedMessage(), e);
        }
        return false;
    }

    /** c++部分 <br /> */
    static native int fixGetStacktraceNative(boolean version31);

    /**
     * The field is copied to a local once, so a concurrent change cannot null it between the check
     * and the call.
     */
    public static void onAbortOccur(String msg, boolean androidHidden) {
        IAbortOccurCallback callback = abortCallback;
        if(callback != null) {
            callback.onAbort(msg, androidHidden);
        }
    }
}
