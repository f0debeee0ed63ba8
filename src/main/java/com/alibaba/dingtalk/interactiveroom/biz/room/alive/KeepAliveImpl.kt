/*
 * Sends keep-alive RPCs for the room the data center currently matches, using that room's interval
 * raised to at least 60 seconds. At most one request is in flight: a synchronized check sets a
 * volatile flag, and both RPC callbacks clear it. An expired-session error code reports a room
 * leave through the data center callback. A missing room makes the sender stop itself. On
 * reconnect, a request goes out at once if a full period has passed since the last one was sent.
 */
package com.alibaba.dingtalk.interactiveroom.biz.room.alive

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dingtalk.interactiveroom.biz.bean.KeepAliveReqObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.KeepAliveRspObject
import com.alibaba.dingtalk.interactiveroom.biz.room.data.IRoomDataCenter
import com.alibaba.dingtalk.interactiveroom.rpc.RoomRpc
import com.alibaba.dingtalk.interactiveroom.util.RoomTraceUtils
import kotlin.math.max

class KeepAliveImpl(private val dataCenter: IRoomDataCenter) : AbsKeepAlive() {
    companion object {
        private const val TAG = "KeepAliveImpl"

        private const val MIN_PERIOD_SECONDS = 60L

        private const val EXPIRED_CODE = "1001"
    }

    /**
     * Set when a request is issued, not when it succeeds. It starts at 0, so the first reconnect
     * with a positive period always sends.
     */
    private var lastKeepAliveTime = 0L

    @Volatile
    private var keepAliveOngoing = false

    override fun getPeriodSeconds(): Long {
        // Example: an interval of 30 gives 60 and 90 gives 90. An interval of 0, or no matched
        // room, gives 0, which makes start schedule nothing.
        val period = dataCenter.getMatchedRoom()?.getKeepAliveIntervalSeconds() ?: 0L;
        return if (period > 0) {
            max(period, MIN_PERIOD_SECONDS)
        } else {
            period
        }
    }

    override fun sendKeepAlive() {
        val room = dataCenter.getMatchedRoom();
        if (room != null) {
            val req = KeepAliveReqObject()
            req.roomEntityId = room.entityId;
            req.roomId = room.roomId;

            RoomTraceUtils.traceStrings(TAG, "keepAlive entityId:" + req.roomEntityId + ", roomId:" + req.roomId)

            // An offline tick leaves lastKeepAliveTime unchanged, which lets onConnected catch up
            // once the connection returns.
            if (!AndTools.isNetworkConnected(null)) {
                RoomTraceUtils.traceStrings(TAG, "keepAlive return, network not connected")
                return
            }

            // Scheduled ticks and onConnected may call this from different threads, and the lock
            // lets only one of them set the flag and send.
            synchronized(this) {
                if (keepAliveOngoing) {
                    RoomTraceUtils.traceStrings(TAG, "keepAlive return, keep alive ongoing")
                    return;
                }

                keepAliveOngoing = true
            }
            RoomRpc.keepAlive(req, object : ApiEventListener<KeepAliveRspObject> {
                override fun onDataReceived(data: KeepAliveRspObject?) {
                    RoomTraceUtils.traceStrings(TAG, "keepAlive success")
                    keepAliveOngoing = false
                }

                override fun onException(code: String?, message: String?) {
                    RoomTraceUtils.traceStrings(TAG, "keepAlive exception, code:$code, reason:$message")
                    // In StudyRoomImpl the leave callback runs leaveRoom, which in turn stops this
                    // keep-alive.
                    if (EXPIRED_CODE == code) {
                        dataCenter.getCallback()?.onRoomLeave(room);
                    }
                    keepAliveOngoing = false
                }

                override fun onProgress(data: Any?, progress: Int) {
                }
            });

            updateLastKeepAliveTime();
        } else {
            // With no matched room there is nothing to keep alive, so the schedule and the
            // listener are torn down.
            stop()
        }
    }

    private fun updateLastKeepAliveTime() {
        lastKeepAliveTime = AndTools.currentTimeMillis();
    }

    override fun onConnected() {
        super.onConnected()
        RoomTraceUtils.traceStrings(TAG, "onLwpConnected")
        val period = getPeriodSeconds();
        // Example: with a period of 60 and the last request 75 s ago, 75000 > 60000, so a request
        // is sent now instead of waiting for the next tick.
        if (period > 0 && (AndTools.currentTimeMillis() - lastKeepAliveTime > period * 1000)) {
            sendKeepAlive()
        }
    }
}
