package com.alibaba.taurus.home.processor.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.activity.PrivacyActivity;
import com.alibaba.taurus.framework.plugin.PluginManager;
import com.alibaba.taurus.utils.SecurityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's own start has LauncherApplicationStartTest
public class PrivacyAgreedProcessorTest {
    private final PrivacyAgreedProcessor processor = new PrivacyAgreedProcessor();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        PluginManager.instance.addPlugin(IntentProcessor.class, processor); // as LauncherApplication registers it
    }

    @After
    public void tearDown() {
        PluginManager.instance.removePlugin(IntentProcessor.class, processor);
        // the agreement is never given here: drop the receiver that waits for it (agreeing runs the launch tasks)
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        Map<BroadcastReceiver, ?> receivers = ReflectionHelpers.getField(broadcasts, "mReceivers");
        for (BroadcastReceiver receiver : new ArrayList<>(receivers.keySet())) {
            if (receiver.getClass().getName().startsWith(PrivacyAgreedProcessor.class.getName())) {
                broadcasts.unregisterReceiver(receiver);
            }
        }
    }

    @Test
    public void theStartChainWaitsForThePrivacyAgreementUntilItIsGiven() {
        Intent host = new Intent(Intent.ACTION_MAIN);
        List<String> results = new ArrayList<>();

        runStartChain(host, results);
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertNotEquals(0, privacy.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK); // asked from no activity
        assertTrue(results.isEmpty()); // the chain is held

        SecurityUtils.init(); // the user agreed on an earlier start
        runStartChain(host, results);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of("false,false"), results);
    }

    private void runStartChain(Intent host, List<String> results) {
        IntentProcessManager.INSTANCE.process("onCreateBlock", IntentProcessManager.INSTANCE.getStartupPriorities(), app, host,
                (interrupt, finish, intent) -> {
                    results.add(interrupt + "," + finish);
                    return Unit.INSTANCE;
                });
    }
}
