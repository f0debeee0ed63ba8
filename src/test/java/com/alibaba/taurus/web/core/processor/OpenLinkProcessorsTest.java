package com.alibaba.taurus.web.core.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.external.ExternalEntranceUtils;
import com.alibaba.taurus.framework.model.ExternalIntentProcessor;
import com.alibaba.taurus.framework.plugin.PluginManager;
import com.alibaba.taurus.web.core.WebServiceImpl;
import com.alibaba.taurus.web.service.WebService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** Links from outside the app that the web module's processors take, as home hands them on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class OpenLinkProcessorsTest {
    private Application app;
    private Application agentApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        agentApp = LauncherApplicationAgent.getInstance().getApplicationContext();
        QuinoxlessFramework.setup(app, null); // as MpaasInitServiceImpl does
        BundlePlatform.registerService(WebService.class, new WebServiceImpl()); // as WebActivator does
        // as LauncherApplication registers them
        PluginManager.instance.addPlugin(ExternalIntentProcessor.class, OpenAppProcessor.INSTANCE);
        PluginManager.instance.addPlugin(ExternalIntentProcessor.class, OpenH5Processor.INSTANCE);
        PluginManager.instance.addPlugin(ExternalIntentProcessor.class, OpenTinyAppProcessor.INSTANCE);
    }

    @After
    public void tearDown() {
        PluginManager.instance.removePlugin(ExternalIntentProcessor.class, OpenAppProcessor.INSTANCE);
        PluginManager.instance.removePlugin(ExternalIntentProcessor.class, OpenH5Processor.INSTANCE);
        PluginManager.instance.removePlugin(ExternalIntentProcessor.class, OpenTinyAppProcessor.INSTANCE);
        LauncherApplicationAgent.getInstance().setApplication(agentApp);
    }

    @Test
    public void anOpenAppLinkOpensItsWebPageAndATinyAppLinkWithoutAnIdIsLeftToTheRouter() {
        assertEquals(Boolean.TRUE, handle(link("/action/open_app?type=1&url=" + Uri.encode("https://portal.example/app"))));
        assertEquals("https://portal.example/app", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        assertEquals(Boolean.FALSE, handle(link("/action/open_tiny_app?page=index")));
        assertEquals(Boolean.FALSE, handle(link("/action/other?url=" + Uri.encode("https://portal.example/app"))));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOpenH5LinkOpensTheUrlItCarries() {
        assertEquals(Boolean.TRUE, handle(link("/action/open_h5?url=" + Uri.encode("https://portal.example/h5"))));
        assertEquals("https://portal.example/h5", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    private static Intent link(String pathAndQuery) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("taurusclient://taurusclient" + pathAndQuery));
    }

    /** The processors run one by one on the main looper while a worker waits for each. */
    private Boolean handle(Intent intent) {
        List<Boolean> results = new ArrayList<>();
        ExternalEntranceUtils.INSTANCE.handleExternalIntent(app, intent, handled -> {
            results.add(handled);
            return Unit.INSTANCE;
        });
        long deadline = System.currentTimeMillis() + 10_000;
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(1, results.size());
        return results.get(0);
    }
}
