/*
 * Fans out web-app start and close messages to registered receivers, but only for one fixed app
 * id. A message that passes the null, empty and id checks is handled on the main thread. There its
 * appName picks which callback every receiver gets, and any other name is dropped.
 */
package com.alibaba.taurus.disk.core.jsapi

import android.text.TextUtils
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.web.message.WebAppStatusChangeMessage

/**
 * 管理 Disk 相关生命周期
 *
 */
object DiskLifecycleManager : MessageReceiver<WebAppStatusChangeMessage> {

    private const val TAG = "DiskLifecycleManager"

    /**
     * A HashSet, so adding the same receiver twice still delivers each event to it once.
     */
    private val receivers: HashSet<Receiver> = HashSet()

    override fun onMessage(message: WebAppStatusChangeMessage?) {
        // A null message is ignored below.
        onWebAppStatusChanged(message)
    }

    fun addReceiver(receiver: Receiver) {
        receivers.add(receiver)
    }

    fun removeReceiver(receiver: Receiver) {
        receivers.remove(receiver)
    }

    fun onWebAppStatusChanged(message: WebAppStatusChangeMessage?) {
        if (message == null) {
            return
        }

        if (TextUtils.isEmpty(message.appId)) {
            return
        }

        if ("1000000000000004" != message.appId) {
            return
        }

        // Because of the post, receivers run later on the UI thread rather than before this call
        // returns.
        ThreadPool.getMainHandler().post {

            if ("WebAppStart" == message.appName) {
                for (lifecycleReceiver in receivers) {
                    lifecycleReceiver.onWebAppStart()
                }
            } else if ("WebAppClose" == message.appName) {
                for (lifecycleReceiver in receivers) {
                    lifecycleReceiver.onWebAppClose()
                }
            }
        }
    }

    interface Receiver {
        fun onWebAppStart() {}
        fun onWebAppClose() {}
    }
}
