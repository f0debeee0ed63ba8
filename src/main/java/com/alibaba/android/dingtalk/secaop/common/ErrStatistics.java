/*
 * Sends error events from the AOP delegate layer to SecAopStatistics under module DD_AOP and event
 * aop_delegate_err. Callers fill an ErrStats and pass it to report on the lazily created
 * singleton, and each ErrStats field becomes one dimension under a short key. Events lacking a
 * class name, message or step are dropped, and a failure while reporting is swallowed unless
 * release mode is off, in which case it is logged and rethrown.
 */
package com.alibaba.android.dingtalk.secaop.common;

import android.text.TextUtils;

public class ErrStatistics {
    public static final String CALL_AFTER_ERROR = "callAfterError";
    public static final String CALL_BEFORE_ERROR = "callBeforeError";
    public static final String REPORT_BEFORE_ERROR = "reportBeforeError";

    public static final String HANDLE_APP_OPS_CALLBACK_SYNC = "handleAppOpsCallbackSync";
    public static final String HANDLE_APP_OPS_CALLBACK_ASYNC = "handleAppOpsCallbackAsync";

    private static final String STAT_TAG = "AopDelegateStatistic";
    private static final String MODULE_NAME = "DD_AOP";
    private static final String ERR_EVENT = "aop_delegate_err";

    /** 哪个接口抛错 */
    private static final String KEY_METHOD = "method";
    /** 哪一步抛错*/
    private static final String KEY_STEP = "step";
    private static final String KEY_CLZ = "clz";
    private static final String KEY_MSG = "msg";
    private static final String KEY_ST = "st";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile ErrStatistics instance;

    private ErrStatistics() {}

    public static ErrStatistics getInstance() {
        if (instance == null) {
            synchronized (ErrStatistics.class) {
                if (instance == null) {
                    instance = new ErrStatistics();
                }
            }
        }

        return instance;
    }

    public void report(ErrStats errStats) {
        if (errStats == null) {
            return;
        }

        commitErrStats(errStats);
    }

    private void commitErrStats(ErrStats errStats) {
        if (errStats == null) {
            return;
        }

        try {
            // method and stackTrace may be empty and are still sent; only these three fields are
            // required.
            if (TextUtils.isEmpty(errStats.className)
                    || TextUtils.isEmpty(errStats.message)
                    || TextUtils.isEmpty(errStats.step)) {
                return;
            }

            SecAopStatistics.DimensionValueSet dimensionValues = SecAopStatistics.DimensionValueSet.create();
            dimensionValues.put(KEY_METHOD, errStats.method);
            dimensionValues.put(KEY_STEP, errStats.step);
            dimensionValues.put(KEY_CLZ, errStats.className);
            dimensionValues.put(KEY_MSG, errStats.message);
            dimensionValues.put(KEY_ST, errStats.stackTrace);
            // No measures are sent; the event carries dimensions only.
            SecAopStatistics.report(MODULE_NAME, ERR_EVENT, dimensionValues, SecAopStatistics.MeasureValueSet.create());
        } catch (Throwable throwable) {
            if (!SecAopUtils.isReleaseEnabled()) {
                SecAopLog.error(Constants.TAG, "AopDelegateStatistic", "commitErrStats err: " + throwable.getMessage());
                throw throwable;
            }
        }

    }

    /**
     * Plain holder with public fields; step, className and message must be non-empty for the event
     * to be sent.
     */
    public static class ErrStats {
        public String method;
        public String step;
        public String className;
        public String message;
        public String stackTrace;
    }
}
