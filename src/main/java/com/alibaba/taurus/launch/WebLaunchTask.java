/*
 * Starts the web core activator with the application and the flavor JS service basket and API
 * interceptor, then starts the web kit activator with no arguments, in that order and only in the
 * main process.
 */
package com.alibaba.taurus.launch;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.web.core.WebActivator;
import com.alibaba.taurus.web.kit.activator.WebKitActivator;
import com.alibaba.taurus.web.open.FlavorJsApiInterceptor;
import com.alibaba.taurus.web.open.FlavorJsServiceBasket;

import java.util.HashMap;

public class WebLaunchTask extends LaunchTasK {

    protected static final String TAG = "Web";

    public WebLaunchTask() {
        super(TAG);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        // The double-brace initializer builds an anonymous HashMap subclass holding three entries,
        // keyed by these exact strings.
        new WebActivator().start(new HashMap<String, Object>() {
            {
                put("application", DinggovAppContext.getApplication());
                put("FlavorJsServiceBasket", new FlavorJsServiceBasket());
                put("FlavorJsApiInterceptor", new FlavorJsApiInterceptor());
            }
        });
        new WebKitActivator().start(null);
    }

}
