package com.alibaba.taurus.home.processor.intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.account.kit.utils.ActivationUtils;
import com.alibaba.taurus.activator.LoginRouterActivator;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.framework.plugin.PluginManager;
import com.alibaba.taurus.utils.SecurityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** Home's start chain past the privacy agreement: a signed-out user is sent to login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's own start has LauncherApplicationStartTest
public class LoginCheckProcessorTest {
    private final IntentProcessor privacy = new PrivacyAgreedProcessor();
    private final IntentProcessor login = new LoginCheckProcessor();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        // as LauncherApplication registers them, and as AccountLaunchTask starts the login routes
        PluginManager.instance.addPlugin(IntentProcessor.class, login);
        PluginManager.instance.addPlugin(IntentProcessor.class, privacy);
        new LoginRouterActivator().start(null);
        SecurityUtils.init(); // the user agreed on an earlier start
    }

    @After
    public void tearDown() {
        PluginManager.instance.removePlugin(IntentProcessor.class, login);
        PluginManager.instance.removePlugin(IntentProcessor.class, privacy);
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
    }

    @Test
    public void aSignedOutUserGoesToLoginOnAFirstStartAsThisFlavourSetsAndOnceActivated() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get(); // the chain runs from home
        assertEquals(List.of("true,true"), runStartChain(home)); // disable_activate_first: no activation form first
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ActivationUtils.clearFirstLoginPwdFlag();
        assertEquals(List.of("true,true"), runStartChain(home));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private List<String> runStartChain(Activity home) {
        List<String> results = new ArrayList<>();
        IntentProcessManager.INSTANCE.process("onCreateBlock", IntentProcessManager.INSTANCE.getStartupPriorities(), home,
                new Intent(Intent.ACTION_MAIN), (interrupt, finish, intent) -> {
                    results.add(interrupt + "," + finish);
                    return Unit.INSTANCE;
                });
        return results;
    }
}
