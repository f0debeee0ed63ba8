/*
 * Reports slow Binder connections to a statistics monitor point. When the class loads, it
 * registers the dimensions (mainThread, serviceName, position) and the measures (rt,
 * localServiceSize). It then reads an enable flag and a millisecond threshold from the
 * general-module config. After that, each track call commits one record, but only if tracking is
 * enabled, the position is non-empty and the duration reaches the threshold.
 */
package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * Binder连接耗时统计
 */
public class BinderConnectTimeTrack {
    private static final String moduleName = "serviceManager";
    private static final String monitorPoint = "connectTime";

    // 维度
    private static final String SERVICENAME = "serviceName";// 连接的是哪个service
    private static final String MAINTHREAD = "mainThread";// Binder耗时是否阻塞了主线程

    // 度量
    private static final String RT = "rt";// 耗时
    private static final String LocalServiceSize = "localServiceSize";// 等待注册的service数量

    private static final String POSITION = "position";// 调用位置

    /**
     * Default threshold in ms. Only a config value that parses to a positive int replaces it, so
     * "0", "-5" or "abc" all keep 20.
     */
    private static int T = 20;
    /**
     * 阈值，指定超过T毫秒的Binder调用被统计。
     */
    private static final String BINDER_TIME_THRESHOLD_KEY = "binder_connect_time_threshold_android";
    /**
     * 是否统计
     */
    private static final String BINDER_TIME_ENABLE_KEY = "binder_connect_time_enable_android";
    /**
     * This initializer is overwritten in the static block, where an absent config key yields true
     * because of the getBoolean default.
     */
    private static boolean enable = false;

    static {
        // register is called only here, at class load. If the statistics artifact is absent at
        // that moment, no registration is made, but track still commits once the artifact becomes
        // available.
        register();

        String thholdStr = GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(), BINDER_TIME_THRESHOLD_KEY, "");
        enable = GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), BINDER_TIME_ENABLE_KEY, true);
        if (!TextUtils.isEmpty(thholdStr)) {
            try {
                int value = Integer.parseInt(thholdStr);
                if (value > 0) {
                    T = value;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private static void register() {

        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }

        try {
            MeasureSet ms = MeasureSet.create();
            ms.addMeasure(RT);
            ms.addMeasure(LocalServiceSize);

            DimensionSet ds = DimensionSet.create();
            ds.addDimension(MAINTHREAD);
            ds.addDimension(SERVICENAME);

            ds.addDimension(POSITION);

            // Any failure during registration is swallowed, so loading this class never fails
            // because of statistics.
            statistics.register(moduleName, monitorPoint, ds, ms);
        } catch (Throwable e) {
        }
    }

    public static void track(String position, String serviceName, long rt, int localServiceSize) {

        if (!enable) {
            return;
        }
        // With T = 20, an rt of 19 ms is dropped and an rt of 20 ms is committed; an empty or null
        // position is always dropped.
        if (TextUtils.isEmpty(position) || rt < T) {
            return;
        }

        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }

        DimensionValueSet dv = DimensionValueSet.create();
        dv.setValue(POSITION, position);
        dv.setValue(SERVICENAME, serviceName);
        // The dimension holds the text "true" or "false", built from the boolean.
        dv.setValue(MAINTHREAD, "" + isMainThread());

        MeasureValueSet mv = MeasureValueSet.create();
        mv.setValue(RT, rt);
        mv.setValue(LocalServiceSize, localServiceSize);

        statistics.commit(moduleName, monitorPoint, dv, mv);
    }

    public static boolean isMainThread() {
        // The current thread is on the main thread when its id equals that of the main looper's
        // thread.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

}
