/*
 * Sets up the entrance guard in processes whose name has no colon. It first installs the
 * permission delegate, then builds a config that connects the guard to this app's config service,
 * crash fixers, logging and trace reporting. It then passes that config, with the application, to
 * the manager's init. The crash fixer adapters are built from whatever CrashBandageInitializer
 * returns when execute runs.
 */
package com.alibaba.taurus.launch;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardConfig;
import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardConfigService;
import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardLogger;
import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardManager;
import com.alibaba.taurus.android.entranceguard.crashbandage.TaurusEntranceGuardCrashFixer;
import com.alibaba.taurus.android.entranceguard.privacy.TaurusEntranceGuardReporter;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.AppConfigUtil;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.crashbandage.CrashBandageInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用于处理动态崩溃监控，执行权限防护代码
 */
public class EntranceGuardTask extends LaunchTasK {

    private final  static String taskName = "EntranceGuard";

    public EntranceGuardTask() {
        super(taskName, true);
    }


    /**
     * Android names a process declared with a colon suffix as package:suffix, so a name without a
     * colon means the default app process; processName must not be null.
     */
    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        //安装权限防护代理
        TaurusEntranceGuardManager.getInstance().installPermissionDelegate();
        //初始化入口防护管理器

        TaurusEntranceGuardConfig.Builder builder = new TaurusEntranceGuardConfig.Builder()
        //配置读取方式
        .setConfigService(new TaurusEntranceGuardConfigService() {
            // Looks the ConfigService up on every call, so a service registered after init is
            // still used; while none is registered, every key resolves to its defaultValue.
            @Override
            public String getConfig(String key, String defaultValue) {
                ConfigService configService = BundlePlatform.getService(ConfigService.class);
                if (configService != null) {
                    return configService.getStringConfigOrDefault(key, defaultValue);
                } else {
                    return defaultValue;
                }
            }
        })
        //配置自动修复类
        .setCrashFixers(buildCrashFixers())
        //配置日志
        .setLogger(new TaurusEntranceGuardLogger() {
            // Each logger callback passes tag, msg and extras unchanged to a GDLogUtil method;
            // only error also passes the throwable.
            @Override
            public void info(String tag, String msg, String extras) {
                GDLogUtil.debug(tag, msg, extras);
            }

            @Override
            public void warn(String tag, String msg, String extras) {
                GDLogUtil.info(tag, msg, extras);
            }

            @Override
            public void debug(String tag, String msg, String extras) {
                GDLogUtil.error(tag, msg, extras);
            }

            @Override
            public void error(String tag, String msg, String extras, Throwable e) {
                GDLogUtil.errorWithThrowable(tag, msg, extras, e);
            }
        })
        //配置上报方式
        .setReporter(new TaurusEntranceGuardReporter() {
            // AOP events are sent as ExtPrivacyMonitor and other guard events as ExtCrashMonitor,
            // both under the App category, with the params map passed through as is.
            @Override
            public void reportAopEvent(Map<String, String> params) {
                TraceUtils.logDebug("App", "ExtPrivacyMonitor", params);
            }

            @Override
            public void reportEvent(Map<String, String> params) {
                TraceUtils.logDebug("App", "ExtCrashMonitor", params);
            }
        })
        .setAopEnabled(AppConfigUtil.isPrivacyComplianceEnabled())
        .setDebug(DinggovAppContext.isDebug());

        // The permission delegate was installed at the top of execute, so it already exists when
        // the manager is initialised with the built config.
        TaurusEntranceGuardManager.getInstance().init(DinggovAppContext.getApplication(), builder.build());
    }

    /**
     * Wraps each CrashBandageInitializer fixer in the guard's fixer type, keeping their order:
     * matches delegates to canFix with the exception name, message and stack frames, and fix calls
     * onFixApplied. No fixers gives an empty list; getFixers must not return null because its size
     * is read directly.
     */
    private List<TaurusEntranceGuardCrashFixer> buildCrashFixers() {
        List<CrashBandageInitializer.IExceptionFixer> fixers = CrashBandageInitializer.getFixers();
        List<TaurusEntranceGuardCrashFixer> crashFixers = new ArrayList<>(fixers.size());
        for (CrashBandageInitializer.IExceptionFixer fixer : fixers) {
            crashFixers.add(new TaurusEntranceGuardCrashFixer() {
                @Override
                public boolean matches(String sExceptionName, String sExceptionMessage, List<StackTraceElement> list) {
                    // Each adapter keeps its own fixer, because the enhanced-for variable is a new
                    // effectively final binding on each iteration.
                    return fixer.canFix(sExceptionName, sExceptionMessage, list);
                }

                @Override
                public void fix() {
                    fixer.onFixApplied();
                }
            });
        }
        return crashFixers;
    }
}
