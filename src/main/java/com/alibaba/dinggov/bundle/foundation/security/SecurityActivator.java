/*
 * Bundle entry point that initializes the Security Guard SDK on start, picks a SecurityService
 * implementation and registers it with the bundle platform; stop removes that registration. The
 * SDK is initialized before any service object is built, so the service's later calls find it
 * ready.
 */
package com.alibaba.dinggov.bundle.foundation.security;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.foundation.security.SecurityService;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.Map;

public class SecurityActivator extends BundleActivator {
    @Override
    public void lazyInit() {

    }

    @Override
    public void start(Map<String, Object> params) {
        SecurityGuardManager.getInitializer().initialize(DinggovAppContext.getContext());
        String className = FlavorConfigUtils.getString(R.string.debug_security_service_class_name);

        SecurityService securityService = new SecurityServiceImpl();

        // A non-empty class name from the flavor config replaces the default; that class needs a
        // public no-arg constructor and must implement SecurityService.
        if (!TextUtils.isEmpty(className)) {
            try {
                securityService = (SecurityService)Class.forName(className).newInstance();
            } catch (Exception e) {
                // Any load, construction or cast failure becomes a RuntimeException with an empty
                // message, so start ends without registering a service.
                throw new RuntimeException("");
            }
        }

        BundlePlatform.registerService(SecurityService.class, securityService);
    }

    @Override
    public void stop() {
        BundlePlatform.unregisterService(SecurityService.class);
    }
}
