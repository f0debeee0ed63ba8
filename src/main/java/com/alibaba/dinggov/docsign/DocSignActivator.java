package com.alibaba.dinggov.docsign;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.taurus.framework.flavor.FlavorLaunchService;

import java.util.Map;

/**
 * Starts the document-signing module through the launch service it registers under
 * DocSignConst.LAUNCH_SERVICE_PATH. Without the module nothing is registered there and nothing
 * starts.
 */
public class DocSignActivator extends BundleActivator {

    @Override
    public void start(Map<String, Object> params) {
        Object service = ARouter.getInstance().build(DocSignConst.LAUNCH_SERVICE_PATH).navigation();
        if (service instanceof FlavorLaunchService) {
            ((FlavorLaunchService) service).launch();
        }
    }
}
