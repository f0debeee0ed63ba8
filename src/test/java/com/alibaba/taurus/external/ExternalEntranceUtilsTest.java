package com.alibaba.taurus.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.account.core.plugin.LockCheckExternalIntentProcessor;
import com.alibaba.taurus.activity.AboutActivity;
import com.alibaba.taurus.framework.model.ExternalIntentProcessor;
import com.alibaba.taurus.framework.plugin.PluginManager;
import com.alibaba.taurus.home.processor.intent.PushNotificationProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/** The external-link processors that LauncherApplication registers, asked in turn by ExternalEntranceUtils. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's own start has LauncherApplicationStartTest
public class ExternalEntranceUtilsTest {
    private final PushNotificationProcessor push = new PushNotificationProcessor();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        // as LauncherApplication registers them
        PluginManager.instance.addPlugin(ExternalIntentProcessor.class, SpecialUriProcessor.INSTANCE);
        PluginManager.instance.addPlugin(ExternalIntentProcessor.class, push);
    }

    @After
    public void tearDown() {
        PluginManager.instance.removePlugin(ExternalIntentProcessor.class, SpecialUriProcessor.INSTANCE);
        PluginManager.instance.removePlugin(ExternalIntentProcessor.class, push);
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
    }

    @Test
    public void aNotificationLinkOpensThePageItsActionRoutesTo() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://gov.dingtalk.com/push_entrance"))
                .putExtra("action", "/setting/about.html");

        assertEquals(Boolean.TRUE, handle(link));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aSpecialLinkIsHeldBackAndAnyOtherLinkIsLeftToTheRouter() {
        Intent live = new Intent(Intent.ACTION_VIEW, Uri.parse("taurusclient://taurusclient/action/avmeeting/live"));
        assertEquals(Boolean.TRUE, handle(live));
        // the push entrance only on its own host and path
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("https://gov.dingtalk.com/other"))
                .putExtra("action", "/setting/about.html");
        assertEquals(Boolean.FALSE, handle(other));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theLockCheckAnswersALinkOnceSoTheNextProcessorIsWaitedFor() {
        List<Boolean> answers = new ArrayList<>();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://gov.dingtalk.com/other"));
        LockCheckExternalIntentProcessor.INSTANCE.handle(app, link, answers::add);
        assertEquals(Collections.singletonList(false), answers); // each answer releases the worker once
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
