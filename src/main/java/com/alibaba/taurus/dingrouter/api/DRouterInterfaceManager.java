/*
 * Singleton facade over an optional DingRouter implementation: loadService builds it by reflection
 * and registers it with BundlePlatform, and every other public method forwards to it. When the
 * implementation is absent, the service stays null and each forwarding method logs an error, then
 * returns false or does nothing, so callbacks passed in are not called. loadService has to run
 * before the other methods do any real work.
 */
package com.alibaba.taurus.dingrouter.api;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.dingrouter.api.util.DingRouterLogger;

import java.lang.reflect.Constructor;

public class DRouterInterfaceManager {

    private static final String TAG = "DRouterInterfaceManager";
    public static final String managerActivityPath = "/dingRouter/manager/activity.html";
    public static final int requestCode = 2222;

    private DingrouterService service = null;

    /**
     * Private, so instances come from Holder through getInstance.
     */
    private DRouterInterfaceManager() {
    }

    public static DRouterInterfaceManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 加载 DingRouter 服务
     */
    public void loadService() {
        try {
            // Loaded by name so this module compiles without the core class. Any failure here,
            // such as a missing class, no no-arg constructor or a wrong type, is caught below.
            Class<?> clazz = Class.forName("com.alibaba.taurus.android.dingrouter.DingrouterServiceImpl");
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            // The constructor may be non-public; this lets newInstance call it anyway.
            constructor.setAccessible(true);
            service = (DingrouterService) constructor.newInstance();
        } catch (Exception ex) {
            // On failure the field keeps whatever it held before, which is null on a first call.
            DingRouterLogger.infoWithError(TAG, "not include DingRouter core", ex);
        }
        if (service != null) {
            // Registered so other code can fetch this same instance from BundlePlatform by
            // interface.
            BundlePlatform.registerService(DingrouterService.class, service);
        }
    }

    /**
     * 检查 DingRouter 是否已激活
     */
    public boolean isActivated() {
        if (service == null) {
            DingRouterLogger.error(TAG, "isDingRouterActivated is false because of service is null");
            return false;
        }
        return service.isActivated();
    }

    /**
     * 检查 DingRouter 是否已连接
     */
    public boolean isConnected() {
        if (service == null) {
            DingRouterLogger.error(TAG, "isConnect is false because of service is null");
            return false;
        }
        return service.isConnected();
    }

    /**
     * 断开 DingRouter 连接
     */
    public void disconnect(DisconnectResultCallback callback) {
        if (service == null) {
            DingRouterLogger.error(TAG, "disconnect fail because of service is null");
            return;
        }
        service.disconnect(callback);
    }

    /**
     * 激活 DingRouter
     */
    public void activate(BaseServiceCallBack callBack) {
        if (service == null) {
            DingRouterLogger.error(TAG, "activateDingRouter fail because of service is null");
            return;
        }
        service.activate(callBack);
    }

    /**
     * 连接 DingRouter
     */
    public void connect(BaseServiceCallBack callBack) {
        if (service == null) {
            DingRouterLogger.error(TAG, "connect fail because of service is null");
            return;
        }
        service.connect(callBack);
    }

    /**
     * 检查 DingRouter 是否启用
     */
    public boolean isEnabled() {
        if (service == null) {
            DingRouterLogger.error(TAG, "isDingRouterEnable is false because of service is null");
            return false;
        }
        return service.isEnabled();
    }

    /**
     * Class initialization creates the instance once, on the first getInstance call.
     */
    static class Holder {
        static final DRouterInterfaceManager INSTANCE = new DRouterInterfaceManager();

        private Holder() {
        }
    }


}
