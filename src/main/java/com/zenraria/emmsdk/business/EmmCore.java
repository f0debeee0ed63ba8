package com.zenraria.emmsdk.business;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.device.AidlService;
import app.device.DesktopItem;
import app.device.HuaWeiAidlService;
import app.device.IMiUiAidlService;
import app.device.SamsungAidlService;
import app.device.YuanXinService;

/**
 * The agent's core state: the application context, the binder connections to the vendor policy
 * plug-ins (Samsung, the MDM admin plug-in, Huawei, MIUI, YuanXin) and the in-memory registries
 * that policy handlers share (apps being installed or removed, call white lists, dedicated apps,
 * the jail desktop, download records).
 *
 * A bindXxx call returns at once when the plug-in is connected; otherwise it asks Android to bind
 * the plug-in's service (action = its AIDL interface name, package = the plug-in) and, off the
 * main thread, waits a short while for the connection.
 */
public final class EmmCore {
    private static final String TAG = "EmmCore";
    private static final long BIND_WAIT_MILLIS = 3000;

    static final String SAMSUNG_PLUGIN = "com.zenraria.emm.samsungplugin";
    static final String MDM_PLUGIN = "com.zenraria.mdm.admin";
    static final String HUAWEI_PLUGIN = "com.zenraria.emm.huaweiplugin";
    static final String MIUI_PLUGIN = "com.zenraria.emm.miuiplugin";
    static final String YUANXIN_PLUGIN = "com.zenraria.emm.yuanxinplugin";

    /** Told when the fence data of the core change. */
    public interface FenceCallback {
    }

    /** An app entry of the dedicated-device desktop. */
    public static class AppEntry {
        public String packageName;
        public String appName;
    }

    /** One desktop rule: number is the package (or phone number), type a count, reason the flow. */
    public static class CallRule {
        public String number;
        public int type;
        public String reason;
    }

    /** What is known of a partly downloaded file: its start, total length and modified label. */
    public static class UsageRecord {
        public long startTime;
        public long endTime;
        public String label;
    }

    private static Context context;
    private static FenceCallback callback;
    private static EmmSDK.OnScreenListener screenListener;

    private static final PluginConnection samsung = new PluginConnection(SAMSUNG_PLUGIN,
            "com.zenraria.emmsdk.component.knox.aidl.ISamsungAidlService");
    private static final PluginConnection mdm = new PluginConnection(MDM_PLUGIN,
            "com.zenraria.mdm.admin.aidl.IAidlService");
    private static final PluginConnection huawei = new PluginConnection(HUAWEI_PLUGIN,
            "com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
    private static final PluginConnection miui = new PluginConnection(MIUI_PLUGIN,
            "com.zenraria.emm.miuiplugin.IMiUiAidlService");
    private static final PluginConnection yuanxin = new PluginConnection(YUANXIN_PLUGIN,
            "com.zenraria.emm.yuanxinplugin.IYuanXinAIDLService");

    private static final Map<String, AppInfo> installedApps = new ConcurrentHashMap<String, AppInfo>();
    private static final Map<String, AppInfo> uninstallingApps = new ConcurrentHashMap<String, AppInfo>();
    private static final Map<String, AppInfo> knoxInstallingApps = new ConcurrentHashMap<String, AppInfo>();
    private static final Map<String, Object> appCache = new ConcurrentHashMap<String, Object>();
    private static final Map<String, Object> policies = new ConcurrentHashMap<String, Object>();
    private static final List<CallRule> callRules = Collections.synchronizedList(new ArrayList<CallRule>());
    private static final List<AppEntry> appEntries = Collections.synchronizedList(new ArrayList<AppEntry>());
    private static final List<DesktopItem> desktopItems = Collections.synchronizedList(new ArrayList<DesktopItem>());
    private static final List<String> jailAppList = Collections.synchronizedList(new ArrayList<String>());
    private static final Set<String> timeCallWhiteList = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static final Set<String> geoCallWhiteList = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static final Set<String> restrictCallWhiteList = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static final Set<String> dedicateApps = Collections.synchronizedSet(new LinkedHashSet<String>());

    private EmmCore() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setCallback(FenceCallback cb) {
        callback = cb;
    }

    public static void setScreenListener(EmmSDK.OnScreenListener listener) {
        screenListener = listener;
    }

    public static EmmSDK.OnScreenListener getScreenListener() {
        return screenListener;
    }

    // ---- plug-in services ----

    public static boolean bindSamsungService() {
        return samsung.bind();
    }

    public static boolean isSamsungServiceBound() {
        return samsung.binder != null;
    }

    public static SamsungAidlService getSamsungService() {
        IBinder b = samsung.binder;
        return b == null ? null : SamsungAidlService.Stub.asInterface(b);
    }

    /** The Samsung plug-in's device manager: the same service as getSamsungService. */
    public static SamsungAidlService getDeviceManager() {
        return getSamsungService();
    }

    public static boolean bindMdmService() {
        return mdm.bind();
    }

    /** Whether the MDM admin plug-in is connected. */
    public static boolean isServiceBound() {
        return mdm.binder != null;
    }

    public static AidlService getMdmService() {
        IBinder b = mdm.binder;
        return b == null ? null : AidlService.Stub.asInterface(b);
    }

    /** The connected MDM admin plug-in, which installs and removes apps silently. */
    public static AidlService getBoundService() {
        return getMdmService();
    }

    public static boolean bindHuaweiService() {
        return huawei.bind();
    }

    public static boolean isHuaweiServiceBound() {
        return huawei.binder != null;
    }

    public static HuaWeiAidlService getHuaweiService() {
        IBinder b = huawei.binder;
        return b == null ? null : HuaWeiAidlService.Stub.asInterface(b);
    }

    public static boolean bindMiuiService() {
        return miui.bind();
    }

    public static boolean isMiuiServiceBound() {
        return miui.binder != null;
    }

    public static IMiUiAidlService getMiuiService() {
        IBinder b = miui.binder;
        return b == null ? null : IMiUiAidlService.MiUiAidlServiceStub.asInterface(b);
    }

    public static boolean bindYuanxinService() {
        return yuanxin.bind();
    }

    public static boolean isYuanxinServiceBound() {
        return yuanxin.binder != null;
    }

    public static YuanXinService getYuanXinService() {
        IBinder b = yuanxin.binder;
        return b == null ? null : YuanXinService.Stub.asInterface(b);
    }

    // ---- shared registries ----

    public static Map<String, AppInfo> getInstalledApps() {
        return installedApps;
    }

    public static Map<String, AppInfo> getUninstallingApps() {
        return uninstallingApps;
    }

    public static Map<String, AppInfo> getKnoxInstallingApps() {
        return knoxInstallingApps;
    }

    public static Map<String, Object> getAppCache() {
        return appCache;
    }

    /** Download records by URL (UsageRecord values). */
    public static Map<String, Object> getPolicies() {
        return policies;
    }

    public static List<CallRule> getCallRules() {
        return callRules;
    }

    public static List<AppEntry> getAppEntries() {
        return appEntries;
    }

    public static List<DesktopItem> getDesktopItems() {
        return desktopItems;
    }

    public static List<String> getJailAppList() {
        return jailAppList;
    }

    /** Refills the jail app list from the safe launcher apps that the provider holds. */
    public static void loadJailAppsFromProvider() {
        if (context == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.safeLauncherAppUri, null, null, null, null);
            if (cursor == null) {
                return;
            }
            jailAppList.clear();
            int column = cursor.getColumnIndex("packageName");
            while (column >= 0 && cursor.moveToNext()) {
                String pkg = cursor.getString(column);
                if (pkg != null && !jailAppList.contains(pkg)) {
                    jailAppList.add(pkg);
                }
            }
        } catch (Exception e) {
            NsLog.e(TAG, "loadJailAppsFromProvider: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void addTimeCallWhiteList(String[] numbers) {
        timeCallWhiteList.addAll(Arrays.asList(numbers));
    }

    public static void removeTimeCallWhiteList(String[] numbers) {
        timeCallWhiteList.removeAll(Arrays.asList(numbers));
    }

    public static void addGeoCallWhiteList(String[] numbers) {
        geoCallWhiteList.addAll(Arrays.asList(numbers));
    }

    public static void removeGeoCallWhiteList(String[] numbers) {
        geoCallWhiteList.removeAll(Arrays.asList(numbers));
    }

    public static void addRestrictCallWhiteList(String[] numbers) {
        restrictCallWhiteList.addAll(Arrays.asList(numbers));
    }

    public static void removeRestrictCallWhiteList(List<String> numbers) {
        restrictCallWhiteList.removeAll(numbers);
    }

    public static void addDedicateApps(String[] packages) {
        dedicateApps.addAll(Arrays.asList(packages));
    }

    public static void removeDedicateApps(List<String> packages) {
        dedicateApps.removeAll(packages);
    }

    /** One plug-in service: binds on demand and keeps the binder while it is connected. */
    private static final class PluginConnection implements ServiceConnection {
        final String pkg;
        final String action;
        volatile IBinder binder;
        private volatile CountDownLatch latch;

        PluginConnection(String pkg, String action) {
            this.pkg = pkg;
            this.action = action;
        }

        boolean bind() {
            if (binder != null && binder.isBinderAlive()) {
                return true;
            }
            binder = null;
            if (context == null) {
                return false;
            }
            CountDownLatch wait = new CountDownLatch(1);
            latch = wait;
            boolean started;
            try {
                started = context.bindService(new Intent(action).setPackage(pkg), this, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                NsLog.e(TAG, "bind " + pkg + ": " + e);
                started = false;
            }
            if (!started) {
                return false;
            }
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    wait.await(BIND_WAIT_MILLIS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return binder != null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            CountDownLatch wait = latch;
            if (wait != null) {
                wait.countDown();
            }
            NsLog.d(TAG, "connected " + pkg);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
            NsLog.d(TAG, "disconnected " + pkg);
        }
    }
}
