/*
 * Sets up the library at startup by loading configuration, enabling debug logging and routing
 * compatibility-layer logs into ACLog. It then probes free reflection and applies the stack-trace
 * abort fix. Both outcomes are kept in static fields so reportViability can report them later, and
 * init returns whether the abort fix succeeded.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryConfig;
import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.anrcanary.compat.ANRCanaryCompat;
import com.alibaba.android.dingtalk.anrcanary.compat.FixGetStacktraceAbortResult;
import com.alibaba.android.dingtalk.anrcanary.compat.log.CompatLog;
import com.alibaba.android.dingtalk.anrcanary.compat.reflection.FreeReflectionResult;
import com.alibaba.android.dingtalk.anrcanary.dag.DagLog;

public class Initializer {

    /**
     * Stays UNKNOWN until init runs fixGetStacktraceAbort; reportViability turns it into SUCCESS,
     * FAIL or NA.
     */
    private static FixGetStacktraceAbortResult.Type fixAbortType = FixGetStacktraceAbortResult.Type.UNKNOWN;
    /**
     * Stays false until detectFreeReflection runs, so reporting before init reports
     * FREE_REFLECTION as failed.
     */
    private static boolean freeReflectionSupported = false;

    public static boolean init(final Context context, ANRCanaryConfig anrCanaryConfig) {
        // Must come first, since every later step reads debug mode, the abort callback or the lib
        // loader from ANRCanaryContext.
        ANRCanaryContext.initConfig(context, anrCanaryConfig);

        DagLog.setEnabled(ANRCanaryContext.isDebugMode());

        ACUtils.init(context, ANRCanaryContext.isDebugMode());

        // Installed before the compat calls below so that their messages reach the library log.
        CompatLog.setLogger(new CompatLog.Logger() {
            @Override
            public void info(String msg) {
                ACLog.logInfo(msg);
            }

            @Override
            public void error(String msg, Throwable thr) {
                ACLog.logErrorDetail(msg, thr);
            }
        });

        detectFreeReflection(context);

        return fixGetStacktraceAbort(context);
    }

    private static void detectFreeReflection(Context context) {
        FreeReflectionResult freeReflectionResult = ANRCanaryCompat.initFreeReflection(context);
        ACLog.logInfo(String.format("FreeReflectionResult = %s", freeReflectionResult));
        // Any result other than FAIL counts as supported.
        freeReflectionSupported = !FreeReflectionResult.FAIL.equals(freeReflectionResult);
    }

    private static boolean fixGetStacktraceAbort(Context context) {
        FixGetStacktraceAbortResult fixGetStacktraceAbortResult = ANRCanaryCompat.fixGetStacktrace(
                context,
                ANRCanaryContext.getAbortOccurCallback(),
                ANRCanaryContext.getLibLoader()
        );

        ACLog.logInfo(String.valueOf(fixGetStacktraceAbortResult));
        fixAbortType = fixGetStacktraceAbortResult.getType();
        return fixAbortType.isSuccess();
    }

    public static void reportViability() {

        // All three branches pass the same error code; only the result differs, and a type that is
        // neither success nor fail is reported as NA.
        if (fixAbortType.isSuccess()) {
            ViabilityManager.getInstance().report(
                    ViabilityType.FIX_ABORT,
                    ViabilityResult.SUCCESS,
                    fixAbortType.getErrorCode()
            );
        } else if(fixAbortType.isFail()){
            ViabilityManager.getInstance().report(
                    ViabilityType.FIX_ABORT,
                    ViabilityResult.FAIL,
                    fixAbortType.getErrorCode()
            );
        } else {
            ViabilityManager.getInstance().report(
                    ViabilityType.FIX_ABORT,
                    ViabilityResult.NA,
                    fixAbortType.getErrorCode()
            );
        }

        if (freeReflectionSupported) {
            ViabilityManager.getInstance().reportSuccess(ViabilityType.FREE_REFLECTION);
        } else {
            ViabilityManager.getInstance().reportFail(ViabilityType.FREE_REFLECTION);
        }
    }

}
