/*
 * Initializes the encryption plugin and registers its conversation listener. Only when the
 * open-encrypt feature is on does it also route TFS image handling through the shared
 * TFSImageStrategyProxy.
 */
package com.alibaba.taurus.im.launch;

import com.alibaba.android.dingtalkbase.proxy.TFSImageStrategyProxy;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.taurus.dingtalkadapter.encrypt.EncryptPlugin;

import java.util.Map;

public class ImPhase1Activator extends BundleActivator {

    @Override
    public void start(Map<String, Object> params) {
        EncryptPlugin.init();

        EncryptPlugin.registerConversationListener();

        // ImPhase2_2Activator sets the same INSTANCE under the same check.
        if (OpenEncryptModule.getInstance().isFeatureOpen()) {
            TFSImageStrategy.getInstance().setProxy(TFSImageStrategyProxy.INSTANCE);
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void lazyInit() {
    }
}
