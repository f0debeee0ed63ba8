package com.alibaba.taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.HandlerThread;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.config.ConfigInterfaceImpl;
import com.alibaba.android.dingtalk.config.GaeaConfigInterfaceImpl;
import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.dinggov.bundle.account.AccountKitService;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.login.account.AccountLoginFragment;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.activity.PrivacyActivity;
import com.alibaba.taurus.framework.model.ExternalIntentProcessor;
import com.alibaba.taurus.framework.plugin.PluginManager;
import com.alibaba.taurus.home.processor.intent.IntentProcessor;
import com.alibaba.taurus.home.processor.intent.PrivacyAgreedProcessor;
import com.alibaba.taurus.im.IMServiceImpl;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.mpaas.service.MpaasInitService;
import com.alibaba.taurus.mpaas.service.MpaasLogService;
import com.alibaba.taurus.android.dingsecret.DSecretBundleImpl;
import com.alibaba.taurus.dingsecret.api.DSecretBundleInterface;
import com.alibaba.taurus.im.base.idl.SysMsgModel;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.launch.LaunchTasK;
import com.alibaba.taurus.web.core.sync.MiniAppNotificationReceivedListener;
import com.alibaba.wukong.sync.impl.SyncAdapter;
import com.mpaas.mriver.api.integration.Mriver;
import com.tmall.wireless.alpha.AlphaManager;
import com.tmall.wireless.alpha.Task;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's start: Robolectric makes LauncherApplication from the manifest, as Android does. The
 * config of its own (one more instrumented package) gives it a sandbox of its own, so the app's
 * singletons start fresh here and what the start leaves in them reaches no other test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.taurus.start")
public class LauncherApplicationStartTest {

    @After
    public void tearDown() {
        Application app = RuntimeEnvironment.getApplication();
        // a chain still waiting for the agreement keeps its receiver; that and the app's processors would outlive this test
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        Map<BroadcastReceiver, ?> receivers = ReflectionHelpers.getField(broadcasts, "mReceivers");
        for (BroadcastReceiver receiver : new ArrayList<>(receivers.keySet())) {
            if (receiver.getClass().getName().startsWith(PrivacyAgreedProcessor.class.getName())) {
                broadcasts.unregisterReceiver(receiver);
            }
        }
        PluginManager.instance.getPlugins(IntentProcessor.class).clear();
        PluginManager.instance.getPlugins(ExternalIntentProcessor.class).clear();
        AppStateTracker.getInstance().setLaunched(false);
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        // signed out, the log upload kills the shared background thread (see the report): give the next tests a live one
        if (!ThreadPool.getBackgroundThread().isAlive()) {
            HandlerThread background = new HandlerThread("background-data");
            background.start();
            ReflectionHelpers.setField(ThreadPool.getInstance(), "backgroundThread", background);
        }
    }

    @Test
    public void theStartWaitsForThePrivacyAgreementThenRunsTheLaunchTasksAndGoesOnToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LauncherApplication);
        // the route "/mpaas/mpaasLogProvider" registered the mPaaS services
        assertNotNull(BundlePlatform.getService(MpaasInitService.class));
        assertNotNull(BundlePlatform.getService(MpaasLogService.class));
        assertTrue(PluginManager.instance.getPlugins(IntentProcessor.class).get(0) instanceof PrivacyAgreedProcessor);
        assertFalse(AppStateTracker.getInstance().isLaunched()); // the launch tasks wait for the agreement

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        // a first start goes to the privacy agreement, and home stays behind it
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(0, privacy.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertFalse(home.isFinishing());
        assertFalse(AppStateTracker.getInstance().isLaunched());

        Robolectric.buildActivity(PrivacyActivity.class, privacy).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the user agrees
        ShadowLooper.idleMainLooper();
        // the launch tasks ran to the end, the IM phase among them
        assertTrue(AppStateTracker.getInstance().isLaunched());
        assertTrue(BundlePlatform.getService(IMService.class) instanceof IMServiceImpl);
        assertNotNull(BundlePlatform.getService(AccountKitService.class)); // the account task's last activator
        // every task of the launch graph ran its execute to the end (LaunchTasK records a cost only then)
        Object project = ReflectionHelpers.getField(AlphaManager.a(app), "project");
        Map<String, String> costs = ReflectionHelpers.getStaticField(LaunchTasK.class, "costs");
        for (Task task : ReflectionHelpers.<List<Task>>getField(project, "tasks")) {
            String name = ReflectionHelpers.getField(task, "l");
            assertTrue(name, costs.containsKey(name));
        }
        // the framework builds the secret bundle that module_dingsecretBundle names
        assertTrue(DSecretBundleInterface.getInstance() instanceof DSecretBundleImpl);
        // the card sync handlers, built at the IM start
        assertNotNull(SyncAdapter.getSyncHandlers(7060));
        assertNotNull(SyncAdapter.getSyncHandlers(4001)); // and the onebox one, with the IM plug-ins
        // the manifest names the config readers and TaurusDDContext registers the Taurus gaea service:
        // forward_append_support_at defaults to off, and the Taurus gaea service turns it on
        assertTrue(GaeaConfigInterface.getInstance() instanceof GaeaConfigInterfaceImpl);
        assertTrue(ConfigInterface.getInstance() instanceof ConfigInterfaceImpl);
        assertTrue(IMGrayUtil.isForwardAppendAtEnabled());
        // once IM has started, the web task's mini-app listener hears system messages, and mPaaS ran the manifest's Mriver init
        assertTrue(SyncManager.getInstance().getMsgListeners(SysMsgModel.class).stream().anyMatch(l -> l instanceof MiniAppNotificationReceivedListener));
        assertEquals("YES", Mriver.getConfig("mr_showShareMenuItem", null));

        // home's chain goes on, without asking the network: signed out on a first start, the login
        // screen (this build's flavour sends no first start to the activation form), with the account form alone
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup root = screen.findViewById(R.id.root);
        assertSame(screen.findViewById(R.id.sv_root), root.getParent());
        assertEquals(1, root.getChildCount());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.root) instanceof AccountLoginFragment);
    }
}
