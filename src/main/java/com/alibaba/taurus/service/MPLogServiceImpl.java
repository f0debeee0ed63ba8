/*
 * Adapts the app's LogService interface onto MpaasLogService, mapping each level to the matching
 * mPaaS call and verbose to debug. The target service is looked up lazily and cached once found.
 * While it is not registered, every call repeats the lookup and the message is dropped.
 */
package com.alibaba.taurus.service;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.trace.LogService;
import com.alibaba.taurus.mpaas.service.MpaasLogService;

public class MPLogServiceImpl implements LogService {

    /**
     * Null until the first successful lookup in isServiceAvailable; after that it is reused for
     * all calls.
     */
    private MpaasLogService mpaasLogService;

    /**
     * Not part of LogService; forwards structured event fields rather than a leveled log line.
     */
    public void logEventFields(String logTag, String param, String msg) {
        if (isServiceAvailable()) {
            mpaasLogService.logEventFields(logTag, param, msg);
        }
    }

    @Override
    public void info(String logTag, String param, String msg) {
        if (isServiceAvailable()) {
            mpaasLogService.logInfo(logTag, param, msg);
        }
    }

    @Override
    public void warn(String logTag, String param, String msg) {
        if (isServiceAvailable()) {
            mpaasLogService.logWarn(logTag, param, msg);
        }
    }

    /** MpaasLogService has no verbose level: verbose lines go out as debug. */
    @Override
    public void verbose(String logTag, String param, String msg) {
        debug(logTag, param, msg);
    }

    @Override
    public void debug(String logTag, String param, String msg) {
        if (isServiceAvailable()) {
            mpaasLogService.logDebug(logTag, param, msg);
        }
    }

    @Override
    public void error(String logTag, String param, String msg) {
        if (isServiceAvailable()) {
            mpaasLogService.logError(logTag, param, msg);
        }
    }

    @Override
    public void errorWithThrowable(String tag, String module, String msg, Throwable throwable) {
        if (isServiceAvailable()) {
            // Throwable-carrying errors map to logException, so mPaaS records the exception.
            mpaasLogService.logException(tag, module, msg, throwable);
        }
    }

    /**
     * Guard called before every forward so messages logged before MpaasLogService is registered
     * are skipped instead of causing a NullPointerException.
     */
    private boolean isServiceAvailable() {
        if (null != mpaasLogService) {
            return true;
        }
        // A failed lookup leaves the field null, so the next call tries again.
        mpaasLogService = BundlePlatform.getService(MpaasLogService.class);
        return mpaasLogService != null;
    }

}
