package com.alibaba.android.ark;

import java.util.HashMap;
import java.util.Map;

/**
 * The messaging engine of the app: one per process. It holds the settings and one
 * {@link AIMManager} per logged-in user, and keeps each user's conversations and messages.
 */
public class AIMEngine {
    private static AIMEngine sEngine;
    private static AIMLogHandler sLogHandler;
    private static AIMLogLevel sLogLevel = AIMLogLevel.AIM_LOG_LEVEL_INFO;

    private final AIMSettingService settingService = new AIMSettingService();
    private final Map<AIMUserId, AIMManager> managers = new HashMap<>();
    private boolean started;
    private boolean foreground = true;

    public static synchronized AIMEngine CreateAIMEngine() {
        if (sEngine == null) {
            sEngine = new AIMEngine();
        }
        return sEngine;
    }

    public static synchronized AIMEngine GetAIMEngine() {
        return CreateAIMEngine();
    }

    public static void SetLogHandler(AIMLogLevel level, AIMLogHandler handler) {
        sLogLevel = level;
        sLogHandler = handler;
    }

    static void log(AIMLogLevel level, String content) {
        AIMLogHandler handler = sLogHandler;
        if (handler != null && level.getValue() >= sLogLevel.getValue()) {
            handler.OnLog(level, content);
        }
    }

    public AIMSettingService GetSettingService() {
        return settingService;
    }

    public void Start(AIMEngineStartListener listener) {
        started = true;
        log(AIMLogLevel.AIM_LOG_LEVEL_INFO, "engine started");
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** The manager of a user, or null until {@link #CreateIMManager} has made it. */
    public synchronized AIMManager GetIMManager(AIMUserId userId) {
        return userId == null ? null : managers.get(userId);
    }

    public void CreateIMManager(AIMUserId userId, HashMap<String, String> extras, AIMManagerCreateListener listener) {
        if (!started || userId == null) {
            if (listener != null) {
                listener.onFailure(new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, -1,
                        started ? "no user" : "engine not started", started ? "no user" : "engine not started", "", ""));
            }
            return;
        }
        AIMManager manager;
        synchronized (this) {
            manager = managers.get(userId);
            if (manager == null) {
                manager = new AIMManager(this, userId);
                managers.put(userId, manager);
            }
        }
        if (listener != null) {
            listener.onSuccess(manager);
        }
    }

    public void OnAppWillEnterForeground() {
        foreground = true;
    }

    public void OnAppDidEnterBackground() {
        foreground = false;
    }

    boolean isForeground() {
        return foreground;
    }
}
