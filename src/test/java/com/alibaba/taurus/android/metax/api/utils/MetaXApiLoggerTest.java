package com.alibaba.taurus.android.metax.api.utils;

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
import java.util.Arrays;
import java.util.List;

/** The Metax api module's log channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MetaXApiLoggerTest {

    private final Object logServiceBefore = ReflectionHelpers.getStaticField(GDLogUtil.class, "logService");

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(GDLogUtil.class, "logService", logServiceBefore); // a process-wide log sink
    }

    @Test
    public void anErrorIsWrittenAtErrorLevel() {
        List<String> levels = new ArrayList<>();
        GDLogUtil.setLogService((LogService) Proxy.newProxyInstance(LogService.class.getClassLoader(),
                new Class<?>[]{LogService.class}, (proxy, m, args) -> levels.add(m.getName() + " " + Arrays.asList(args).subList(1, 3))));

        MetaXApiLogger.error("upload", "failed");

        assertEquals(Arrays.asList("error [upload, failed]"), levels);
    }
}
