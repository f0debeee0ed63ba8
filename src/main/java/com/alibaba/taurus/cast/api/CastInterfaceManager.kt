/*
 * Starts an optional screen-cast module by reflection and records success in one started flag.
 * setStarted can also set that flag, and isStarted and isCastStarted both read it. Stopping goes
 * through a service looked up from BundlePlatform and leaves the flag untouched.
 */
package com.alibaba.taurus.cast.api

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.cast.api.utils.CastLogger

/**
 * 投屏模块入口，通过反射启动可选的投屏模块
 */
object CastInterfaceManager {

    private var started: Boolean = false

    /**
     * Sets whether the cast screen has been started.
     * 设置投屏是否已启动
     */
    fun setStarted(started: Boolean) {
        this.started = started
    }

    /**
     * Checks if cast screen is currently started.
     * 判断投屏是否已启动
     */
    fun isStarted(): Boolean = started

    fun startCastScreen() {

        // Any exception while finding the class, constructing it or invoking start, such as the
        // module being absent, skips the flag update and is only logged.
        try {
            val clazz =
                Class.forName("com.alibaba.taurus.cast.core.CastScreenActivator")
            val constructor = clazz.getDeclaredConstructor()
            val startMethod = clazz.getDeclaredMethod("start", Map::class.java)
            startMethod.invoke(constructor.newInstance(), null)
            started = true
        } catch (e: Exception) {
            // 处理异常
            CastLogger.logException("CastInterfaceManager", "not include cast module", e)
        }
    }

    fun isCastStarted(): Boolean {
        return started
    }

    fun stopCastScreen() {

        // A null service means the stop call is skipped.
        val castScreenService = BundlePlatform.getService(CastScreenService::class.java)
        castScreenService?.stopCast()

    }

}
