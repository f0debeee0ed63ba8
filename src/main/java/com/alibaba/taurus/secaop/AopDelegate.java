/*
 * Routes the security SDK's before and after bridge callbacks for intercepted calls. Notification
 * calls get a category assigned, and other calls go to AopPrivacyCallProxyManager when remote
 * config turns the privacy proxy on. The before hook's boolean comes from the first matching
 * proxy's isEnabled, while the after hook passes every call to the manager whatever the config
 * says.
 */
package com.alibaba.taurus.secaop;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.wireless.security.aopsdk.AopBridgeDelegate;
import com.alibaba.wireless.security.aopsdk.Invocation;

import java.util.Arrays;

public class AopDelegate extends AopBridgeDelegate {

    private static final String TAG = "AopDelegate";

    @Override
    public boolean callBeforeBridge(Invocation invocation) {

        // The superclass hook runs first and its return value is discarded, so the result comes
        // only from the branches below.
        super.callBeforeBridge(invocation);

        try {
            if (NotificationAopUtil.isNotifyCall(invocation)) {
                NotificationAopUtil.assignCategory(invocation);
            } else if (isPrivacyCallProxyEnabled()) {
                return AopPrivacyCallProxyManager.handleBeforeCall(invocation);
            }
        } catch (Exception e) {
            // Any exception ends in the false below instead of propagating into the bridge.
            GDLogUtil.error("TaurusHome", TAG, "callBeforeBridge exception -> " + e.getMessage());
        }
        return false;

    }

    @Override
    public void callAfterBridge(Invocation invocation) {
        try {
            dispatchAfterProxy(invocation);
        } catch (Throwable e) {
            PrivacyUtils.logFormatted(TAG, "callAfterBridge err: " + e.toString() + " stack=> " + Arrays.toString(e.getStackTrace()));
        }
        // Kept outside the try so the superclass hook still runs when a proxy throws any
        // Throwable.
        super.callAfterBridge(invocation);
    }

    public void dispatchAfterProxy(Invocation invocation) {
        AopPrivacyCallProxyManager.handleAfterCall(invocation);
    }

    public static boolean isAppInBackground() {
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (lifecycleMonitor != null) {
            return lifecycleMonitor.isBackground();
        }
        return false;
    }

    public static boolean isPrivacyCallProxyEnabled() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // The key is a disable flag that defaults to true, so the proxy stays off unless
            // config sets it to false; it is also off when no ConfigService is available.
            boolean result = !configService.getBooleanConfigOrDefault("app_config",
                    "dg_aop_privacy_call_proxy_disable", true);
            GDLogUtil.info("TaurusHome", "SecAopInitTask", "isAopPrivacyCallProxyEnable：" + result);
            return result;
        }
        return false;
    }
}
