package com.alibaba.android.taurus.extension.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.dingtalk.extension.service.LogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TaurusLogServiceTest {

    @Test
    public void warningsReachTheDelegateUnderTheBundleTag() {
        List<String> lines = new ArrayList<>();
        LogService delegate = new LogService() {
            @Override public void init() { }
            @Override public void debug(String tag, String message) { lines.add("d " + tag + " " + message); }
            @Override public void info(String tag, String message) { lines.add("i " + tag + " " + message); }
            @Override public void warning(String tag, String message) { lines.add("w " + tag + " " + message); }
            @Override public void warning(String tag, String message, Throwable t) { lines.add("w " + tag + " " + message); }
            @Override public void error(String tag, String message) { lines.add("e " + tag + " " + message); }
            @Override public void error(String tag, String message, Throwable t) { lines.add("e " + tag + " " + message); }
        };
        // the delegate is what the "isv_get_delegate_log_service" slot hands in
        TaurusLogService service = new TaurusLogService() {
            @Override
            public LogService getDelegateLogService() {
                return delegate;
            }
        };

        // as BundleServiceManager hands the service to a bundle: bundle id first, then init
        service.setBundleId("abc");
        service.init();
        service.warning("m", "c");
        service.setBundleId("dd");
        service.warning("m", "c");

        assertEquals("[w ExtensionSdk_abc:m c, w ExtensionSdk:m c]", lines.toString());
    }
}
