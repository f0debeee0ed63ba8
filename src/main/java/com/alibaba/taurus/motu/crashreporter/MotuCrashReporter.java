package com.alibaba.taurus.motu.crashreporter;

import android.content.Context;

import com.alibaba.taurus.motu.crashreporter2.CatcherManager;
import com.alibaba.taurus.motu.crashreporter2.CrashReporter;

import java.util.Map;

/**
 * The app's entry to the crash reporter: initializes and enables it and hands it the app's hooks.
 */
public class MotuCrashReporter {

    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public static MotuCrashReporter a() {
        return INSTANCE;
    }

    /** Initializes the reporter with the app's key, id, version and channel. */
    public void a(Context context, String appKey, String appId, String appVersion, String channel,
                  String userNick, ReporterConfigure configure) {
        CrashReporter reporter = CrashReporter.getInstance();
        reporter.initialize(context, appId, appVersion, appVersion, channel, configure);
        reporter.putProperty(Constants.APP_KEY, appKey);
        d(userNick);
    }

    /** Starts catching crashes in this process. */
    public void b(Context context) {
        CrashReporter.getInstance().enable();
    }

    /** Sets the user written into later reports. */
    public void d(String userNick) {
        CrashReporter.getInstance().putProperty(Constants.USERNICK, userNick);
    }

    public void a(IUTCrashCaughtListener listener) {
        setCrashCaughtListener(listener);
    }

    /** Adds the listener's pairs to every Java crash report. */
    public void setCrashCaughtListener(final IUTCrashCaughtListener listener) {
        if (listener == null) {
            return;
        }
        CrashReporter.getInstance().addUncaughtExceptionListener(new CatcherManager.UncaughtExceptionLinster() {
            @Override
            public boolean originalEquals(Object obj) {
                return listener.equals(obj);
            }

            @Override
            public Map<String, Object> onUncaughtException(Thread thread, Throwable th) {
                return listener.onCrashCaught(thread, th);
            }
        });
    }

    public void a(ICrashReportSendListener listener) {
        CrashReporter.getInstance().addSendListener(listener);
    }
}
