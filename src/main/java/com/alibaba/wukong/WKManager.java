package com.alibaba.wukong;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.wukong.auth.AppStatusManager;
import com.alibaba.wukong.auth.PushDispatcher;
import com.alibaba.wukong.base.WKThreadExecutor;
import com.alibaba.wukong.ipc.CustomInterfaceProvider;
import com.alibaba.wukong.push.CommandListener;
import com.alibaba.wukong.push.WKPushListener;
import com.alibaba.wukong.sync.SyncStatusNotifier;
import com.alibaba.wukong.sync.WKOfflineSyncListener;
import com.alibaba.wukong.sync.WKSyncStatusListener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine's shared setup: its executor, the listeners of the connection and of pushes, the
 * versions of its modules, and what the app tells it through its {@link CustomInterface}. In the
 * main process the interface is asked directly; in another process through
 * {@link CustomInterfaceProvider}.
 */
public final class WKManager {

    /** What the app tells the engine about itself. */
    public interface CustomInterface {
        String getCustomUA();

        String getCustomLocale();

        String getUserAgent();

        String getAppKey();

        Map<String, String> getCustomCacheHeaders();

        boolean isBeta();

        void reportFlowAlarm(Map<String, String> params);

        int getLowPowerMode();
    }

    private static final WKExecutor sExecutor = new WKThreadExecutor("wk-executor", 4);

    private static final List<ConnectionListener> sConnectionListeners = new CopyOnWriteArrayList<>();

    private static final Map<String, Integer> sVersions = new TreeMap<>();

    private WKManager() {
    }

    public static WKExecutor getWKExecutor() {
        return sExecutor;
    }

    public static WKExecutor getExecutor() {
        return sExecutor;
    }

    public static void registerConnectionListener(ConnectionListener listener) {
        if (listener != null && !sConnectionListeners.contains(listener)) {
            sConnectionListeners.add(listener);
        }
    }

    public static List<ConnectionListener> getConnectionListeners() {
        return sConnectionListeners;
    }

    /** Hands a listener to the dispatcher of what it hears: commands, pushes or sync states. */
    public static void registerListener(WKListener listener) {
        if (listener instanceof CommandListener) {
            PushDispatcher.addCommandListener((CommandListener) listener);
        }
        if (listener instanceof WKPushListener) {
            PushDispatcher.addListener((WKPushListener) listener);
        }
        if (listener instanceof WKOfflineSyncListener) {
            SyncStatusNotifier.getInstance().registerListener((WKOfflineSyncListener) listener);
        }
        if (listener instanceof WKSyncStatusListener) {
            SyncStatusNotifier.getInstance().registerListener((WKSyncStatusListener) listener);
        }
    }

    public static boolean isReceivingOfflineMsg() {
        return SyncStatusNotifier.getInstance().isReceivingOfflineMsg();
    }

    /** Sets the version of one of the engine's modules, which the server is told of. */
    public static synchronized void setVersion(String module, int version) {
        sVersions.put(module, version);
    }

    /** The modules' versions as "module:version" pairs joined by ",". */
    public static synchronized String getWKVersion() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> entry : sVersions.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return sb.toString();
    }

    /** The environment from the setting {@code wukong.environment}; ONLINE when it names none. */
    public static WKConstants.Environment getEnvironment() {
        String value = System.getProperty("wukong.environment", "");
        for (WKConstants.Environment env : WKConstants.Environment.values()) {
            if (env.getValue().equalsIgnoreCase(value)) {
                return env;
            }
        }
        return WKConstants.Environment.ONLINE;
    }

    public static String getAppStatus() {
        return AppStatusManager.getInstance().isBackground() ? "background" : "foreground";
    }

    public static String getAppKey(Context context) {
        CustomInterface ci = CustomInterfaceProvider.customInterface;
        return ci != null ? ci.getAppKey() : askString(context, "getAppKey");
    }

    public static String getUserAgent(Context context) {
        CustomInterface ci = CustomInterfaceProvider.customInterface;
        return ci != null ? ci.getUserAgent() : askString(context, "getUserAgent");
    }

    /** The app's own user agent, which names its version. */
    public static String getDVersionUserAgent(Context context) {
        CustomInterface ci = CustomInterfaceProvider.customInterface;
        return ci != null ? ci.getCustomUA() : askString(context, "getCustomUA");
    }

    public static boolean isBeta() {
        CustomInterface ci = CustomInterfaceProvider.customInterface;
        return ci != null && ci.isBeta();
    }

    public static int getLowPowerMode() {
        CustomInterface ci = CustomInterfaceProvider.customInterface;
        return ci != null ? ci.getLowPowerMode() : 0;
    }

    public static Map<String, String> getCustomHeaders() {
        CustomInterface ci = CustomInterfaceProvider.customInterface;
        return ci != null ? ci.getCustomCacheHeaders() : null;
    }

    public static void reportFlowAlarm(Map<String, String> params) {
        CustomInterface ci = CustomInterfaceProvider.customInterface;
        if (ci != null && params != null) {
            ci.reportFlowAlarm(params);
        }
    }

    private static String askString(Context context, String method) {
        if (context == null) {
            return null;
        }
        if (CustomInterfaceProvider.customUri == null) {
            CustomInterfaceProvider.initUri(context);
        }
        try {
            Bundle result = context.getContentResolver().call(CustomInterfaceProvider.customUri, method, null, null);
            return result == null ? null : result.getString("res");
        } catch (RuntimeException e) {
            return null;
        }
    }
}
