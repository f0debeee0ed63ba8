/*
 * Stands between the meeting SDK and the UI's listeners. Each overridden meeting callback is
 * logged, sometimes recorded as a progress marker, and then passed to every registered listener in
 * the order they were added. Errors, meeting finish, and the start and end of a rejoin produce
 * progress markers. The rejoining flag links the start of a rejoin to its end across separate
 * status calls. The listener list is a CopyOnWriteArrayList, so listeners may register or
 * unregister from any thread or from within a callback without breaking a loop in progress.
 */
package com.alibaba.alimeeting.uisdk.floating

import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.obravex.meeting.api.AMSDKErrorCode
import com.obravex.meeting.api.AMSDKFinishCode
import com.obravex.meeting.api.AMSDKMeetingCallBack
import com.obravex.meeting.api.AMSDKMeetingStatus
import com.obravex.meeting.api.AMSDKShareScreenStatus
import com.obravex.meeting.api.member.AMSDKClientListEvent
import com.obravex.meeting.api.member.AMSDKMeetingClient
import com.obravex.meeting.api.member.AMSDKStatusEvent
import java.util.concurrent.CopyOnWriteArrayList

private const val TAG = "MeetingCallbackProxy"
class MeetingCallbackProxy: AMSDKMeetingCallBack() {
    /**
     * Set when a rejoin starts and cleared by the next JOINED status. It is what tells a join that
     * ends a rejoin apart from the first join.
     */
    var rejoining = false

    /**
     * A listener added twice gets every event twice, and removeCallback removes one entry per
     * call.
     */
    var callbacks: MutableList<AMSDKMeetingCallBack> = CopyOnWriteArrayList()

    /**
     * 添加回调
     */
    fun addCallback(callback: AMSDKMeetingCallBack?) {
        if (callback != null) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: AMSDKMeetingCallBack?) {
        if (callback != null) {
            callbacks.remove(callback)
        }
    }

    fun clearCallbacks() {
        callbacks.clear()
    }

    override fun onChannelMessage(content: String) {
        callbacks.forEach { callback ->
            callback.onChannelMessage(content)
        }
    }

    override fun onClientListChange(clientList: List<AMSDKMeetingClient>, event: AMSDKClientListEvent) {
        MeetingLogger.logInfo(
            TAG,
            "onClientListChange = " + clientList.size + "," + event.toString()
        )
        callbacks.forEach { callback ->
            callback.onClientListChange(clientList, event)
        }
    }

    override fun onClientStatusChange(client: AMSDKMeetingClient, event: AMSDKStatusEvent) {
        MeetingLogger.logInfo(
            TAG,
            "onClientStatusChange = " + client.name + "," + event.name
        )
        callbacks.forEach { callback ->
            callback.onClientStatusChange(client, event)
        }
    }

    /**
     * The progress marker is recorded before any listener runs, so it is kept even if a listener
     * throws.
     */
    override fun onError(code: AMSDKErrorCode, message: String?) {
        MeetingLogger.logError(TAG, "onError = $code,$message")
        AMUISDKLogger.recordProgress("meeting.ui.error")
        callbacks.forEach { callback ->
            callback.onError(code, message)
        }
    }

    override fun onMeetingFinish(finishCode: AMSDKFinishCode, message: String?) {
        MeetingLogger.logInfo(TAG, "onMeetingFinish = $finishCode,$message")
        AMUISDKLogger.recordProgress("meeting.ui.finished")
        callbacks.forEach { callback ->
            callback.onMeetingFinish(finishCode, message)
        }
    }

    override fun onMeetingJoined() {
        MeetingLogger.logInfo(TAG, "onMeetingJoined")
        callbacks.forEach { callback ->
            callback.onMeetingJoined()
        }
    }

    override fun onMeetingStatusChange(status: AMSDKMeetingStatus) {
        super.onMeetingStatusChange(status)
        MeetingLogger.logInfo(TAG, "onMeetingStatusChange")
        // Example: the sequence JOINED, REJOINING, REJOINING, JOINED records meeting.ui.rejoining
        // twice and meeting.ui.rejoined once. The first JOINED records nothing because no rejoin
        // was pending.
        if (status == AMSDKMeetingStatus.STATUS_REJOINING) {
            rejoining = true
            AMUISDKLogger.recordProgress("meeting.ui.rejoining")
        } else if (status == AMSDKMeetingStatus.STATUS_JOINED && rejoining) {
            AMUISDKLogger.recordProgress("meeting.ui.rejoined")
            rejoining = false
        }
        // Listeners are called after the flag is updated. A listener that reads rejoining during
        // the JOINED that ends a rejoin therefore already sees false.
        callbacks.forEach { callback ->
            callback.onMeetingStatusChange(status)
        }
    }

    override fun onStreamStatusChange(client: AMSDKMeetingClient, isStopped: Boolean) {
        MeetingLogger.logInfo(
            TAG,
            "onStreamStatusChange = " + client.name + "," + isStopped
        )
        callbacks.forEach { callback ->
            callback.onStreamStatusChange(client, isStopped)
        }
    }

    override fun onShareScreenStatusChange(status: AMSDKShareScreenStatus) {
        MeetingLogger.logInfo(TAG, "onShareScreenStatusChange = ${status.name}")
        callbacks.forEach { callback ->
            callback.onShareScreenStatusChange(status)
        }
    }

    override fun onShareScreenError(code: String, message: String?) {
        MeetingLogger.logInfo(
            TAG,
            "onShareScreenError = $code : $message"
        )
        callbacks.forEach { callback ->
            callback.onShareScreenError(code, message)
        }
    }

}
