/*
 * Startup task that sets up network interceptors, passes the configured tiny-app host to the
 * MpaasInitService when both exist, registers a scan interceptor for the "/startapp" path, and
 * then opens the "/debug/launch_service" route through ARouter. The interceptor captures the
 * service found here, so a scan handled later uses that same instance, or none if it was missing.
 */
package com.alibaba.taurus.launch;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.net.NetInterceptorManager;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.R;
import com.alibaba.taurus.mpaas.service.MpaasInitService;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.scan.interceptor.InterceptorCallback;
import com.alibaba.taurus.scan.interceptor.PathInterceptor;

import java.util.Set;

public class DebugToolLaunchTask extends LaunchTasK{
    private static final String logTag = "LaunchTask";
    private static final String toolName = "DebugTool";

    public DebugToolLaunchTask() {
        super(toolName, true, 18);
    }

    /**
     * A process counts as main when its name has no colon, because Android names secondary
     * processes "package:suffix"; for example "com.example:push" returns false.
     */
    @Override
    protected boolean isMainProcess(String currentProcessName) {
        return !currentProcessName.contains(":");
    }

    @Override
    protected void execute() {
        NetInterceptorManager.getInstance();

        final String tinyAppNewHost = FlavorConfigUtils.getString(R.string.tiny_app_host);
        final MpaasInitService mpaasService = BundlePlatform.getService(MpaasInitService.class);
        // An empty host is only logged, and setTinyAppHost is not called.
        if (TextUtils.isEmpty(tinyAppNewHost)) {
            LaunchLogger.logDebug("DebugToolLaunchTask","tinyHost is empty!");
        } else {
            if (mpaasService != null) {
                mpaasService.setTinyAppHost(tinyAppNewHost);
            }
        }

        // Clearing the path first keeps a repeated execute from leaving two "/startapp"
        // interceptors registered.
        TaurusScan.INSTANCE.removeInterceptor("/startapp");

        TaurusScan.INSTANCE.register(new PathInterceptor("/startapp") {

            @Override
            public void interceptWithoutController(String scanResult, InterceptorCallback callback) {
                Uri uri = Uri.parse(scanResult);
                Bundle extras = new Bundle();
                String appId = uri.getQueryParameter("appId");
                Set<String> keys = uri.getQueryParameterNames();
                // every query parameter except appId goes into the extras
                for (String key : keys) {
                    // The match ignores case, so "APPID" or "appid" is also left out of the
                    // extras.
                    if ("appId".equalsIgnoreCase(key)) {
                        continue;
                    }
                    extras.putString(key, uri.getQueryParameter(key));
                }
                // The callback reports success even when the service was not found and nothing was
                // started.
                if (mpaasService != null) {
                    mpaasService.handleActivityUri(null, uri, extras);
                }
                callback.onResult(true, scanResult);
            }
            @Override
            public int getPriority() {
                return 1;
            }

            @Override
            public String getStrategy() {
                return "MPASS";
            }
        });
        navigateToLaunchService();
    }

    private void navigateToLaunchService() {
        ARouter.getInstance().build("/debug/launch_service").with(new Bundle()).navigation();
    }

}
