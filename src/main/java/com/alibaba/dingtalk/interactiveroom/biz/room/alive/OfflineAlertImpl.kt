package com.alibaba.dingtalk.interactiveroom.biz.room.alive

import android.os.Handler
import android.os.Looper
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.dingtalk.interactiveroom.biz.bean.AlertReqObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.AlertRspObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.ApnBizTypeEnum
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomTypeEnum
import com.alibaba.dingtalk.interactiveroom.biz.room.base.RoomBaseImpl
import com.alibaba.dingtalk.interactiveroom.biz.room.data.IRoomDataCenter
import com.alibaba.dingtalk.interactiveroom.rpc.RoomRpc
import com.alibaba.dingtalk.interactiveroom.util.RoomTraceUtils
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.lifecycle.APPStateListener
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import java.util.UUID

/**
 * While started, leaving the app counts as leaving the seat: after the room's leave-alert interval
 * the server pushes a leave alert, after its full-leave interval the member quits the room.
 * Coming back cancels both. An interval of zero or less (the room gives none) schedules nothing.
 */
class OfflineAlertImpl(private val dataCenter: IRoomDataCenter) : IOfflineAlert {
    companion object {
        private const val TAG = "OfflineAlertImpl"
    }

    private val handler = Handler(Looper.getMainLooper())

    private val roomBase = RoomBaseImpl(dataCenter)

    private val alertRunnable = Runnable { sendAlert() }

    private val quitRunnable = Runnable {
        RoomTraceUtils.traceStrings(TAG, "offline too long, quit")
        roomBase.quitRoom(QuitRoomTypeEnum.Offline)
    }

    private val appStateListener = object : APPStateListener {
        override fun onEnterForeground() {
            cancel()
        }

        override fun onEnterBackground() {
            schedule()
        }
    }

    override fun start() {
        lifecycleMonitor()?.registerAppStateListener(appStateListener)
    }

    override fun stop() {
        lifecycleMonitor()?.unregisterAppStateListener(appStateListener)
        cancel()
    }

    private fun lifecycleMonitor(): LifecycleMonitor? = Doraemon.getArtifact("LIFECYCLE") as? LifecycleMonitor

    private fun schedule() {
        val room = dataCenter.getMatchedRoom() ?: return
        cancel()
        val alertSeconds = room.getOfflineAlertIntervalSeconds()
        if (alertSeconds > 0) {
            handler.postDelayed(alertRunnable, alertSeconds * 1000)
        }
        val quitSeconds = room.getOfflineIntervalSeconds()
        if (quitSeconds > 0) {
            handler.postDelayed(quitRunnable, quitSeconds * 1000)
        }
    }

    private fun cancel() {
        handler.removeCallbacks(alertRunnable)
        handler.removeCallbacks(quitRunnable)
    }

    private fun sendAlert() {
        val room = dataCenter.getMatchedRoom() ?: return
        val req = AlertReqObject()
        req.roomEntityId = room.entityId
        req.roomId = room.roomId
        req.apnBiz = ApnBizTypeEnum.LeaveAlert.type
        req.rpcUuid = UUID.randomUUID().toString()
        RoomTraceUtils.traceStrings(TAG, "leave alert entityId:" + room.entityId)
        RoomRpc.alert(req, object : ApiEventListener<AlertRspObject> {
            override fun onDataReceived(data: AlertRspObject?) {
            }

            override fun onException(code: String?, message: String?) {
                RoomTraceUtils.traceStrings(TAG, "leave alert exception, code:$code, reason:$message")
            }

            override fun onProgress(data: Any?, progress: Int) {
            }
        })
    }
}
