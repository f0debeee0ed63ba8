package com.alibaba.taurus.avmeeting.impl.message

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.AVIncommingManager

/**
 * Keeps the state of incoming-call messages: the call windows the caller has cancelled, the
 * window whose confirm screen is showing, the window whose notification rings, the incoming
 * calls waiting for the app to come to the foreground, and the unread meeting message count.
 */
class MeetingMessageManager {

    companion object {
        /** What the confirm screen listens for to close when its call is cancelled. */
        const val ACTION_CANCEL_VIDEO_CALL = "AVMEETING_CANCEL_VIDEO_CALL"

        private val canceledWindowIds = LinkedHashSet<String>()
        private val pendingPayloads = ArrayList<VideoPayload>()
        private var registeredWindowId: String? = null

        /** The window whose incoming notification rings now; "" when none. */
        var currentWindowId: String? = ""
            private set

        var unreadCount = 0
            private set

        @Synchronized
        fun isCanceled(windowId: String?): Boolean {
            return windowId != null && canceledWindowIds.contains(windowId)
        }

        /**
         * Marks the windows cancelled: a confirm screen showing one of them closes, a notification
         * ringing for one stops, and their waiting calls are dropped.
         */
        @Synchronized
        fun cancelWindows(windowIds: List<String>?) {
            if (windowIds.isNullOrEmpty()) return
            canceledWindowIds.addAll(windowIds)
            pendingPayloads.removeAll { it.windowId in windowIds }
            if (registeredWindowId in windowIds) {
                LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
                    .sendBroadcast(Intent(ACTION_CANCEL_VIDEO_CALL))
            }
            if (currentWindowId in windowIds) {
                AVIncommingManager.stopIncomingNotificationVibrate()
            }
        }

        /** The confirm screen shows this window's call. */
        @Synchronized
        fun registerWindow(windowId: String) {
            registeredWindowId = windowId
        }

        /**
         * The confirm screen is gone (""): a cancel no longer closes it. As it comes to the front with its window's call
         * (the window's id), the call no longer rings as a notification, and the screen stays registered, so that a
         * cancel that comes while it shows closes it.
         */
        @Synchronized
        fun releaseWindow(windowId: String) {
            if (windowId.isEmpty()) {
                registeredWindowId = null
            } else if (windowId == currentWindowId) {
                currentWindowId = ""
            }
        }

        fun updateCancelWindowId(windowId: String?) {
            currentWindowId = windowId
        }

        /** The incoming calls that wait for the app to come to the foreground. */
        fun pendingPayloads(): MutableList<VideoPayload> = pendingPayloads

        @Synchronized
        fun addPendingPayload(payload: VideoPayload) {
            if (!pendingPayloads.contains(payload)) {
                pendingPayloads.add(payload)
            }
        }

        fun updateUnreadCount(count: Int) {
            unreadCount = count
        }

        fun clearUnread() {
            unreadCount = 0
        }

        /** Forgets every call window and waiting call, as after signing in again. */
        @Synchronized
        fun clear() {
            canceledWindowIds.clear()
            pendingPayloads.clear()
            registeredWindowId = null
            currentWindowId = ""
        }
    }
}
