package com.zenraria.emmsdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.zenraria.emm.support.util.PreferenceStore;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.db.MdmProvider;
import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.ui.EmptyActivity;
import com.zenraria.emmsdk.consts.ProviderUris;
import com.zenraria.emmsdk.service.PluginStatusUploadService;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.LifecycleEvent;

/** The agent's system receivers, each with the intent the platform or a plug-in sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AgentReceiversTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EmmSDK.init(app);
        EmmCore.init(app);
        SharedPreferenceUtil.getInstance().init(app);
        Robolectric.setupContentProvider(MdmProvider.class, ProviderUris.authority); // as the manifest registers it
    }

    @Test
    public void clearedCipherKeysWipeTheAgentDataButKeepTheUserName() {
        UserPrefs.setUserName("ann");
        SharedPreferenceUtil.getInstance().putString("last_time", "2020-01-01 00:00:00");

        new ClearCipherReceiver().onReceive(app, new Intent().putExtra("processResult", false));
        assertEquals("2020-01-01 00:00:00", SharedPreferenceUtil.getInstance().getString("last_time"));

        new ClearCipherReceiver().onReceive(app, new Intent().putExtra("processResult", true));
        assertTrue(SharedPreferenceUtil.getInstance().getString("last_time") == null
                || SharedPreferenceUtil.getInstance().getString("last_time").isEmpty());
        assertEquals("ann", UserPrefs.getUserName());
        assertEquals("com.zenraria.lockService.close", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void huaweiPluginStatusIsStoredAndHandedToTheUploadService() {
        new HuaWeiPluginReceiver().onReceive(app, new Intent("com.zenraria.emm.huaweiplugin.status")
                .putExtra("huawei_plugin_status", true));
        assertTrue(PreferenceStore.getInstance().getBoolean("huawei_plugin_active_status", false));
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(PluginStatusUploadService.class.getName(), upload.getComponent().getClassName());
        assertEquals("huawei", upload.getStringExtra("upload_plugin"));
        assertTrue(upload.getBooleanExtra("hua_wei_status", false));
    }

    @Test
    public void miuiPluginStatusBindsThePluginServiceOnlyForItsAction() {
        new MiUiPluginReceiver().onReceive(app, new Intent());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        new MiUiPluginReceiver().onReceive(app, new Intent("com.zenraria.miuiplugin.status"));
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void shutdownIsRecordedAsATrafficEvent() {
        new ShutdownReceiver().onReceive(app, new Intent("android.intent.action.ACTION_SHUTDOWN"));
        try (Cursor c = app.getContentResolver().query(ProviderUris.trafficEventUri, new String[]{"EVENT"}, null, null, null)) {
            assertTrue(c.moveToLast());
            assertEquals(LifecycleEvent.SHUTDOWN.getCode(), c.getInt(0));
        }
    }

    @Test
    public void bootOpensTheKeepAliveScreenWhenTheAgentIsNotTheHomeApp() {
        // another app is the default home screen (the agent's kiosk screen is a home activity too)
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);

        new StartupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aClockChangeIsReportedToTheServerAndALocationSwitchIsNot() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // the management server stand-in on this machine, as the agent's setting points at it
            ServerInfo.setServerIp("127.0.0.1:" + server.getAddress().getPort());
            new StatusUploadReceiver().onReceive(app, new Intent("android.location.PROVIDERS_CHANGED"));
            new StatusUploadReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
            for (int i = 0; i < 100 && requests.isEmpty(); i++) {
                Thread.sleep(50);
            }
            Thread.sleep(200);
            assertEquals(1, requests.size());
        } finally {
            server.stop(0);
            ServerInfo.setServerIp("");
        }
    }
}
