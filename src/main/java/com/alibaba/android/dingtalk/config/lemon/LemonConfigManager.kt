/*
 * Creates one process-wide manager lazily and picks its config once: the main process reads lemon
 * values directly with a cache, and any other process forwards its reads through a provider.
 */
package com.alibaba.android.dingtalk.config.lemon

import com.alibaba.android.dingtalk.config.ContextUtils
import com.alibaba.android.dingtalk.config.lemon.core.ILemonConfig
import com.alibaba.android.dingtalk.config.lemon.multiproc.LemonConfigMainProc
import com.alibaba.android.dingtalk.config.lemon.multiproc.LemonConfigNonMainProc
import com.alibaba.android.dingtalkbase.utils.ProcessUtils

open class LemonConfigManager private constructor() {

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LemonConfigManager()
        }

        val instance by instanceLazy
    }

    var config: ILemonConfig = if (ProcessUtils.isMainProcess(ContextUtils.context)) {
        LemonConfigMainProc()
    } else {
        LemonConfigNonMainProc()
    }

    /**
     * Has no effect when config is not the main-process variant, because the safe cast then yields
     * null.
     */
    fun clearMainProcCache() {
        (config as? LemonConfigMainProc)?.clearCache()
    }

}
