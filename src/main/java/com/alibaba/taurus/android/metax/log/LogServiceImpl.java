package com.alibaba.taurus.android.metax.log;

import android.util.Log;

import com.alibaba.dinggov.foundation.trace.LogService;
import com.alibaba.taurus.android.metax.inter.interfaze.TaurusLogService;

import java.util.List;

/**
 * Fans each log call out to every TaurusLogService in the list, so one sink that throws does not
 * stop the others from receiving the line.
 */
public class LogServiceImpl implements LogService {

    private static final String TAG = "LogServiceImpl";

    /**
     * 日志输出service
     */
    List<TaurusLogService> services;

    /**
     * The list is stored as given. Null is accepted here and checked on every call.
     */
    public LogServiceImpl(List<TaurusLogService> services) {
        this.services = services;
    }

    @Override
    public void v(String tag, String title, String message) {
        // With a null or empty list nothing is forwarded, and only a platform Log.e line records
        // that.
        if (services != null && services.size() > 0) {
            for (TaurusLogService service : services) {
                if (service != null) {
                    try {
                        service.v(tag, title, message);
                    } catch (Exception e) {
                        // A failing sink is reported through e(), which reaches every sink again,
                        // including the one that just threw. e() catches its own failures without
                        // calling back into itself, so this goes only one level deep.
                        e(TAG, "logv error", e.getMessage());
                    }
                }
            }
        } else {
            Log.e(TAG, "LogService is null or empty");
        }
    }

    @Override
    public void d(String tag, String title, String message) {
        if (services != null && services.size() > 0) {
            for (TaurusLogService service : services) {
                if (service != null) {
                    try {
                        service.d(tag, title, message);
                    } catch (Exception e) {
                        e(TAG, "logv error", e.getMessage());
                    }
                }
            }
        } else {
            Log.e(TAG, "LogService is null or empty");
        }
    }

    @Override
    public void i(String tag, String title, String message) {
        if (services != null && services.size() > 0) {
            for (TaurusLogService service : services) {
                if (service != null) {
                    try {
                        service.i(tag, title, message);
                    } catch (Exception e) {
                        e(TAG, "logv error", e.getMessage());
                    }
                }
            }
        } else {
            Log.e(TAG, "LogService is null or empty");
        }
    }

    @Override
    public void w(String tag, String title, String message) {
        if (services != null && services.size() > 0) {
            for (TaurusLogService service : services) {
                if (service != null) {
                    try {
                        service.w(tag, title, message);
                    } catch (Exception e) {
                        e(TAG, "logv error", e.getMessage());
                    }
                }
            }
        } else {
            Log.e(TAG, "LogService is null or empty");
        }
    }

    @Override
    public void e(String tag, String title, String message) {
        if (services != null && services.size() > 0) {
            for (TaurusLogService service : services) {
                if (service != null) {
                    try {
                        service.e(tag, title, message);
                    } catch (Exception ex) {
                        // The trace is printed locally instead of going back through e(). Going
                        // through e() would re-enter the same sinks that are failing.
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            Log.e(TAG, "LogService is null or empty");
        }
    }

    @Override
    public void e(String tag, String title, String message, Throwable throwable) {
        if (services != null && services.size() > 0) {
            for (TaurusLogService service : services) {
                if (service != null) {
                    try {
                        service.e(tag, title, message);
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
