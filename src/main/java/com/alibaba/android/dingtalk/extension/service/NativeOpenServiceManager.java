/*
 * Abstract service locator registered as the "exclusive_nativeService_manager" plugin; getInstance
 * looks it up from PluginManager, and getService resolves an OpenService from a type string and an
 * implementation class.
 */
package com.alibaba.android.dingtalk.extension.service;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * 提供接口获取桥接服务
 */
@RegisterPlugin("exclusive_nativeService_manager")
@Deprecated
public abstract class NativeOpenServiceManager {
    /**
     * 通过服务的类型以及具体实现的类名来进行服务的实例化
     *
     * @param serviceType 服务的类型
     * @param serviceCls  服务的实现类
     */
    public abstract OpenService getService(String serviceType, Class<? extends OpenService> serviceCls);

    // 插件管理器不可用时返回 null
    public static NativeOpenServiceManager getInstance() {
        // PluginManager.getInstance() is called twice, once for the null check and once for the
        // lookup, and whatever getPlugin returns is passed straight back.
        return PluginManager.getInstance() == null ? null :
                PluginManager.getInstance().getPlugin(NativeOpenServiceManager.class);
    }

}
