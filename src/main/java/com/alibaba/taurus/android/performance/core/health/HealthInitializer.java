/*
 * Wires the Doraemon "HEALTH" artifact into the app. init first stores the monitor switches in the
 * default SharedPreferences, then initialises the artifact. It gives the artifact a settings
 * source backed by cloud settings and a VIP check, registers a warner and an observer, and may
 * enable memory tracking. It starts statistics only after all of that is in place. Warnings and
 * robot alarms become string maps logged through TraceUtils under "PERFORMANCE". Memory tracking
 * runs only for a random sample set by olympicSample, takes thresholds from a JSON config string,
 * and logs moves into LOW or CRITICAL levels.
 */
package com.alibaba.taurus.android.performance.core.health;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.health.Health;
import com.alibaba.doraemon.health.HealthSettings;
import com.alibaba.doraemon.health.HealthWarner;
import com.alibaba.doraemon.impl.health.Statistics.traffic.statsmanager.OnActivityLifeCycleHelper;
import com.alibaba.doraemon.observer.HealthMonitorObserver;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.health.memory.monitor.DeviceRamLevel;
import com.alibaba.health.memory.monitor.MemStatusMonitor;
import com.alibaba.health.memory.monitor.RuntimeMemLevel;
import com.alibaba.health.memory.monitor.base.AvailableMem;
import com.alibaba.health.memory.monitor.base.CommonConfig;
import com.alibaba.health.memory.monitor.base.ILogger;
import com.alibaba.health.memory.monitor.base.MemStatusThreshold;
import com.alibaba.taurus.android.performance.core.R;
import com.alibaba.taurus.android.performance.core.model.PerformanceConfig;
import com.alibaba.taurus.android.performance.core.utils.PerformanceConfigUtil;
import com.alibaba.taurus.android.performance.core.utils.PerformanceLogger;
import com.alibaba.taurus.android.performance.core.utils.Utils;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.vip.service.VipService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HealthInitializer {

    public static final String TAG = "HealthInitializer";

    public HealthInitializer() {

    }


    /**
     * config must be non-null, because saveMonitorSettings dereferences it first. The call order
     * puts preferences before health.init, and startHealthStatistics after every hook is
     * registered.
     */
    public void init(Application application, PerformanceConfig config) {
        saveMonitorSettings(application, config);

        // The cast assumes the artifact registered as "HEALTH" is a Health; any other type throws
        // ClassCastException here.
        final Health health = (Health) Doraemon.getArtifact("HEALTH");
        health.init(application);
        health.setHealthSettings(new HealthSettings() {
            @Override
            public String getSetting(String group, String name) {
                // The IM service is looked up on every call, so an unavailable service or a
                // missing setting yields null instead of an exception.
                CloudSettingService cloudSettingService = IMEngine.getIMService(CloudSettingService.class);
                if (cloudSettingService == null) return null;
                CloudSetting cloudSetting = cloudSettingService.getSetting(group, name);
                return cloudSetting != null ? cloudSetting.getValue() : null;
            }

            @Override
            public boolean isVipUser() {
                // A non-null level other than "common" counts as VIP; a missing service or a null
                // level means not VIP.
                VipService service = BundlePlatform.getService(VipService.class);
                if (service == null) return false;

                String vipLevel = service.getVipLevel();
                return vipLevel != null && !TextUtils.equals(vipLevel, "common");
            }
        });

        registerHealthWarners(application);

        // mem track
        initMemTrack(health, config);

        health.startHealthStatistics();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously. The two
     * leak-report flags are set to true whatever the config says.
     */
    private void saveMonitorSettings(Context mContext, PerformanceConfig config) {
        SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        mEditor.putBoolean("open_power_monitor", config.isPowerMonitorOpen);
        mEditor.putBoolean("open_stats_monitor", config.isStatisticMonitorOpen);
        mEditor.putBoolean("Wifi_stat_Leak_report", true);
        mEditor.putBoolean("mobile_stats_Leak_report", true);
        // PerformanceConfig defaults this threshold to 800.
        mEditor.putInt("max_alarm_total_stats", config.statisticAlarmThreshold);
        mEditor.apply();
    }


    /**
     * 注册流量和掉电告警上报
     *
     * @param context
     */
    private void registerHealthWarners(Context context) {
        Health health = (Health) Doraemon.getArtifact("HEALTH");

        // Kept final so the anonymous warner can resolve localized strings whenever a warning
        // arrives later.
        final Resources resources = context.getResources();
        health.addHealthWarner(new HealthWarner() {
            @Override
            public void warn(int type, Object... args) {
                // type 14 is a short-term power drop and 13 a cumulative one (307 and 306); types
                // 1 and 2 are traffic (302 and 303). Any other type is ignored, and every handled
                // type needs at least one argument or args[0] throws.
                switch (type) {
                    case 14:
                        if (true) {
                            Map map = new HashMap(4);
                            map.put("value", "" + args[0]);
                            map.put("description", resources.getString(R.string.perform_power_warn_info));
                            map.put("subType", String.valueOf(HealthConstants.SUB_TYPE_POWER_WARN)); // 设备短期掉电
                            map.put("desc", resources.getString(R.string.perform_power_warn_desc));
                            map.put("monitorType", "failEvent");
                            TraceUtils.logInfoWithArgs("PERFORMANCE", HealthConstants.TYPE_POWER, map);
                        }
                        break;
                    case 13:
                        if (true) {
                            Map map = new HashMap(4);
                            map.put("value", "" + args[0]);
                            map.put("description", resources.getString(R.string.perform_total_power_warn_info));
                            map.put("subType", String.valueOf(HealthConstants.SUB_TYPE_TOTAL_POWER_WARN)); // 设备累计掉电
                            map.put("desc", resources.getString(R.string.perform_power_warn_desc));
                            map.put("monitorType", "failEvent");
                            TraceUtils.logInfoWithArgs("PERFORMANCE", HealthConstants.TYPE_POWER, map);
                        }
                        break;
                    case 1:
                        if (true) {
                            Map map = new HashMap(6);
                            // Unboxing assumes args[0] is a Float: a null throws
                            // NullPointerException and any other type throws ClassCastException.
                            float value = (Float) args[0];
                            // Example: 3145728 gives "3.0MB" and 512000 gives "500.0KB". Because
                            // the test is strict, exactly 1048576 falls to the KB branch as
                            // "1024.0KB".
                            if (value > 1024 * 1024) {
                                map.put("value", value / (1024 * 1024) + "MB");
                            } else {
                                map.put("value", value / 1024 + "KB");
                            }
                            map.put("description", resources.getString(R.string.perform_traffic_warn_info));
                            // The optional second argument must be a String or null, or the cast
                            // throws.
                            if (args.length > 1) {
                                map.put("logs", (String) args[1]);
                            }
                            map.put("subType", String.valueOf(HealthConstants.SUB_TYPE_TRAFFIC_WARN));
                            map.put("desc", resources.getString(R.string.perform_traffic_warn_desc));
                            map.put("monitorType", "failEvent");
                            TraceUtils.logInfoWithArgs("PERFORMANCE", HealthConstants.TYPE_TRAFFIC, map);
                        }
                        break;
                    // Same formatting and argument rules as type 1; only the description string
                    // and subType 303 differ.
                    case 2:
                        if (true) {
                            Map map = new HashMap(6);
                            float value = (Float) args[0];
                            if (value > 1024 * 1024) {
                                map.put("value", value / (1024 * 1024) + "MB");
                            } else {
                                map.put("value", value / 1024 + "KB");
                            }
                            map.put("description", resources.getString(R.string.perform_total_traffic_warn_info));
                            if (args.length > 1) {
                                map.put("logs", (String) args[1]);
                            }
                            map.put("subType", String.valueOf(HealthConstants.SUB_TYPE_TOTAL_TRAFFIC_WARN));
                            map.put("desc", resources.getString(R.string.perform_traffic_warn_desc));
                            map.put("monitorType", "failEvent");
                            TraceUtils.logInfoWithArgs("PERFORMANCE", HealthConstants.TYPE_TRAFFIC, map);
                        }
                        break;
                }
            }

            @Override
            public void robotAlarm(int type, Map<String, String> map) {
                // Only the listed alarm types are forwarded. Because putAll runs after the default
                // is set, a caller-supplied monitorType replaces "performance".
                switch (type) {
                    case 2:
                    case 3:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 61:
                        Map<String, String> innerMap = new HashMap<String, String>();
                        innerMap.put("monitorType", "performance");
                        if (map != null) {
                            innerMap.putAll(map);
                        }

                        TraceUtils.logInfoWithArgs("PERFORMANCE", "statistic_alarm", innerMap);
                        // The error log joins the caller's original map, so it lacks the added
                        // monitorType entry.
                        PerformanceLogger.logError(TAG, Utils.joinMap(map));
                        break;
                    default:
                        break;
                }
            }
        });

        // Power anomalies arrive through this observer instead of the warner above.
        HealthMonitorObserver.getInstance().registerObserver(new HealthObserver());
    }

    /**
     * Sampling is decided once per call. If it fails, neither the memory tracking config nor the
     * level listener is installed.
     */
    private void initMemTrack(Health health, PerformanceConfig config) {
        if (!shouldSample(config)) return;

        // 加下logger
        ILogger logger = HealthInitializer::logMemory;

        // Zero and null mean "not configured", so the matching builder setters are skipped and the
        // CommonConfig defaults apply.
        int looperInternal = 0;
        MemStatusThreshold l = null, p = null;
        // The built-in JSON is the default used when no "mem_track_config" is configured. It gives
        // an interval of 15000, javaHeap thresholds, and one threshold triple per device RAM
        // class.
        String config_ = PerformanceConfigUtil.getConfigString("mem_track_config",
                "{\"looperInternal\":15000,\"javaHeap\":[0.15,0.3,0.6],\"device_l\":[0.15,0.3,0.45],\"device_m\":[0.15,0.25,0.4],\"device_h\":[0.15,0.2,0.35]}");
        if (!TextUtils.isEmpty(config_)) {
            try {
                JSONObject configJson = JSON.parseObject(config_);
                looperInternal = configJson.getIntValue("looperInternal");
                l = parseThreshold(configJson, "javaHeap");

                String key = getRamLevelKey();
                p = parseThreshold(configJson, key);
            } catch (Throwable e) {
                PerformanceLogger.logException("HealthInitializer", "initMemTrack: ", e);
            }
        }

        CommonConfig.Builder builder = new CommonConfig.Builder().logger(logger);
        // Only positive intervals reach the builder; a zero or negative value keeps the default.
        if (looperInternal > 0) builder.looperInterval(looperInternal);
        if (l != null) builder.javaHeapThreshold(l);
        if (p != null) builder.physicMemThreshold(p);
        health.enableMemTrack(builder.build());

        // The listener logs only on entering LOW or CRITICAL; moves to any other level are silent.
        MemStatusMonitor.INSTANCE.addListener((from, to) -> {
            if (to == RuntimeMemLevel.LOW || to == RuntimeMemLevel.CRITICAL) {
                RuntimeMemLevel jvmMemLevel = MemStatusMonitor.INSTANCE.getJavaLevel();
                RuntimeMemLevel phyMemLevel = MemStatusMonitor.INSTANCE.getPhysicLevel();
                AvailableMem availableMem1 = MemStatusMonitor.INSTANCE.getJavaHeapMem();
                AvailableMem availableMem2 = MemStatusMonitor.INSTANCE.getPhysicMem();
                PerformanceLogger.logError("Memory",
                        "from: " + from.name() +
                                ", to: " + to.name() +
                                ", javaLevel: " + jvmMemLevel.name() +
                                ", physicLevel: " + phyMemLevel.name() +
                                ", javaHeapAvailable: " + availableMem1.getRate() +
                                ", physicMemAvailable: " + availableMem2.getRate() +
                                ", activity: " + OnActivityLifeCycleHelper.getInstance().getTopActivityName());
            }
        });

    }

    /**
     * Adapts the memory monitor's ILogger callback to GDLogUtil under the "Memory" category.
     */
    private static void logMemory(String tag, String msg) {
        GDLogUtil.info("Memory", tag, msg);
    }

    /**
     * 以 olympicSample 作为采样率, 如果 rate > Random, 则打开
     *
     * 0.0001, 代表万分之一
     */
    private boolean shouldSample(PerformanceConfig config) {
        // nextFloat is in [0, 1), so 0.0001 passes about once in ten thousand calls. A rate of 0
        // or less never passes, and any rate above 1 always passes.
        return new Random().nextFloat() < config.olympicSample;
    }

    /**
     * Returns a threshold only when the key holds exactly three numbers. A missing key, any other
     * length, or a conversion error gives null.
     */
    private MemStatusThreshold parseThreshold(JSONObject j, String key) {
        try {
            JSONArray array = j.getJSONArray(key);
            if (array != null) {
                List<Float> list = array.toJavaList(Float.class);
                if (list != null && list.size() == 3) {
                    return new MemStatusThreshold(list.get(0), list.get(1), list.get(2));
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * Maps the device RAM class to a config key; any level other than LOW or MEDIUM uses
     * "device_h".
     */
    private String getRamLevelKey() {
        DeviceRamLevel ramLevel = DeviceRamLevel.Companion.getRamLevel();
        if (ramLevel == DeviceRamLevel.LOW) {
            return "device_l";
        } else if (ramLevel == DeviceRamLevel.MEDIUM) {
            return "device_m";
        } else {
            return "device_h";
        }
    }

    private static final int BYTES_PER_MB = 1024 * 1024;
    private static final int BYTES_PER_KB = 1024;
}
