/*
 * Keeps one shared set of ownness-change listeners and passes each change to every listener in it.
 * Adding, removing and notifying share one lock, so they never interleave.
 */
package com.alibaba.taurus.user.core.service

import com.alibaba.taurus.user.interfaze.model.Ownness
import com.alibaba.taurus.user.interfaze.service.UserOwnnessService

/**
 * 状态变更通知
 * 监听器的增删与通知均为同步方法
 */
object UserOwnnessManager {
    private val listeners = HashSet<UserOwnnessService.OwnnessChangedListener>()

    /**
     * 添加监听器
     */
    @Synchronized
    fun addListener(listener: UserOwnnessService.OwnnessChangedListener?) {
        listener?.let { listeners.add(it) }
    }

    /**
     * 移除监听器
     */
    @Synchronized
    fun removeListener(listener: UserOwnnessService.OwnnessChangedListener?) {
        listener?.let { listeners.remove(it) }
    }

    /**
     * 通知状态变更
     */
    @Synchronized
    fun notifyOwnnessChanged(ownness: Ownness?) {
        // Callbacks run on the notifying thread while the lock is held, in HashSet order, which is
        // unspecified.
        listeners.forEach { listener ->
            listener.onOwnnessChanged(ownness)
        }
    }
}
