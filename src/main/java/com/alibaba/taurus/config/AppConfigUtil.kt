package com.alibaba.taurus.config

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import kotlin.jvm.JvmStatic

/**
 * app模块kv化配置工具
 */
object AppConfigUtil {

    private const val TAG = "AppConfigUtil"
    /**
     * Each cache is null until the first lookup that reaches the config service. After that the
     * value is kept for the life of the process, so later remote changes are not seen.
     */
    private var launchOptimizeCache: Boolean? = null
    private var xposedSecurityFixCache: Boolean? = null
    private var virtualAppCheckCache: Boolean? = null
    private var h5MemoryLeakFixCache: Boolean? = null

    /**
     * Whether enable launch optimize
     * default: true
     */
    @JvmStatic
    fun isLaunchOptimizeEnabled() = launchOptimizeCache ?: let {
        // If the service is missing, isEnabled is null. The cache then stays null and the next
        // call tries again, while this call returns the default true.
        val isEnabled = BundlePlatform.getService(StatelessConfigService::class.java)
                ?.getStatelessBoolean("enable_launch_optimize", true)
        launchOptimizeCache = isEnabled
        return@let isEnabled
    } ?: true

    /**
     * 是否开启首页导航栏优化
     */
    @JvmStatic
    fun isHomeNavigatorOptimizeEnabled(): Boolean =
            BundlePlatform.getService(StatelessConfigService::class.java)
                    ?.getStatelessBoolean("enable_optimize_home_navigator", true)
                    ?: true

    /**
     * Get crash bandage settings
     * default: empty string
     *
     * @return the json string of crash bandage settings
     */
    @JvmStatic
    fun getCrashBandageSettings() =
            BundlePlatform.getService(StatelessConfigService::class.java)
                    ?.getStatelessString("crash_bandage_settings", "")
                    ?: ""

    /**
     * Whether enable this crash bandage
     * default: true
     */
    @JvmStatic
    fun isCrashBandageEnabled(): Boolean =
            BundlePlatform.getService(StatelessConfigService::class.java)
                    ?.getStatelessBoolean("crash_bandage_settings", true)
                    ?: true

    /**
     * Whether enable security key empty crash fix
     * default: true
     */
    @JvmStatic
    fun isSecurityKeyEmptyFixEnabled(): Boolean =
            BundlePlatform.getService(StatelessConfigService::class.java)
                    ?.getStatelessBoolean("fix_security_key_empty_exception", true)
                    ?: true

    /**
     * Whether enable Xposed security crash fix
     * default: in debug mode value is true,
     *             in release mode value is false
     */
    @JvmStatic
    fun isXposedSecurityFixEnabled(): Boolean =
            xposedSecurityFixCache ?: let {
                // The default follows the debug flag both when the key is absent and when the
                // service is missing. A missing service is not cached.
                val isEnabled = BundlePlatform.getService(StatelessConfigService::class.java)
                        ?.getStatelessBoolean("fix_xposed_security_exception", DinggovAppContext.isDebug())
                xposedSecurityFixCache = isEnabled
                return@let isEnabled
            } ?: DinggovAppContext.isDebug()

    /**
     * 是否启用 Connectivity Security Fix
     * default: true
     */
    @JvmStatic
    fun isConnectivitySecurityFixEnabled(): Boolean =
            BundlePlatform.getService(StatelessConfigService::class.java)
                    ?.getStatelessBoolean("fix_connectivity_security_exception", true)
                    ?: true

    /**
     * Whether enable virtual-app check
     * default: in debug mode value is true,
     *             in release mode value is false
     */
    @JvmStatic
    fun isVirtualAppCheckEnabled(): Boolean =
            virtualAppCheckCache ?: let {
                // Same caching rule as launch optimize: a null result is not stored, so lookups
                // repeat until the service answers.
                val isEnabled = BundlePlatform.getService(StatelessConfigService::class.java)
                        ?.getStatelessBoolean("enable_check_virtual_app", DinggovAppContext.isDebug())
                virtualAppCheckCache = isEnabled
                return@let isEnabled
            } ?: DinggovAppContext.isDebug()

    /**
     * 是否开启H5内存泄露修复
     * default: true
     */
    @JvmStatic
    fun isH5MemoryLeakFixEnabled(): Boolean =
            h5MemoryLeakFixCache ?: let {
                // Once read, the value is fixed for the process. Defaults to true when the service
                // is missing.
                val isEnabled = BundlePlatform.getService(StatelessConfigService::class.java)
                        ?.getStatelessBoolean("enable_fix_h5_memory_leak", true)
                h5MemoryLeakFixCache = isEnabled
                return@let isEnabled
            } ?: true

    /**
     * 是否开启隐私合规
     */
    @JvmStatic
    fun isPrivacyComplianceEnabled(): Boolean =
            BundlePlatform.getService(StatelessConfigService::class.java)
                    ?.getStatelessBoolean("enable_privacy_compliance", DinggovAppContext.isDebug())
                    ?: DinggovAppContext.isDebug()
}
