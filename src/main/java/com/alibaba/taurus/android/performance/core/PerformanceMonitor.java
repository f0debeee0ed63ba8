/*
 * Process-wide entry point that starts performance monitoring once. start reads a JSON config from
 * ConfigService, falls back to a default PerformanceConfig when that is missing or fails to parse,
 * and forces every monitor on in debuggable builds. It then starts the health monitors and APM
 * when open is set, and Olympic violation reporting when isOlympicOpen is set. A VipInfoMessage
 * receiver records the user's level and calls stop when that level is not among the sample types
 * and "all" is absent. stop acts only after enableOlympic has fetched the Health artifact.
 */
package com.alibaba.taurus.android.performance.core;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.message.Message;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.health.Health;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.performance.core.apm.ApmInitializer;
import com.alibaba.taurus.android.performance.core.health.BackgroundWakeupMonitor;
import com.alibaba.taurus.android.performance.core.health.HealthInitializer;
import com.alibaba.taurus.android.performance.core.model.PerformanceConfig;
import com.alibaba.taurus.android.performance.core.monitor.MemoryHealthMonitor;
import com.alibaba.taurus.android.performance.core.monitor.PageLifecycleHealthMonitor;
import com.alibaba.taurus.android.performance.core.utils.PerformanceLogger;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.vip.model.VipInfoMessage;
import com.taobao.monitor.olympic.ViolationError;
import com.taobao.monitor.olympic.plugins.strictmode.ViolationSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class PerformanceMonitor {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile PerformanceMonitor instance;
    private PerformanceConfig config;
    private boolean debuggable;
    private final String TAG = "PerformanceMonitor";
    private String currentUserLevel = "";
    private Health health = null;
    private final AtomicBoolean started = new AtomicBoolean();

    public PerformanceMonitor() {
    }

    /**
     * The first null check skips locking once the instance exists; the second, under the class
     * lock, stops two threads from each creating one.
     */
    public static PerformanceMonitor getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (PerformanceMonitor.class) {
                if (Objects.isNull(instance)) {
                    instance = new PerformanceMonitor();
                }
            }
        }

        return instance;
    }

    public void start(Application application, boolean debuggable) {
        // compareAndSet lets only the first caller run the body, even when start is called
        // concurrently or repeatedly.
        if (this.started.compareAndSet(false, true)) {
            this.debuggable = debuggable;
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            String perfConfig = "";
            if (Objects.isNull(configService)) {
                PerformanceLogger.logError("PerformanceMonitor", "Performance-->configService is null");
            } else {
                try {
                    // The literal is the fallback JSON for a missing "performance_config" key; it
                    // turns every monitor on and sets olympicSample to 0.001.
                    perfConfig = configService.getStringConfigOrDefault("performance_config", "{\"open\":true,\"sampleType\":\"all\",\"isPowerMonitorOpen\":true,\"isStatisticMonitorOpen\":true,\"statisticAlarmThreshold\":10,\"isOlympicOpen\":true,\"olympicSample\":0.001,\"isMemMonitorOpen\": true}");
                    this.config = (PerformanceConfig) JSON.parseObject(perfConfig, PerformanceConfig.class);
                    // Splits the comma-separated sampleType into sampleTypeList, e.g. "vip,all"
                    // gives ["vip", "all"]; an empty value leaves the list as parsed.
                    if (!TextUtils.isEmpty(this.config.sampleType)) {
                        String[] sampleTypes = this.config.sampleType.split(",");
                        this.config.sampleTypeList = new ArrayList(Arrays.asList(sampleTypes));
                    }
                } catch (Exception e) {
                    // A parse failure leaves config null; the default below covers that case and a
                    // missing ConfigService.
                    PerformanceLogger.logException("PerformanceMonitor", "parsePerConfig: ", e);
                }
            }

            PerformanceLogger.logDebug("PerformanceMonitor", "Performance-->perfCofnig = " + perfConfig);
            if (Objects.isNull(this.config)) {
                this.config = new PerformanceConfig();
            }

            // Debug builds sample everything: olympicSample 1.0 and all three switches on,
            // whatever the remote config says.
            if (debuggable) {
                this.config.isOlympicOpen = true;
                this.config.isMemMonitorOpen = true;
                this.config.open = true;
                this.config.olympicSample = 1.0F;
                this.config.sampleType = "all";
            }

            BundlePlatform.registerReceiver(VipInfoMessage.class, new MessageReceiver() {
                public void onMessage(Message message) {
                    this.handleVipInfo((VipInfoMessage) message);
                }

                public void handleVipInfo(VipInfoMessage info) {
                    if (Objects.isNull(info)) {
                        return;
                    }

                    if (!TextUtils.isEmpty(info.getText())) {
                        // An empty or absent text resets the level to "", so a stale level is not
                        // kept.
                        PerformanceMonitor.this.currentUserLevel = info.getText();
                    } else {
                        PerformanceMonitor.this.currentUserLevel = "";
                    }

                    PerformanceLogger.logDebug("PerformanceMonitor", "user level:" + PerformanceMonitor.this.currentUserLevel);
                    // Example: with sampleTypeList ["svip"] and level "gold", the level is absent
                    // and "all" is absent, so stop runs; with ["all"], it only logs.
                    if (!PerformanceMonitor.this.config.sampleTypeList.contains(PerformanceMonitor.this.currentUserLevel)) {
                        if (PerformanceMonitor.this.config.sampleTypeList.contains("all")) {
                            PerformanceLogger.logDebug("PerformanceMonitor", "sampleType:all" + PerformanceMonitor.this.currentUserLevel);
                        } else {
                            // Has no effect unless enableOlympic already ran, since stop checks
                            // health.
                            PerformanceMonitor.this.stop();
                        }

                    }
                }
            });
            if (this.config.open) {
                this.startHealthMonitors(application, this.config);
                this.startApm(application);
            }

            if (this.config.isOlympicOpen) {
                this.enableOlympic(this.config);
            }

        }
    }

    /**
     * HealthInitializer always runs; the power and memory monitors depend on their flags, read
     * from this.config, the same object start passes in.
     */
    void startHealthMonitors(Application application, PerformanceConfig config) {
        (new HealthInitializer()).init(application, config);
        if (this.config.isPowerMonitorOpen) {
            BackgroundWakeupMonitor.INSTANCE.start();
        }

        if (this.config.isMemMonitorOpen) {
            PageLifecycleHealthMonitor.INSTANCE.start();
            MemoryHealthMonitor.INSTANCE.start();
        }

    }

    void stop() {
        // health is set only in enableOlympic, so without Olympic enabled this call does nothing,
        // even for the page and memory monitors.
        if (this.health != null) {
            PerformanceLogger.logDebug("PerformanceMonitor", "stopHealthStatistics:" + this.currentUserLevel);
            this.health.stopHealthStatistics();
            PageLifecycleHealthMonitor.INSTANCE.stop();
            MemoryHealthMonitor.INSTANCE.stop();
        }

    }

    private void enableOlympic(PerformanceConfig config) {
        this.health = (Health) Doraemon.getArtifact("HEALTH");
        // Sized for the two options put below.
        Map<String, Object> olympicOptions = new HashMap(2);
        olympicOptions.put("OlympicSample", config.olympicSample);
        olympicOptions.put("isDebuggable", this.debuggable);
        health.enableOlympic(olympicOptions);
        ViolationSubject.a().a(new ViolationSubject.Observer() {
            public void a(ViolationError violationError) {
                if (Objects.nonNull(violationError)) {
                    if (PerformanceMonitor.this.debuggable) {
                        Log.e("THealth", violationError.toString());
                    }

                    String stackTrace = Log.getStackTraceString(violationError.f());
                    // Main-thread IO violations whose stack trace contains File.exists,
                    // File.length, FileUtils.readTextFile or a FileInputStream constructor are
                    // dropped without being reported.
                    if (TextUtils.equals("HA_MAIN_THREAD_IO", violationError.a()) && (stackTrace.contains("java.io.File.exists") || stackTrace.contains("java.io.File.length") || stackTrace.contains("android.os.FileUtils.readTextFile") || stackTrace.contains("java.io.FileInputStream.<init>"))) {
                        return;
                    }

                    // Resource-leak violations raised from inside okhttp's GzipSource constructor
                    // are likewise dropped.
                    if (TextUtils.equals("HA_RESOURCE_LEAK", violationError.a()) && stackTrace.contains("com.android.okhttp.okio.GzipSource.<init>")) {
                        return;
                    }

                    // Every other violation is logged through TraceUtils under "PERFORMANCE",
                    // tagged with monitorType "performance".
                    HashMap<String, String> extraMap = new HashMap();
                    extraMap.put("monitorType", "performance");
                    extraMap.put("pExceptionMessage", violationError.c());
                    TraceUtils.logInfoWithArgs("PERFORMANCE", violationError.a(), extraMap);
                }

            }
        });
    }

    private void startApm(Application application) {
        (new ApmInitializer()).init(application);
    }

    public boolean isDebuggable() {
        return this.debuggable;
    }
}
