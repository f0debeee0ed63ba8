/*
 * Routes alarm reports to an AlarmSender and answers usage-statistics and VIP queries. Every alarm
 * entry point builds or converts to an AlarmModel and ends in sendAlarm. sendAlarm drops a null
 * model and does nothing unless AuthService reports a login. Otherwise it runs the send on a
 * low-priority ThreadTask on the WKManager executor. Inside that task, non-forced alarms go out
 * only for VIP users per the cloud setting, while alarmForAll forces sending. A lazily created
 * synchronized singleton owns the single AlarmSender built in the constructor.
 */
package com.alibaba.wukong.auth;

import android.util.Log;

import com.alibaba.doraemon.Priority;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.IAnalyticsService;
import com.alibaba.wukong.analytics.WKAlarm;
import com.alibaba.wukong.base.ThreadTask;
import com.alibaba.wukong.idl.log.models.AlarmModel;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;
import com.alibaba.wukong.utils.PrefsTools;
import com.alibaba.wukong.utils.Utils;

import java.util.Map;

public class AnalyticsServiceImpl implements IAnalyticsService {
    public static AnalyticsServiceImpl instance;
    public AlarmSender alarmSender = null;

    public AnalyticsServiceImpl() {
        alarmSender = new AlarmSender();
    }

    private AlarmSender getAlarmSender() {
        return alarmSender;
    }

    @Deprecated
    @Override
    public void alarm(String moduleName, int subtype,
                      Map<String, String> reason) {
        // Wraps the loose arguments in a WKAlarm and goes through alarm(WKAlarm), so this overload
        // gets the same null check and non-forced VIP gating as the typed one.
        WKAlarm alarm = new WKAlarm();
        alarm.moduleName = moduleName;
        alarm.subtype = subtype;
        alarm.reason = reason;
        alarm(alarm);
    }

    @Deprecated
    @Override
    public void alarmDirect(String moduleName, int subtype,
                            Map<String, String> reason) {
        AlarmModel alarmModel = new AlarmModel();
        alarmModel.moduleName = moduleName;
        alarmModel.subtype = subtype;
        alarmModel.reason = reason;
        // Builds the AlarmModel directly instead of converting a WKAlarm, but still passes
        // forceAlarm false, so it is gated on VIP status exactly like alarm().
        sendAlarm(alarmModel, false);
    }

    @Override
    public void alarm(WKAlarm alarm) {
        if (alarm == null) {
            return;
        }
        sendAlarm(alarm.toAlarmModel(), false);
    }

    @Override
    public void alarmForAll(WKAlarm alarm) {
        if (alarm == null) {
            return;
        }
        sendAlarm(alarm.toAlarmModel(), true);
    }

    @Deprecated
    @Override
    public void alarmDirect(WKAlarm alarm) {
        // Plain delegation, so this takes the same non-forced path as alarm(WKAlarm).
        alarm(alarm);
    }

    @Override
    public boolean allowUsageStatistics() {
        // The key is the fixed prefix plus the current openId, so each account keeps its own flag.
        // A missing entry defaults to true, meaning statistics count as allowed until the user
        // turns them off.
        String key = "ALLOW_USAGE_STATISTICS" + AuthService.getInstance().getOpenId();
        return PrefsTools.getInstance().getBoolean(key, true);
    }

    @Override
    public void setAllowUsageStatistics(boolean allow) {
        String key = "ALLOW_USAGE_STATISTICS" + AuthService.getInstance().getOpenId();
        PrefsTools.getInstance().putBoolean(key, allow);
    }

    /**
     * 判断是否为VIP用户
     *
     * @return 返回是否为VIP用户
     */
    @Override
    public boolean isVIPUser() {
        CloudSetting cloudSetting =
                CloudSettingServiceImpl.getInstance().getSetting(CloudSetting.SettingKeys.VIP_USER.getModule(),
                        CloudSetting.SettingKeys.VIP_USER.getKey());
        if (cloudSetting == null) {
            return false;
        }
        // Any parsed value above zero counts as VIP, e.g. "1" gives true and "0" gives false. A
        // setting that is absent from the cloud store gives false.
        return Utils.parseInt(cloudSetting.getValue()) > 0;
    }

    /**
     * 获得AnalyticsServiceImpl实例
     *
     * @return 返回AnalyticsServiceImpl实例
     */
    public static synchronized AnalyticsServiceImpl getInstance() {
        if (instance == null) {
            instance = new AnalyticsServiceImpl();
        }
        return instance;
    }

    /**
     * 发送告警信息
     *
     * @param alarmModel 告警信息
     * @param forceAlarm 是否强制告警，如果不是强制告警，则非VIP用户不发送告警
     */
    public final void sendAlarm(final AlarmModel alarmModel, final boolean forceAlarm) {

        if (alarmModel == null) {
            Log.w("WKLog", "PARAMETER_ERR");
            return;
        }

        // Alarms raised while logged out are dropped without a log, unlike the null-model case
        // above.
        if (!AuthService.getInstance().isLogin()) {
            return;
        }

        new ThreadTask<Void, Void>(null, false, WKManager.getWKExecutor(), Priority.LOW) {

            @Override
            public void onExecuteRpc(Void param, Callback<Void> callback) {
                // The VIP check runs on the worker thread, not the caller's thread. When
                // forceAlarm is true the short-circuit skips isVIPUser entirely.
                if (forceAlarm || isVIPUser()) {
                    // The timestamp is taken when the task executes, not when sendAlarm was
                    // called.
                    alarmModel.localDate = System.currentTimeMillis();
                    getAlarmSender().send(alarmModel, callback);
                }
            }
        }.start();
    }
}
