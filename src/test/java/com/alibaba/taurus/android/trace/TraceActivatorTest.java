package com.alibaba.taurus.android.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.android.trace.inter.TraceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TraceActivatorTest {

    @Test
    @SuppressWarnings("unchecked")
    public void startRegistersTheTraceServiceWithTheStartParametersAsGlobalArgs() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        Map<String, Object> params = new HashMap<>();
        params.put("channel_list", 600000);

        new TraceActivator().start(params);

        TraceService service = BundlePlatform.getService(TraceService.class);
        assertTrue(service instanceof TraceServiceImpl);
        // a service attached later is handed the global args, the start parameters among them
        Map<String, String>[] globalArgs = new Map[1];
        TraceService attached = (TraceService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TraceService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("logGlobalArgs")) {
                        globalArgs[0] = (Map<String, String>) args[0];
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        service.attachService(attached);
        assertEquals("600000", globalArgs[0].get("channel_list"));
    }
}
