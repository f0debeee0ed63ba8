/*
 * Registers the share module's services when the bundle starts: the external-intent processor goes
 * to the plugin service, and the DingTalk JS API service goes to the web service. Each
 * registration is skipped when its host service is unavailable, and only a missing plugin service
 * is logged. Stopping and lazy init do nothing.
 */
package com.alibaba.taurus.share;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.taurus.framework.model.ExternalIntentProcessor;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.share.impl.dingtalk.DDShareServiceImpl;
import com.alibaba.taurus.share.impl.externale.plugins.ShareExternalIntentProcessor;
import com.alibaba.taurus.share.impl.utils.ShareLogger;
import com.alibaba.taurus.web.service.WebService;

import java.util.Map;

public class ShareActivator extends BundleActivator {

    private final static String TAG = "ShareActivator";

    @Override
    public void start(Map<String, Object> args) {
        // Service lookup can return null, so each service is checked before it is used.
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (pluginService != null) {
            pluginService.addInstance(ExternalIntentProcessor.class,
                    ShareExternalIntentProcessor.INSTANCE);
        } else {
            ShareLogger.e(TAG, "pluginservice is null!");
        }

        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService != null) {
            webService.addJsApiService(new DDShareServiceImpl());
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void lazyInit() {

    }
}
