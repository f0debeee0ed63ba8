package com.alibaba.taurus.motu.crashreporter;

/**
 * The switches that the app hands to MotuCrashReporter, each stored under its Configuration key.
 */
public class ReporterConfigure extends Configuration {
    public static final String ENABLE_CATCH = "Configuration.enableUncaughtExceptionCatch";
    public static final String ENABLE_NATIVE_CATCH = "Configuration.enableNativeExceptionCatch";
    public static final String ENABLE_ANR_CATCH = "Configuration.enableANRCatch";
    public static final String ENABLE_IGNORE = "Configuration.enableUncaughtExceptionIgnore";
    public static final String ENABLE_FINALIZE_FAKE = "Configuration.enableFinalizeFake";
    public static final String ENABLE_DEBUG = "Configuration.enableDebug";
    public static final String ENABLE_LISTENER = "Configuration.enableExternalLinster";

    /** Whether the UC web core's native crashes are caught as well. */
    public boolean u = true;

    public void a(boolean enable) {
        add(ENABLE_CATCH, enable);
    }

    public void b(boolean enable) {
        add(ENABLE_NATIVE_CATCH, enable);
    }

    public void c(boolean enable) {
        add(ENABLE_ANR_CATCH, enable);
    }

    public void d(boolean enable) {
        add(ENABLE_IGNORE, enable);
    }

    public void f(boolean enable) {
        add(ENABLE_FINALIZE_FAKE, enable);
    }

    public void g(boolean enable) {
        add(ENABLE_DEBUG, enable);
    }

    public void h(boolean enable) {
        add(ENABLE_LISTENER, enable);
    }
}
