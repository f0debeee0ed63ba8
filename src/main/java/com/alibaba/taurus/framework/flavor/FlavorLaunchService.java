/*
 * Routing provider interface whose launch() starts a flavor module, looked up under
 * LAUNCH_SERVICE_PATH.
 */
package com.alibaba.taurus.framework.flavor;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Flavor 模块的启动服务
 */
public interface FlavorLaunchService extends IProvider {

    String LAUNCH_SERVICE_PATH = "/flavor/launch_service";

    /**
     * 启动
     */
    void launch();

}
