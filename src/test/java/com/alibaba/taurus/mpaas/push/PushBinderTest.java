package com.alibaba.taurus.mpaas.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.taurus.mpaas.MPLogBundleActivator;
import com.alibaba.taurus.mpaas.service.MpaasInitService;
import com.mpaas.mas.adapter.api.MPLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The push binding as the mPaaS launch task starts it: it follows the account's sign-in and sign-out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class PushBinderTest {
    private boolean initialized;
    private String loggerUser;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new MPLogBundleActivator().start(null); // as the route "/mpaas/mpaasLogProvider" does
        // the binder starts once a process: this test's platform is a new one
        initialized = ReflectionHelpers.getStaticField(PushBinder.class, "initialized");
        ReflectionHelpers.setStaticField(PushBinder.class, "initialized", false);
        loggerUser = MPLogger.getUserId();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(PushBinder.class, "initialized", initialized);
        MPLogger.setUserId(loggerUser);
    }

    @Test
    public void signingOutUnbindsTheUserAndOtherAccountMessagesLeaveIt() {
        BundlePlatform.getService(MpaasInitService.class).init(); // as MPaaSLaunchTask does
        MPLogger.setUserId("token-of-u1"); // as the bind after a sign-in sets it

        BundlePlatform.sendMessage(new CommonAccountMessage(2));
        ShadowLooper.idleMainLooper();
        assertEquals("token-of-u1", MPLogger.getUserId());

        BundlePlatform.sendMessage(new CommonAccountMessage(3));
        ShadowLooper.idleMainLooper();
        assertNull(MPLogger.getUserId());
    }
}
