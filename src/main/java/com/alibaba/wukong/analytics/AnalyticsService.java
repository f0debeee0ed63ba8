/*
 * Forwards alarm reports, usage-statistics settings and the VIP-account query from one shared
 * singleton to a replaceable IAnalyticsService delegate, which starts as AnalyticsServiceImpl's
 * instance. Every forwarding method runs checkListener first, so a null delegate makes that call
 * throw NullPointerException rather than being skipped.
 */
package com.alibaba.wukong.analytics;

import com.alibaba.wukong.auth.AnalyticsServiceImpl;

import java.util.Map;

public class AnalyticsService {
    /**
     * Created eagerly when the class loads; getInstance returns whatever this public field
     * currently holds.
     */
    public static AnalyticsService instance = new AnalyticsService();
    public static synchronized AnalyticsService getInstance() {
        return instance;
    }
    
    public class ModuleType {
        public static final String BASE = "base";
        public static final String AUTH = "auth";
        public static final String IM = "im";
        public static final String SYNC = "sync";
        public static final String SYNC_V2 = "sync_v2";
        public static final String SYNC_SDK = "sync_sdk";
    }

    /**
     * Read from AnalyticsServiceImpl while the singleton is being built; if that yields null, the
     * first forwarding call throws.
     */
    public IAnalyticsService analyticsServiceListener = AnalyticsServiceImpl.getInstance();
    private void checkListener() {
        if (analyticsServiceListener == null) {
            throw new NullPointerException("mAnalyticsServiceListener is null.");
        }
    }

    /**
     * Takes effect from the next forwarding call; passing null makes later calls fail in
     * checkListener.
     */
    public void setAnalyticsServiceListener(IAnalyticsService eventCallback) {
        analyticsServiceListener = eventCallback;
    }

    @Deprecated
    public void alarm(String moduleName, int errorCode, Map<String, String> content) {
        checkListener();
        analyticsServiceListener.alarm(moduleName, errorCode, content);
    }

    /**
     * Hands the alarm object to the delegate as is; this class does no filtering of its own.
     */
    public void alarm(WKAlarm alarm) {
        checkListener();
        analyticsServiceListener.alarm(alarm);
    }

    @Deprecated
    public void alarmDirect(String moduleName, int errorCode, Map<String, String> content) {
        checkListener();
        analyticsServiceListener.alarmDirect(moduleName, errorCode, content);
    }

    public void alarmForAll(WKAlarm alarm) {
        checkListener();
        analyticsServiceListener.alarmForAll(alarm);
    }

    @Deprecated
    public void alarmDirect(WKAlarm alarm) {
        checkListener();
        analyticsServiceListener.alarmDirect(alarm);
    }

    public boolean allowUsageStatistics() {
        checkListener();
        return analyticsServiceListener.allowUsageStatistics();
    }

    public void setAllowUsageStatistics(boolean allowUsageStatistics) {
        checkListener();
        analyticsServiceListener.setAllowUsageStatistics(allowUsageStatistics);
    }

    /**
     * 判断当前账号是否是VIP账号
     * 
     * @return true-是VIP账号 false-不是VIP账号
     */
    public boolean isVIPUser() {
        checkListener();
        return analyticsServiceListener.isVIPUser();
    }

}
