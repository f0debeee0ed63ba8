package com.zenraria.emmsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.db.MdmProvider;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.spInfo.KnoxStatusInfo;
import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.knox.service.KnoxService;
import com.zenraria.emmsdk.component.ui.alert.NotificationAlertActivity;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioSystem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.device.AdminReceiver;
import app.device.DeviceAdminHelper;
import app.device.PolicyUtil;

/** The agent's background services, each started with the intent its callers send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AgentServicesTest {

    private Application app;
    private HttpServer server;
    /** Bodies of the requests that reached the stand-in management server on this machine. */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EmmSDK.init(app);
        EmmCore.init(app);
        SharedPreferenceUtil.getInstance().init(app);
        Robolectric.setupContentProvider(MdmProvider.class, ProviderUris.authority); // as the manifest registers it
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
            ServerInfo.setServerIp("");
        }
    }

    /** A management server on this machine that takes every request; the agent's setting points at it. */
    private void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            requests.add(body.toString(StandardCharsets.UTF_8.name()));
            byte[] reply = "{\"result\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        ServerInfo.setServerIp("127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    public void pluginStatusGoesToTheServerAsTheCodeOfItsPlugin() throws Exception {
        startServer();
        PluginStatusUploadService service = Robolectric.buildIntentService(PluginStatusUploadService.class).create().get();
        service.onHandleIntent(new Intent().putExtra("upload_plugin", "huawei").putExtra("hua_wei_status", true));
        service.onHandleIntent(new Intent().putExtra("upload_plugin", "MIUI").putExtra("miui_status", false));
        service.onHandleIntent(new Intent().putExtra("upload_plugin", "miui").putExtra("miui_status", true));
        assertEquals(2, requests.size());
        assertTrue(requests.get(0), requests.get(0).contains("\"PluginStatus\":301"));
        assertTrue(requests.get(1), requests.get(1).contains("\"PluginStatus\":702"));
    }

    @Test
    public void appStatusIsSyncedAndTheServiceStopsWhenNothingWaits() throws Exception {
        startServer();
        ServiceController<AppStatusSyncService> controller = Robolectric.buildService(AppStatusSyncService.class).create();
        controller.withIntent(new Intent().putExtra("appStatus", 3)).startCommand(0, 1);
        controller.withIntent(new Intent().putExtra("id", "app-7").putExtra("appStatus", 3)).startCommand(0, 2);
        for (int i = 0; i < 100 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).contains("\"AppId\":\"app-7\"") && requests.get(0).contains("\"Status\":3"));
    }

    /** The system's microphone call answers an error, as on a device where it is refused. */
    @Implements(className = "android.media.AudioSystem", isInAndroidSdk = false)
    public static class RefusingAudioSystem extends ShadowAudioSystem {
        @Implementation
        protected static int muteMicrophone(boolean on) {
            return -1;
        }
    }

    /** AudioSystem answers 0 on success; a refused call falls back on the AudioManager. */
    @Test
    @Config(shadows = RefusingAudioSystem.class)
    public void microphoneStaysMutedUntilCommandZero() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ServiceController<AudioRecordMonitorService> controller =
                Robolectric.buildService(AudioRecordMonitorService.class, new Intent()).create().startCommand(0, 1);
        for (int i = 0; i < 60 && !audio.isMicrophoneMute(); i++) {
            Thread.sleep(50);
        }
        assertTrue(audio.isMicrophoneMute());
        controller.withIntent(new Intent().putExtra("command", 0)).startCommand(0, 2);
        assertFalse(audio.isMicrophoneMute());
        controller.destroy();
    }

    @Test
    public void alarmServiceStopsOnAnythingButAViolation() {
        AlarmService service = Robolectric.buildService(AlarmService.class, new Intent("other")).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void locationPromptShowsWhileLocationIsOnAndStopsOnState2() throws Exception {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PromptService.state = 1;
        ServiceController<PromptService> controller = Robolectric.buildService(PromptService.class, new Intent()).create().startCommand(0, 1);
        for (int i = 0; i < 60 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(app.getString(R.string.zenraria_prompt_location), ShadowToast.getTextOfLatestToast());

        PromptService.state = 2;
        controller.startCommand(0, 2);
        assertNull(controller.get().locationTimer);
        controller.destroy();
    }

    @Test
    public void notificationGuardAsksForTheListenerWhenItIsKilledOnAVendorThatNeedsIt() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "vivo");
        NotificationMonitor killed = Robolectric.buildService(NotificationMonitor.class).create().destroy().get();
        Intent alert = shadowOf(killed).getNextStartedActivity();
        assertEquals(NotificationAlertActivity.class.getName(), alert.getComponent().getClassName());

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationMonitor.class.getName());
        NotificationMonitor enabled = Robolectric.buildService(NotificationMonitor.class).create().destroy().get();
        assertNull(shadowOf(enabled).getNextStartedActivity());
    }

    @Test
    public void knoxServiceStoresTheLicensesAndResetsThePluginStatusWhenTheAdminGoes() {
        ServiceController<KnoxService> controller = Robolectric.buildService(KnoxService.class, new Intent()
                .putExtra("safe_license", "SAFE-1").putExtra("knox_license", "KNOX-1")).create().startCommand(0, 1);
        assertEquals("SAFE-1", KnoxStatusInfo.getSafeLicense());
        assertEquals("KNOX-1", KnoxStatusInfo.getKnoxLicense());
        assertTrue(KnoxStatusInfo.isKnoxCreateExecuted());

        KnoxStatusInfo.setSafeInjected(true);
        app.sendBroadcast(new Intent("com.zenraria.nqmdm.status.noadmin"));
        ShadowLooper.idleMainLooper();
        assertFalse(KnoxStatusInfo.isSafeInjected());
        controller.destroy();
    }

    @Test
    public void bluetoothBondsOutsideTheWhitelistAreRemoved() {
        // stored as BluetoothConfigProcessor stores a pushed whitelist
        PolicyUtil.addBluetoothConfigHistory(app, "9", "bluetooth",
                "{\"macAddressList\":[{\"macAddress\":\"aa:bb:cc:dd:ee:01\"}]}");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice allowed = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        BluetoothDevice other = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
        for (BluetoothDevice device : new BluetoothDevice[]{allowed, other}) {
            shadowOf(device).setCreatedBond(true);
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        }

        BluetoothConfigService service = Robolectric.buildIntentService(BluetoothConfigService.class).create().get();
        service.onHandleIntent(new Intent("com.zenraria.emmsdk.service.action.BINDED").putExtra(BluetoothDevice.EXTRA_DEVICE, allowed));
        service.onHandleIntent(new Intent("com.zenraria.emmsdk.service.action.BINDED").putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        assertEquals(BluetoothDevice.BOND_BONDED, allowed.getBondState());
        assertEquals(BluetoothDevice.BOND_NONE, other.getBondState());
    }

    @Test
    public void appDownloadSaysSoWhenThereIsNoNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).clearAllNetworks();
        Bundle start = new Bundle();
        start.putInt("action", 1);
        AppDownloadService service = Robolectric.buildIntentService(AppDownloadService.class).create().get();
        service.onHandleIntent(new Intent().putExtras(start));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.zenraria_web_tip_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pluginInstallReappliesTheStoredRestrictions() throws Exception {
        // the helper keeps the first context it is given; an earlier test's application would hide this one's admin
        java.lang.reflect.Field helper = DeviceAdminHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        shadowOf(policy).setActiveAdmin(admin);
        PolicyUtil.addRestrictionHistory(app, "8", "{\"allowCamera\":0}"); // as a pushed restriction is stored
        assertFalse(policy.getCameraDisabled(admin));

        Robolectric.buildIntentService(PluginInstallHandleService.class).create().get()
                .onHandleIntent(new Intent().putExtra("operateType", 0));
        assertTrue(policy.getCameraDisabled(admin));
    }

    @Test
    public void deviceServiceChecksTheLastContact() {
        com.zenraria.emm.support.log.BaseLog.setLogFilter(null); // the filter that EmmSDK.initEnv installs hides every line
        DeviceSettingInfo.setLastTime("2026-01-02 03:04:05");
        Robolectric.buildIntentService(DeviceService.class).create().get().onHandleIntent(new Intent());
        assertTrue(ShadowLog.getLogsForTag("EM-DeviceStateUtil").stream()
                .anyMatch(log -> log.msg.contains("last contact 2026-01-02 03:04:05")));
    }
}
