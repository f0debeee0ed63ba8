/*
 * Declares the power checks run over collected monitor data. They cover wakelock and alarm counts
 * relative to screen state, and per-feature checks that take app and device state together with an
 * alarm, wakelock, Bluetooth or Wi-Fi feature. Further checks cover traffic byte totals,
 * long-running threads taken from jiffies snapshots, and launch counts against a limit, plus an
 * overheat report keyed by startup count and uid.
 */
package com.alibaba.doraemon.impl.health.Statistics.checker;

import com.alibaba.doraemon.impl.health.Statistics.feature.AlarmMonitorFeature;
import com.alibaba.doraemon.impl.health.Statistics.feature.AppStatMonitorFeature;
import com.alibaba.doraemon.impl.health.Statistics.feature.BlueToothMonitorFeature;
import com.alibaba.doraemon.impl.health.Statistics.feature.DeviceStatMonitorFeature;
import com.alibaba.doraemon.impl.health.Statistics.feature.ThreadMonitorFeature;
import com.alibaba.doraemon.impl.health.Statistics.feature.WakeLockMonitorFeature;
import com.alibaba.doraemon.impl.health.Statistics.feature.WifiMonitorFeature;
import com.alibaba.doraemon.impl.health.Statistics.feature.utils.AppStats;

import java.util.List;

public interface IPowerChecker {

    void checkWakelockOfScreenOn(long wakeLockTime, long screenTime, long times);

    void checkAlarmOfScreenOff(long times, int intervalTime, long targetCount);

    void checkAlarm(AppStatMonitorFeature mAppStatMonitorFeature, DeviceStatMonitorFeature deviceStatMonitorFeature, AlarmMonitorFeature mAlarmMonitorFeature);

    void checkWakelock(AppStatMonitorFeature mAppStatMonitorFeature, DeviceStatMonitorFeature deviceStatMonitorFeature, WakeLockMonitorFeature mWakeLockMonitorFeature);

    void checkBlueTooth(AppStatMonitorFeature mAppStatMonitorFeature, DeviceStatMonitorFeature deviceStatMonitorFeature, final BlueToothMonitorFeature mBlueToothMonitorFeature);

    void checkWifi(AppStatMonitorFeature mAppStatMonitorFeature, DeviceStatMonitorFeature deviceStatMonitorFeature, WifiMonitorFeature mWifiMonitorFeature);

    void checkTraffic(long mobileRecv, long mobileTrans, long totalRecv, long totalTrans, long currentAppRecvAll, long currentAppSendAll, AppStats appStats);

    void checkLongTimeThread(long mUid, List<ThreadMonitorFeature.JiffiesSnapshot.ThreadJiffiesEntry> mMonitorThreadAnrMap);

    /**
     * Receives the startup count, the limit it is checked against, and the uid it belongs to.
     */
    void checkLaunchCount(long startupCount, int launchCountLimit, long mUid);

    void reportLwpConnOverHeat(long startupCount, long mUid);
}
