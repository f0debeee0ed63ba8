/*
 * Fans each log call of the foundation LogService interface out to a list of TaurusLogService
 * sinks given at construction. Every level walks the list in order, skips null entries and calls
 * the matching method on each sink. A null or empty list produces only one Android error line per
 * call. Failures in verbose, debug, info and warn sinks are rerouted into error(), while error()
 * and errorWithThrowable() print the stack trace locally, so one throwing sink does not keep later
 * sinks from receiving the message.
 */
package com.alibaba.taurus.android.metax.log;

import android.util.Log;

import com.alibaba.dinggov.foundation.trace.LogService;
import com.alibaba.taurus.android.metax.inter.interfaze.TaurusLogService;

import java.util.List;

public class LogServiceImpl implements LogService {

    /**
     * Serves both as the Android log tag for the no-sink case and as the tag passed to error()
     * when a sink throws.
     */
    private static final String TAG = "LogServiceImpl";

    /**
     * 日志输出service
     */
    List<TaurusLogService> services;

    /**
     * Keeps the caller's list reference without copying it; each log call reads the field afresh,
     * so later changes to that list are seen by the next call.
     */
    public LogServiceImpl(List<TaurusLogService> services) {
        this.services = services;
    }

    @Override
    public void verbose(String tag, String title, String message) {
        // The size check sends an empty list down the same fallback as null, so a call with no
        // sinks still leaves one line in the Android log.
        if (services != null && services.size() > 0) {
            for (TaurusLogService service : services) {
                // Null entries are skipped silently, and the loop carries on with the remaining
                // sinks.
                if (service != null) {
                    try {
                        service.verbose(tag, title, message);
                    } catch (Exception e) {
                        // A failing sink is reported through error(), which reaches every sink again,
                        // including the one that just threw. error() catches its own failures without
                        // calling back into itself, so this goes only one level deep.
                        error(TAG, "logv error", e.getMessage());
                    }
                }
            }
        } else {
            // Only this fixed notice is written; the caller's tag, title and message do not appear
            // in the Android log.
            Log.e(TAG, "LogService is null or empty");
        }
    }

    @Override
    public void debug(String tag, String title, String message) {
        // Same fan-out as verbose(): a sink that throws costs one extra pass of error() over the
        // whole list, and then the loop resumes with the next sink.
        if (services != null && services.size() > 0) {
            for (TaurusLogService service : services) {
                if (service != null) {
                    try {
                        service.debug(tag, title, message);
                    } catch (Exception e) {
                        error(TAG, "logv error", e.getMessage());
                    }
                }
            }
        } else {
            Log.e(TAG, "LogService is null or empty");
        }
    }

    @Override
    public void info(String tag, String title, String message) {
        if (services != null && services.size() > 0) {
            for (TaurusLogService service : services) {
                if (service != null) {
                    try {
                        service.info(tag, title, message);
                    } catch (Exception e) {
                        error(TAG, "logv error", e.getMessage());
                    }
                }
            }
        } else {
            Log.e(TAG, "LogService is null or empty");
        }
    }

    @Override
    public void warn(String tag, String title, String message) {
        if (services != null && services.size() > 0) {
            for (TaurusLogService service : services) {
                if (service != null) {
                    try {
                        service.warn(tag, title, message);
                    } catch (Exception e) {
                        error(TAG, "logv error", e.getMessage());
                    }
                }
            }
        } else {
            Log.e(TAG, "LogService is null or empty");
        }
    }

    @Override
    public void error(String tag, String title, String message) {
        if (services != null && services.size() > 0) {
            for (TaurusLogService service : services) {
                if (service != null) {
                    try {
                        service.error(tag, title, message);
                    } catch (Exception ex) {
                        // The trace is printed locally instead of going back through error(). Going
                        // through error() would re-enter the same sinks that are failing.
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            Log.e(TAG, "LogService is null or empty");
        }
    }

    @Override
    public void errorWithThrowable(String tag, String title, String message, Throwable throwable) {
        // Delivery follows error() exactly: the same loop, the same skipping of null entries and
        // the same local printing when a sink fails.
        if (services != null && services.size() > 0) {
            for (TaurusLogService service : services) {
                if (service != null) {
                    try {
                        service.error(tag, title, message);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            Log.e(TAG, "LogService is null or empty");
        }

    }
}
