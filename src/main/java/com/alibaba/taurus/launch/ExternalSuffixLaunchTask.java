/*
 * Runs in the default app process after application creation and connects extension plugins to app
 * events. It calls onApplicationCreate on each plugin, destroys the bundle extension applications,
 * and then registers an app-state listener and an account message receiver. Both reuse the plugin
 * container fetched at the start. Foreground and background switches are first broadcast through
 * BundleEventManager and then sent to each plugin, and login and logout messages are sent to each
 * plugin. OpenApiManager is initialised last.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.dingtalk.extension.plugin.LifecyclePlugin;
import com.alibaba.android.dingtalk.extension.slot.ExtensionLifecycleContainer;
import com.alibaba.android.rimet.bundle.BundleExtensions;
import com.alibaba.android.rimet.extension.event.BundleEventManager;
import com.alibaba.android.rimet.extension.openapi.OpenApiManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;

import java.util.List;

/**
 * 注册外部扩展的生命周期、前后台切换及账号状态监听
 */
public class ExternalSuffixLaunchTask extends LaunchTasK {

    private final static String taskName = "ExternalSuffix";
    /**
     * Event names dispatched with null data on each switch to the foreground or background.
     */
    private final static String foregroundEvent = "dingtalk.enter.foreground";
    private final static String backgroundEvent = "dingtalk.enter.background";

    public ExternalSuffixLaunchTask() {
        super(taskName, true);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        ExtensionLifecycleContainer lifecycleContainer = DingTalkFrameworkImpl.getInstance().getPluginManager().getPlugin(ExtensionLifecycleContainer.class);
        if (lifecycleContainer != null) {
            List<? extends LifecyclePlugin> plugins = lifecycleContainer.getPlugins();
            if (plugins != null) {
                for (LifecyclePlugin plugin : plugins) {
                    plugin.onApplicationCreate(DinggovAppContext.getApplication());
                }
            }
        }

        // Runs only after the plugins have received onApplicationCreate, so they are notified
        // before the extension applications are destroyed.
        BundleExtensions.Companion.getApplications().destroyApplications(DinggovAppContext.getApplication());

        //app前后台切换通知
        AppStateTracker.getInstance().addAppStateChangeListener(new AppStateTracker.AppStateChangeListener() {

            // The bundle event is sent before the plugin callbacks. The plugin list is fetched
            // again on each switch, and a null container or list skips only the plugin part.
            @Override
            public void onAppForeground() {
                BundleEventManager.getInstance().dispatchEvent(foregroundEvent, null);
                if (lifecycleContainer != null) {
                    List<? extends LifecyclePlugin> plugins = lifecycleContainer.getPlugins();
                    if (plugins != null) {
                        for (LifecyclePlugin plugin : plugins) {
                            plugin.onEnterForeground();
                        }
                    }
                }
            }

            @Override
            public void onAppBackground() {
                BundleEventManager.getInstance().dispatchEvent(backgroundEvent, null);
                if (lifecycleContainer != null) {
                    List<? extends LifecyclePlugin> plugins = lifecycleContainer.getPlugins();
                    if (plugins != null) {
                        for (LifecyclePlugin plugin : plugins) {
                            plugin.onEnterBackground();
                        }
                    }
                }
            }
        });
        // Each account message is routed with the container captured at launch, which may be null.
        BundlePlatform.registerReceiver(CommonAccountMessage.class, message -> dispatchAccountMessage(lifecycleContainer, message));
        OpenApiManager.initialize();
    }

    /**
     * Only type 1 (login) and type 3 (logout) reach the plugins; a type 2 message, for example,
     * does nothing. A null message, container or plugin list is also ignored.
     */
    private static void dispatchAccountMessage(ExtensionLifecycleContainer container, CommonAccountMessage message) {
        if (message == null) {
            return;
        }

        // 1: 登录, 3: 登出
        if (message.getType() == 1) {
            if (container != null) {
                List<? extends LifecyclePlugin> plugins = container.getPlugins();
                if (plugins != null) {
                    for (LifecyclePlugin plugin : plugins) {
                        plugin.onLogin();
                    }
                }
            }
        } else if (message.getType() == 3) {
            if (container != null) {
                List<? extends LifecyclePlugin> plugins = container.getPlugins();
                if (plugins != null) {
                    for (LifecyclePlugin plugin : plugins) {
                        plugin.onLogout();
                    }
                }
            }
        }
    }
}
