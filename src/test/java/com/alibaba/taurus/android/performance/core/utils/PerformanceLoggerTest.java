package com.alibaba.taurus.android.performance.core.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.dinggov.foundation.trace.LogService;
import com.alibaba.dinggov.util.GDLogUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The performance monitors' log lines, as they reach the platform's log sink. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerformanceLoggerTest {

    private final Object logServiceBefore = ReflectionHelpers.getStaticField(GDLogUtil.class, "logService");

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(GDLogUtil.class, "logService", logServiceBefore); // a process-wide log sink
    }

    @Test
    public void infoAndDebugLinesKeepTheirLevels() {
        List<String> levels = new ArrayList<>();
        GDLogUtil.setLogService((LogService) Proxy.newProxyInstance(LogService.class.getClassLoader(),
                new Class<?>[]{LogService.class}, (proxy, m, args) -> ((String) args[0]).endsWith("Performance") && levels.add(m.getName())));

        PerformanceLogger.logInfo("BackgroundWakeupMonitor", "wakeup");
        PerformanceLogger.logDebug("ApmInitializer", "init start");

        assertEquals(List.of("info", "debug"), levels);
    }
}
