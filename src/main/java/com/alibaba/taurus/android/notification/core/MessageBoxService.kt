package com.alibaba.taurus.android.notification.core

/**
 * The first message-box service; its callers now share MessageBoxServiceV2's counts.
 */
object MessageBoxService {
    @JvmStatic
    fun clearAll() {
        MessageBoxServiceV2.clearAll()
    }
}
