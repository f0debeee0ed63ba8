/*
 * Keeps one process-wide manager that hands out the active ConfigInterface and
 * GaeaConfigInterface. Each getter first asks ClassPathConfig for an implementation. When that
 * gives null, the getter builds the open base class by reflection and reuses it, so callers always
 * get a non-null object. Both getters are @Synchronized on the single instance.
 */
package com.alibaba.android.dingtalk.config.base

import android.content.Context
import com.alibaba.android.dingtalk.config.base.core.ClassPathConfig

class ConfigBaseManager private constructor() {
    companion object {
        val instance: ConfigBaseManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ConfigBaseManager() }
    }
    /**
     * lateinit: reading context before initContext throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    fun initContext(context: Context) {
        this.context = context
    }
    // 全部使用延迟初始化的方法，延迟的时机为在第一次调用时刻
    @Volatile
    private var classPathConfig: ConfigInterface? = null
    @Volatile
    private var defaultConfig: ConfigInterface? = null
    @Volatile
    private var classPathGaeaConfig: GaeaConfigInterface? = null
    @Volatile
    private var defaultGaeaConfig: GaeaConfigInterface? = null

    @Synchronized
    fun getConfigInterface(): ConfigInterface {
        // A null from ClassPathConfig is not remembered, so every call asks again until it yields
        // an implementation.
        if (classPathConfig == null){
            classPathConfig = ClassPathConfig.loadConfigInterface()
        }
        if (classPathConfig != null) {
            return classPathConfig as ConfigInterface
        }

        if (defaultConfig == null){
            defaultConfig = ConfigInterface::class.java.newInstance()
        }
        return defaultConfig as ConfigInterface
    }

    @Synchronized
    fun getGaeaConfigInterface(): GaeaConfigInterface {
        if (classPathGaeaConfig == null){
            classPathGaeaConfig = ClassPathConfig.loadGaeaConfigInterface()
        }
        if (classPathGaeaConfig != null) {
            return classPathGaeaConfig as GaeaConfigInterface
        }

        if (defaultGaeaConfig == null) {
            defaultGaeaConfig = GaeaConfigInterface::class.java.newInstance()
        }
        return defaultGaeaConfig as GaeaConfigInterface
    }
}
