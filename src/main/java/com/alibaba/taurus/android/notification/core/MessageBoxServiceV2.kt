package com.alibaba.taurus.android.notification.core

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import java.util.concurrent.ConcurrentHashMap

/**
 * Unread counts of the message-box apps, by app code. Every change is announced as an
 * AppUnreadMessage, which the contact and meeting bundles turn into their own badges.
 */
object MessageBoxServiceV2 {
    private const val TAG = "MessageBoxServiceV2"

    private val unreadCounts = ConcurrentHashMap<String, Int>()

    /**
     * Forgets the cached counts, so that the next counts come fresh; nothing is announced.
     */
    @JvmStatic
    fun resetCache() {
        unreadCounts.clear()
    }

    /**
     * Marks every message of the given apps as read.
     */
    @JvmStatic
    fun clearMsgApps(appIds: List<String>) {
        for (appId in appIds) {
            setUnread(appId, 0)
        }
    }

    @JvmStatic
    fun readAllMessages4App(appId: String) {
        setUnread(appId, 0)
    }

    /**
     * Marks every known app as read and empties the cache.
     */
    @JvmStatic
    fun clearAll() {
        clearMsgApps(ArrayList(unreadCounts.keys))
        unreadCounts.clear()
    }

    private fun setUnread(appId: String, count: Int) {
        unreadCounts[appId] = count
        NotificationLogger.logWarn(TAG, "unread of $appId: $count")
        BundlePlatform.sendMessage(AppUnreadMessage(appId, count))
    }
}
