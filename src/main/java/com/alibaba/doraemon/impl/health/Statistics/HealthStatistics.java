/*
 * Static helpers that turn power, sensor, alarm, location and thread measurements into count
 * events on the "STATISTICS" artifact, each under a fixed module and monitor point. The wake-lock,
 * alarm, location and power-value reporters also build a PowerAbnormalModel from the same module,
 * point, argument and value. They pass it to the HealthMonitorObserver singleton, so observers
 * receive exactly what was committed. No state is kept between calls.
 */
package com.alibaba.doraemon.impl.health.Statistics;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.observer.HealthMonitorObserver;
import com.alibaba.doraemon.observer.PowerAbnormalModel;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.Arrays;
import java.util.Collections;

/**
 * 耗电、线程等统计信息
 */
public class HealthStatistics {
    private static final String TAG = "HealthStatistics";

    // 唤醒锁时间
    public static void reportWakeLockTime(String wakeLockInfo, long time) {
        // Delegates with an empty string as the only uri, so the model's uris list holds one empty
        // entry rather than staying unset.
        reportWakeLockTime(wakeLockInfo, time, "");
    }

    public static void reportWakeLockTime(String wakeLockInfo, long time, String... uris) {
        // Zero or negative durations are dropped entirely: neither the count event nor the
        // observer notification is sent.
        if (time > 0L) {
              ((Statistics) Doraemon.getArtifact("STATISTICS")).commitCountEvent("Power", "WakeLock", wakeLockInfo, (double) time);
            PowerAbnormalModel abnormalPowerModel = new PowerAbnormalModel();
            abnormalPowerModel.module = "Power";
            abnormalPowerModel.monitorPoint = "WakeLock";
            abnormalPowerModel.arg = wakeLockInfo;
            abnormalPowerModel.value = (double) time;
            // An explicit null array leaves uris unset, while a call with no varargs yields an
            // empty list.
            if (uris != null) {
                abnormalPowerModel.uris = Arrays.asList(uris);
            }

            HealthMonitorObserver.getInstance().notifyAbnormalPower(abnormalPowerModel);
        }
    }

    // 传感器时间
    public static void reportSensorTime(String sensorType, String sensorUsage, long time) {
        // Needs a positive time and a non-empty usage, because the usage is the event argument;
        // sensorType is not reported at all.
        if (time > 0L && !TextUtils.isEmpty(sensorUsage)) {
            ((Statistics) Doraemon.getArtifact("STATISTICS")).commitCountEvent("Sensor", "Power", sensorUsage, time);
        }
    }

    // alarm次数
    public static void reportAlarmCount(String operation, String uri) {
        // An alarm without a uri is ignored; otherwise each call counts once with value 1.0, keyed
        // by operation.
        if (!TextUtils.isEmpty(uri)) {
            ((Statistics) Doraemon.getArtifact("STATISTICS")).commitCountEvent("Alarm", "Power", operation, 1.0D);
            PowerAbnormalModel abnormalPowerModel = new PowerAbnormalModel();
            abnormalPowerModel.module = "Alarm";
            abnormalPowerModel.monitorPoint = "Power";
            abnormalPowerModel.arg = operation;
            abnormalPowerModel.value = 1.0D;
            if (uri != null) {
                abnormalPowerModel.uris = Collections.singletonList(uri);
            }

            HealthMonitorObserver.getInstance().notifyAbnormalPower(abnormalPowerModel);
        }
    }

    // 定位次数
    public static void reportLocationCount(String locationType) {
        // Passes an empty uri, which is still wrapped into a one-element uris list.
        reportLocationCount(locationType, "");
    }

    /**
     * Unlike the other reporters this has no guard, so every call commits one count and notifies
     * observers.
     */
    public static void reportLocationCount(String locationType, String uri) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).commitCountEvent("Power", "Location", locationType, 1.0D);
        PowerAbnormalModel abnormalPowerModel = new PowerAbnormalModel();
        abnormalPowerModel.module = "Power";
        abnormalPowerModel.monitorPoint = "Location";
        abnormalPowerModel.arg = locationType;
        abnormalPowerModel.value = 1.0D;
        if (uri != null) {
            abnormalPowerModel.uris = Collections.singletonList(uri);
        }

        HealthMonitorObserver.getInstance().notifyAbnormalPower(abnormalPowerModel);
    }

    public static void reportDoraemonThreadTime(String threadInfo, long time) {
        if (time > 0L) {
            ((Statistics) Doraemon.getArtifact("STATISTICS")).commitCountEvent("Power", "DRThread", threadInfo, time);
        }
    }

    // 长时间运行线程（暂不上报）
    public static void reportBlackBoxLongRunningThread(String module, String threadName, long executeTime) {
    }

    public static void reportBlackBoxThreadTime(String threadInfo, long time) {
        // Both a non-empty thread description and a positive time are required, and the event is
        // filed under module Thread, point Power.
        if (!TextUtils.isEmpty(threadInfo) && time > 0L) {
            ((Statistics) Doraemon.getArtifact("STATISTICS")).commitCountEvent("Thread", "Power", threadInfo, time);
        }
    }

    /**
     * The foreground flag becomes the string argument, e.g. true gives arg "true", so foreground
     * and background power are counted apart. No uris are set on this model.
     */
    public static void reportPowerValue(boolean mIsForeGround, String info, double power) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).commitCountEvent("Doraemon", "Power", "" + mIsForeGround, power);
        PowerAbnormalModel abnormalPowerModel = new PowerAbnormalModel();
        abnormalPowerModel.module = "Doraemon";
        abnormalPowerModel.monitorPoint = "Power";
        abnormalPowerModel.arg = "" + mIsForeGround;
        abnormalPowerModel.value = power;

        HealthMonitorObserver.getInstance().notifyAbnormalPower(abnormalPowerModel);
    }
}
