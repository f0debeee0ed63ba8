/*
 * Attaches message listeners and a message service hook to the services that AimServiceManager's
 * shared instance holds, through one lazily built MessageManager. A service that is still null is
 * skipped without error. Each call creates new wrapper objects.
 */
package com.alibaba.wukong.im.adapter.message

import com.alibaba.android.ark.AIMManager
import com.alibaba.android.ark.AIMMsgService
import com.alibaba.wukong.im.adapter.AimServiceManager
import com.alibaba.wukong.im.adapter.message.listener.AIMMsgChangeListenerWrapper
import com.alibaba.wukong.im.adapter.message.listener.AIMMsgListenerWrapper
import com.alibaba.wukong.im.adapter.message.listener.AIMMsgServiceHookWrapper

class MessageManager {
      fun registerListeners() {
        val aimMsgService: AIMMsgService? = AimServiceManager.instance.msgService
        // 注册消息监听器包装器
        if (aimMsgService != null) {
            aimMsgService.AddMsgListener(AIMMsgListenerWrapper())
            aimMsgService.AddMsgChangeListener(AIMMsgChangeListenerWrapper())
        }

        // 添加消息服务钩子
        val aimManager: AIMManager? = AimServiceManager.instance.imManager
        // The hook is set separately from the listeners, so it can be installed even when the
        // message service is null.
        if (aimManager != null) {

                aimManager.SetMsgServiceHook(AIMMsgServiceHookWrapper())

        }
    }

    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so threads that access it first at the same
         * time share one instance.
         */
        val instance: MessageManager by lazy {
            MessageManager()
        }
    }
}
