/*
 * Provides the thread service plugin by passing each Runnable to the shared ThreadPool. IO and
 * single-executor work goes to its IO pool, compute work to its computation executor, and UI work
 * to the main handler.
 */
package com.alibaba.android.taurus.extension.service

import com.alibaba.android.dingtalk.extension.service.ThreadService
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin("taurusOpenThreadService")
open class TaurusOpenThreadService : ThreadService() {
    override fun init() {
    }

    /**
     * The name is not used, so tasks sent here run on the same IO pool as runInIOExecutor.
     */
    override fun runInSingleExecutor(name: String?, r: Runnable) {
        ThreadPool.getInstance().ioPool.execute(r)
    }

    override fun runInUIExecutor(r: Runnable) {
        ThreadPool.getMainHandler().post(r)
    }

    override fun runInComputeExecutor(r: Runnable) {
        ThreadPool.getInstance().computationExecutor.execute(r)
    }

    override fun runInIOExecutor(r: Runnable) {
        ThreadPool.getInstance().ioPool.execute(r)
    }
}
