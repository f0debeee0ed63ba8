/*
 * Runs in the default app process before the application is fully created. It calls
 * onApplicationPreCreate on each lifecycle plugin, stops the bundle extension applications and
 * then initialises the dynamic extension manager.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.dingtalk.extension.plugin.LifecyclePlugin;
import com.alibaba.android.dingtalk.extension.slot.ExtensionLifecycleContainer;
import com.alibaba.android.rimet.bundle.BundleExtensions;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.taurus.extension.dynamic.core.TaurusDynamicExtensionManager;

import java.util.List;

public class ExternalPreLaunchTask extends LaunchTasK {

    private final static String taskName = "ExternalPre";

    public ExternalPreLaunchTask() {
        super(taskName, true);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        ExtensionLifecycleContainer lifecycleContainer = DingTalkFrameworkImpl.getInstance().getPluginManager().getPlugin(ExtensionLifecycleContainer.class);
        // A missing container or a null plugin list skips only the plugin callbacks; the stop and
        // initialise steps below still run.
        if (lifecycleContainer != null) {
            List<? extends LifecyclePlugin> plugins = lifecycleContainer.getPlugins();
            if (plugins != null) {
                for (LifecyclePlugin plugin : plugins) {
                    plugin.onApplicationPreCreate(DinggovAppContext.getApplication());
                }
            }
        }
        // Runs after every plugin has seen pre-create and before dynamic extensions are
        // initialised.
        BundleExtensions.Companion.getApplications().stopApplications(DinggovAppContext.getApplication());
        // 初始化外部动态扩展
        TaurusDynamicExtensionManager.INSTANCE.initialize();
    }
}
