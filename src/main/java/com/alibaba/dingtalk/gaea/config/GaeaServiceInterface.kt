/*
 * Defines the config service entry point as a registered plugin whose methods are all overridable
 * defaults that either do nothing or return a fallback. Getters return the caller's default,
 * subscribe returns -1, getFcV2Map returns null and getGlobalVersion returns -1. Callers get an
 * instance through getInterfaceImpl, which asks InterfaceFactory for the registered implementation
 * and otherwise builds a bare instance. Callers therefore always receive a non-null object, and
 * they fall back to their own defaults when no implementation is registered. Calls from outside
 * the main process are still served, but they are traced as errors.
 */
package com.alibaba.dingtalk.gaea.config

import android.app.Application
import android.util.Log

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory
import com.alibaba.android.dingtalkbase.utils.ProcessUtils
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.doraemon.Doraemon
import com.alibaba.selrovel.photokit.utils.MainLooperHandler

@RegisterPlugin("module_gaea")
open class GaeaServiceInterface : BaseInterface() {

    open fun startPreLogin() {}

    // Config 获取方法
    open fun getString(module: String, key: String, defaultValue: String): String {
        // The base behaviour returns the fallback, so the caller's default is the effective value
        // unless a subclass overrides this. For example, getString("m", "k", "off") yields "off".
        return defaultValue
    }

    open fun getString(module: String, key: String, orgId: Long, defaultValue: String): String {
        return defaultValue
    }

    open fun getBoolean(module: String, key: String, defaultValue: Boolean): Boolean {
        return defaultValue
    }

    open fun getBoolean(module: String, key: String, orgId: Long, defaultValue: Boolean): Boolean {
        return defaultValue
    }

    // Config 变化监听
    open fun subscribe(module: String?, key: String?, configNotifyListener: ConfigNotifyListener?): Long {
        // A result of -1 means no listener was registered.
        return -1L
    }

    // 注销监听
    open fun unSubscribe(id: Long) {}

    // 更新 Config
    open fun updateString(module: String?, key: String?, newValue: String?, updateResultListener: ConfigUpdateResultListener?) {}

    open fun updateBoolean(module: String?, key: String?, newValue: Boolean?, updateResultListener: ConfigUpdateResultListener?) {}

    // 添加配置变更监听
    @Deprecated(
        message = "Deprecated",
        replaceWith = ReplaceWith(expression = "registerConfigChangeListener(String,String,ConfigChangeListener2")
    )
    open fun addConfigChangeListener(module: String?, key: String?, listener: ConfigChangeListener?) {}

    /**
     * This replaces addConfigChangeListener, which takes the older ConfigChangeListener type.
     */
    open fun registerConfigChangeListener(module: String?, key: String?, listener: ConfigChangeListener2?) {}

    // 删除配置变更监听
    @Deprecated(
        message = "Deprecated ",
        replaceWith = ReplaceWith(expression = "unregisterConfigChangeListener(String,String,ConfigChangeListener2")
    )
    open fun removeConfigChangeListener(module: String?, key: String?, listener: ConfigChangeListener?) {}

    open fun unregisterConfigChangeListener(module: String?, key: String?, listener: ConfigChangeListener2?) {}

    // 刷新配置
    open fun updateFastConfig(url: String?, vesionVal: Long) {}

    open fun getFcV2Map(): Map<String, String>? {
        return null
    }

    open fun getGlobalVersion(): Long {
        return -1L
    }

    open fun compensateFastConfig(url: String, version: Long) {}

    open fun compensationOrgData() {}

    open fun getPreLoginBoolean(module: String, key: String, defaultValue: Boolean): Boolean {
        return defaultValue
    }

    open fun getPreLoginString(module: String, key: String, defaultValue: String): String {
        return defaultValue
    }

    open fun isConfigCacheEnable(): Boolean {
        return false
    }

    open fun fetchPreLoginConfig() {}

    open fun setPreLoginEnable(enable: Boolean) {}

    open fun setDebuggable(enable: Boolean) {}

    open fun setGaeaInterfaceInited() {}

    open fun initSyncHandler() {}

    open fun setDataFetcher(fetcher: DataFetcher) {}

    open fun setConfig(config: Config?) {}

    open fun start(config: Config?) {}

    open fun initService(context: Application?) {}

    open fun destroy() {}

    open fun dumpGaeaConfig(commandName: String?, params: String?) {}

    open fun setLaunchTypeCallback(callback: ILaunchTypeCallback) {}

    open fun syncBooleanToTempCache(module: String?, key: String?, orgId: Long?, newValue: Boolean) {}

    open fun syncStringToTempCache(module: String?, key: String?, orgId: Long?, defaultValue: String) {}

    companion object {
        /**
         * JvmStatic lets Java callers write GaeaServiceInterface.getInterfaceImpl() without going
         * through Companion.
         */
        @JvmStatic
        fun getInterfaceImpl(): GaeaServiceInterface {
            if (!isMainProcess) {
                val processName = ProcessUtils.getProcessName(Doraemon.sContext)
                val e = RuntimeException("can't call GaeaServiceInterface in not MainProcess:$processName")
                try {
                    // Tracing is wrapped in a try block so that a logging failure does not stop
                    // the lookup below.
                    TraceUtils.logTraceError("gaea_config", "GaeaServiceInterface", "getInterfaceImpl call error:" + Log.getStackTraceString(e))
                } catch (ex: Exception) {
                }
                // Outside release mode, the exception is posted to the main looper, so the crash
                // surfaces there rather than on the calling thread.
                if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                    MainLooperHandler.getInstance().postAtTime({
                        throw e
                    }, 5000)
                }
            }
            val anInterface = InterfaceFactory.getInstance().getInterface(GaeaServiceInterface::class.java)
            val gaeaServiceInterface = anInterface as? GaeaServiceInterface
            // The as? cast turns an object of another type into null. Either null case yields a
            // fresh base instance whose methods return defaults.
            return gaeaServiceInterface ?: GaeaServiceInterface()
        }

        /**
         * This is evaluated once, when the companion is initialised, so the process check is
         * cached for every later lookup.
         */
        private val isMainProcess = ProcessUtils.isMainProcess(Doraemon.getContext())
    }
}
