package com.alibaba.android.dingtalkbase.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.dinggov.DinggovAppContext;

/**
 * Holds the user's switch for message notifications (kept in preferences) and the options that
 * notification builders apply from it.
 */
public class DtNotificationService {

    private static final String PREFS = "dt_notification_service";
    private static final String KEY_ENABLED = "notification_enabled";

    private static final DtNotificationService INSTANCE = new DtNotificationService();

    /**
     * What builders take over from the service.
     */
    public static class Options {
        public final boolean notificationEnabled;
        public final boolean xpnDebugEnabled;

        Options(boolean notificationEnabled, boolean xpnDebugEnabled) {
            this.notificationEnabled = notificationEnabled;
            this.xpnDebugEnabled = xpnDebugEnabled;
        }
    }

    private boolean enabled = true;
    private boolean xpnDebugEnabled;

    public static DtNotificationService getInstance() {
        return INSTANCE;
    }

    private DtNotificationService() {
    }

    private SharedPreferences prefs() {
        return DinggovAppContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Loads the stored switch; enabledByDefault applies while the user never set it.
     */
    public synchronized void init(boolean enabledByDefault) {
        enabled = prefs().getBoolean(KEY_ENABLED, enabledByDefault);
    }

    public synchronized void setNotificationEnabled(boolean enabled) {
        this.enabled = enabled;
        prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public synchronized void setXpnDebugEnable(boolean enable) {
        xpnDebugEnabled = enable;
    }

    public synchronized Options getOptions() {
        return new Options(enabled, xpnDebugEnabled);
    }

    /**
     * Whether a notification may alert: its channel allows it and the user's switch is on.
     */
    public synchronized boolean shouldAlert(boolean channelAlertEnabled) {
        return channelAlertEnabled && enabled;
    }
}
