/*
 * Hands each caller an IService implementation looked up from the plugin manager, adjusted for the
 * bundle that asks for it. getServiceForBundle takes the plugin and initialises it if it is an
 * OpenService. It then checks whether the service class has a record and whether the caller is
 * official, and either returns the plugin as is or gives it a bundle permission handler. After
 * that it swaps in a matching wrapper and wraps the result in a ServiceInvocationHandler proxy.
 * isServiceAllowed is a separate check that compares a bundle's declared services and permissions
 * with the records.
 */
package com.alibaba.android.rimet.extension.service

import com.alibaba.android.dingtalk.extension.service.BundleServiceWrapper
import com.alibaba.android.dingtalk.extension.service.DialogService
import com.alibaba.android.dingtalk.extension.service.IBundleService
import com.alibaba.android.dingtalk.extension.service.IService
import com.alibaba.android.dingtalk.extension.service.OpenService
import com.alibaba.android.dingtalk.extension.service.PermissionService
import com.alibaba.android.dingtalk.extension.service.ThreadService
import com.alibaba.android.dingtalk.extension.service.ToastService
import com.alibaba.android.rimet.bundle.BundleConfig
import com.alibaba.android.rimet.bundle.BundleContextImpl
import com.alibaba.android.rimet.extension.ExtensionUtils
import com.alibaba.android.rimet.extension.permission.BundlePermissionHandler
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils
import java.lang.reflect.Proxy
import kotlin.jvm.JvmStatic
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * 服务管理器，管理所有业务组件可以访问的服务，并包装成为业务组件使用的服务
 */
@RegisterContainer("bundle_serviceMgr")
class BundleServiceManager internal constructor() : RawConfigHolder {
    companion object {
        /**
         * SYNCHRONIZED mode means concurrent first calls to instance still build only one manager.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BundleServiceManager() }
        @JvmStatic
        val instance: BundleServiceManager by instanceLazy
    }

    /**
     * Taken from the merged config when the manager is built; setRawConfig can replace it later,
     * and getServiceWrapper always reads the current value.
     */
    private var config: RawConfig? = ConfigManagerImpl.getInstance()?.getMergedConfig("bundle_serviceMgr")

    override fun getRawConfig(): RawConfig? = config

    override fun setRawConfig(rawConfig: RawConfig?) {
        config = rawConfig
    }

    /**
     * Looked up by serviceClass to decide whether a service counts as registered.
     */
    val records = ArrayList<ServiceRecord>()
    val recordsByClass = HashMap<Class<IService>, ServiceRecord>()

    /**
     * Filled once by findWrapper; null means the wrapper slot has not been read yet.
     */
    var serviceWrappers: List<BundleServiceWrapper<IService>>? = null

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "getServiceWrapper")
    fun getServiceWrapper(): List<BundleServiceWrapper<IService>>? {
        return SlotUtils.getPluginValues(
            config, "getServiceWrapper", this, "",
            BundleServiceWrapper::class.java
        ) as List<BundleServiceWrapper<IService>>?
    }

    fun <T : IService> getService(serviceClass: Class<T>): T? {
        // Passing no bundle context makes the call official and keeps bundleId null, so no proxy
        // is created.
        return getServiceForBundle(null, serviceClass)
    }

    /**
     * 获取服务
     */
    fun <T : IService> getServiceForBundle(impl: BundleContextImpl?, serviceClass: Class<T>): T? {
        val bundleId = impl?.bundleId
        // A null context counts as an official caller.
        val official = impl == null || impl.isOfficial
        var service = PluginManager.getInstance().getPlugin(serviceClass) ?: run {
            ExtensionUtils.logDebug("getService null, service not registered @" + serviceClass.canonicalName)
            return null
        }
        // Every lookup sets the bundle id again (null for host calls) and calls init again on the
        // same plugin object.
        if (service is OpenService) {
            service.setBundleId(bundleId)
            service.init()
        }
        // Only official callers of registered services and non-official callers of unregistered
        // services go on to the permission, wrapper and proxy steps below.
        val isRegister = records.any { it.serviceClass == serviceClass }
        // 官方调用且服务未登记，直接返回原始服务
        if (official && !isRegister) {
            return service
        }
        // 非官方调用且服务已登记，直接返回原始服务
        if (!official && isRegister) {
            return service
        }

        if (service is IBundleService && bundleId != null) {
            // 替换权限管理器
            service.setPermissionHandler(BundlePermissionHandler(bundleId))
        }

        // 包装服务
        findWrapper(serviceClass)?.let {
            ExtensionUtils.logDebug("return wrapper service ${serviceClass.simpleName}, call by official $official")
            // With no bundle the wrapper receives an empty id instead of null.
            val wrapperService = it.getService(bundleId.orEmpty(), service) as T
            if (wrapperService is IBundleService && bundleId != null) {
                // 替换wrapperService的权限管理器
                wrapperService.setPermissionHandler(BundlePermissionHandler(bundleId))
            }
            // The wrapper replaces the plugin, so any proxy created next wraps the wrapper.
            service = wrapperService
        }

        // 为业务组件创建服务代理
        return createProxy(bundleId, serviceClass, service)
    }


    fun <T : IService> isServiceAllowed(bundle: BundleContextImpl, serviceClass: Class<T>): Boolean {
        if (bundle.isOfficial) return true // 官方业务组件总是允许的
        if (isSystemService(serviceClass)) return true // 系统服务总是允许的
        // When auto-load is off, any service passes this check.
        if (!BundleConfig.instance.autoLoad) return true

        // 业务组件已声明该服务时允许使用
        return if (bundle.hasService(serviceClass)) {
            true
        } else {
            // 检查服务要求的权限
            recordsByClass[serviceClass as Class<IService>]?.also { record ->
                val missing = record.permissions.firstOrNull { !bundle.hasPermission(it) }
                if (missing != null) {
                    ExtensionUtils.logInfo("bundle ${bundle.bundleId} need permission $missing when using service ${serviceClass.simpleName}")
                    return false
                }
            }
            true
        }
    }

    private fun isSystemService(c: Class<*>): Boolean {
        return c == ToastService::class.java
                || c == DialogService::class.java
                || c == ThreadService::class.java
                || c == PermissionService::class.java
    }

    private fun <T : IService> findWrapper(c: Class<T>): BundleServiceWrapper<IService>? {
        if (serviceWrappers == null) {
            // A null slot result is stored as an empty list, so the slot is not read again.
            serviceWrappers = getServiceWrapper() ?: ArrayList()
        }

        return serviceWrappers!!.firstOrNull { it.isWrapperOf(c) }
    }

    private fun <T : IService> createProxy(bundleId: String?, serviceClass: Class<T>, obj: IService): T {
        // java.lang.reflect.Proxy only works with interfaces, and calls without a bundle get no
        // per-bundle proxy.
        if (bundleId == null || !serviceClass.isInterface) {
            return obj as T
        }
        if (isSystemService(serviceClass)) {
            return obj as T
        }
        ExtensionUtils.logDebug("create ${serviceClass.simpleName} proxy for $bundleId")
        return Proxy.newProxyInstance(
            serviceClass.classLoader,
            arrayOf(serviceClass),
            ServiceInvocationHandler(bundleId, serviceClass, obj)
        ) as T
    }
}
