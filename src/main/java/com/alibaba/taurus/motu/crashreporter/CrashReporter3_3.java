package com.alibaba.taurus.motu.crashreporter;

import android.content.Context;

import com.alibaba.taurus.motu.crashreporter2.CatcherManager;
import com.alibaba.taurus.motu.crashreporter2.CrashReporter;
import com.alibaba.taurus.ut.mini.crashhandler.UTCrashHandlerWapper;

import java.util.List;
import java.util.Map;

/**
 * Implements CrashReportProxy by forwarding each call to a CrashReporter taken from
 * CrashReporter.getInstance() when the object is constructed. Most methods pass their arguments
 * and results straight through. The two callback setters are the exception: each wraps the given
 * listener or handler in an anonymous UncaughtExceptionLinster. That wrapper forwards crashes to
 * the wrapped object and uses originalEquals to report whether an object equals the wrapped one.
 */
class CrashReporter3_3 implements CrashReportProxy {

    /**
     * Assigned once in the constructor; every method of this class forwards to this reference.
     */
    private CrashReporter reporter;

    public CrashReporter3_3() {
        reporter = CrashReporter.getInstance();
    }

    @Override
    public void initialize(Context context, String taobaoAppId, String appVersion, String appSubVersion, String channel, final Configuration configuration) {
        reporter.initialize(context, taobaoAppId, appVersion, appSubVersion, channel, configuration);
    }

    @Override
    public void enable() {
        reporter.enable();
    }

    @Override
    public void disable() {
        reporter.disable();
    }

    @Override
    public void addProperty(Propertys.Property property) {
        reporter.addProperty(property);
    }

    @Override
    public String getProperty(String key) {
        return reporter.getProperty(key);
    }

    @Override
    public String getExtra(String key) {
        return reporter.getExtra(key);
    }

    @Override
    public void setTag(String tag) {
        reporter.setTag(tag);
    }

    @Override
    public void attachContext(Context context) {
        reporter.attachContext(context);
    }

    @Override
    public void putProperty(String key, String value) {
        reporter.putProperty(key, value);
    }

    @Override
    public void clearCache() {
        reporter.clearCache();
    }

    @Override
    public void setCrashCaughtListener(final IUTCrashCaughtListener crashCaughtListener) {
        // Each call hands a new wrapper object to addUncaughtExceptionListener.
        reporter.addUncaughtExceptionListener(new CatcherManager.UncaughtExceptionLinster() {
            @Override
            public boolean originalEquals(Object obj) {
                // Returns false when either side is null rather than calling equals, so a wrapper
                // around a null listener matches no object.
                if (crashCaughtListener == null || obj == null) {
                    return false;
                } else {
                    return crashCaughtListener.equals(obj);
                }
            }

            @Override
            public Map<String, Object> onUncaughtException(Thread thread, Throwable th) {
                // The listener's map is returned to the reporter unchanged.
                return crashCaughtListener.onCrashCaught(thread, th);
            }
        });
    }

    @Override
    public List getCrashReports() {
        return reporter.getCrashReports();
    }

    @Override
    public void addSendListener(ICrashReportSendListener crashReportSendListener) {
        reporter.addSendListener(crashReportSendListener);
    }

    @Override
    public void setCrashHandler(final UTCrashHandlerWapper crashHandler) {
        // Same wrapping pattern as setCrashCaughtListener, but crashes are forwarded to the
        // handler's onCrashCaught.
        reporter.addUncaughtExceptionListener(new CatcherManager.UncaughtExceptionLinster() {
            @Override
            public boolean originalEquals(Object obj) {
                if (crashHandler == null || obj == null) {
                    return false;
                } else {
                    return crashHandler.equals(obj);
                }
            }

            @Override
            public Map<String, Object> onUncaughtException(Thread thread, Throwable th) {
                return crashHandler.onCrashCaught(thread, th);
            }
        });
    }

    @Override
    public void removeSendListener(ICrashReportSendListener crashReportSendListener) {
        reporter.removeSendListener(crashReportSendListener);
    }

    @Override
    public String getSdkVersion() {
        // Reads the reporter's public sdkVersion field directly instead of calling a method.
        return reporter.sdkVersion;
    }
}
