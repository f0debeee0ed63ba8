/*
 * Measures how late received messages arrive and reports the results through AppMonitorService.
 * For each batch, monitorMsgArrive keeps only online and offline received messages. It computes
 * each message's delay as current time minus creation time and commits that delay. It then counts
 * the message into cumulative buckets and raises an alarm when the delay crosses a configurable
 * threshold. Finally it commits one aggregate for online messages and one for offline messages.
 * Thresholds and the enable switch come from ConfigSettingService, with hard-coded defaults when
 * the service is absent. When monitoring is disabled, messages are only logged.
 */
package com.alibaba.wukong.im.adapter.utils

import com.alibaba.android.ark.AIMMsgSourceType
import com.alibaba.android.ark.AIMNewMessage
import com.alibaba.wukong.im.adapter.service.AppMonitorService
import com.alibaba.wukong.im.adapter.service.ConfigSettingService
import com.alibaba.wukong.im.base.TraceUtil
import com.alibaba.wukong.im.context.IMModule

object AppMonitorUtils {
    private const val msgModule = "impaas_msg"
    private const val arrivalRate = "arrival_rate"
    private const val arrivalRateOffline = "arrival_rate_offline"
    private const val arrivalDelay = "arrival_delay"
    private const val arrivalDelayAlarm = "arrival_delay_alarm"
    private const val arrivalDelayOffline = "arrival_delay_offline"
    private const val arrivalDelayOfflineAlarm = "arrival_delay_offline_alarm"

    fun monitorMsgArrive(msgList: List<AIMNewMessage>) {
        // When disabled, every message in the batch is logged, whatever its source type.
        if (!isMsgMonitorEnabled()) {
            for (aimNewMessage in msgList) {
                TraceUtil.logInfoTagged(
                    msgModule,
                    "${msgModule} monitorMsgArrive cid: ${aimNewMessage.msg.cid} mid: ${aimNewMessage.msg.mid} msgType: ${aimNewMessage.type} msgTime: ${aimNewMessage.msg.createdAt}, curTime: ${System.currentTimeMillis()}"
                )
            }
            return
        }
        // Without a monitor service nothing is reported or logged for the batch.
        val appMonitorService = IMModule.getInstance().getService(AppMonitorService::class.java) ?: return
        // Buckets are cumulative "under N ms" counts, so a 500 ms online message increments all
        // four online buckets.
        var onlineTotal = 0L
        var offlineTotal = 0L
        var delay1 = 0L
        var delay3 = 0L
        var delay10 = 0L
        var delay30 = 0L
        var delay60 = 0L
        var delay180 = 0L
        var delay300 = 0L
        // Only received (online or offline) messages are measured
        for (aimNewMessage in msgList.asSequence().filter { aimNewMessage -> aimNewMessage.type == AIMMsgSourceType.SOURCE_TYPE_RECV_ONLINE || aimNewMessage.type == AIMMsgSourceType.SOURCE_TYPE_RECV_OFFLINE }) {
            var delay = TimeUtils.getCurrentTime() - aimNewMessage.msg.createdAt
            // Real-time needs an online source and a raw delay under 15000 ms. An online message
            // 20 s late is committed under the offline delay event but still counted in the online
            // buckets.
            val isRealTimeMsg = aimNewMessage.type == AIMMsgSourceType.SOURCE_TYPE_RECV_ONLINE && (delay < 15000)
            // A negative delay, from clock skew, is clamped to 0, so the message lands in every
            // bucket of its kind.
            if (delay < 0) {
                TraceUtil.logWarnTagged(msgModule, "Msg delay is negative, curTime:${TimeUtils.getCurrentTime()}, msgTime:${aimNewMessage.msg.createdAt}")
                delay = 0L
            }
            TraceUtil.logInfoTagged(
                msgModule,
                "${msgModule} msgTime: ${aimNewMessage.msg.createdAt}, sysTime: ${System.currentTimeMillis()}, curTime: ${TimeUtils.getCurrentTime()}"
            )
            appMonitorService.commitCount(msgModule, if (isRealTimeMsg) arrivalDelay else arrivalDelayOffline, delay)
            if (aimNewMessage.type == AIMMsgSourceType.SOURCE_TYPE_RECV_OFFLINE) {
                offlineTotal++
                if (delay < 60000) {
                    delay60++
                }
                if (delay < 180000) {
                    delay180++
                }
                if (delay < 300000) {
                    delay300++
                }
                // The threshold is re-read from config for each message. With the default of
                // 600000 ms, a 720000 ms delay triggers an alarm whose value is 720000 / 60000 =
                // "12".
                if (delay >= getOfflineDelayThreshold()) {
                    val info = HashMap<String, String>(2).apply {
                        put("mid", aimNewMessage.msg.mid)
                        put("cid", aimNewMessage.msg.cid)
                        put("msgTime", aimNewMessage.msg.createdAt.toString())
                    }
                    // Offline delay is reported in minutes
                    appMonitorService.alarmFail(
                        msgModule,
                        arrivalDelayOfflineAlarm,
                        "${delay / 60000}",
                        "offline msg delay",
                        info
                    )
                    TraceUtil.logWarnTagged(msgModule, "offline msg delay: $info")
                }
            } else {
                onlineTotal++
                if (delay < 1000) {
                    delay1++
                }
                if (delay < 3000) {
                    delay3++
                }
                if (delay < 10000) {
                    delay10++
                }
                if (delay < 30000) {
                    delay30++
                }
                // With the default of 10000 ms, a 12500 ms delay triggers an alarm whose value is
                // 12500 / 1000 = "12".
                if (delay >= getOnlineDelayThreshold()) {
                    val info = HashMap<String, String>(2).apply {
                        put("mid", aimNewMessage.msg.mid)
                        put("cid", aimNewMessage.msg.cid)
                        put("msgTime", aimNewMessage.msg.createdAt.toString())
                    }
                    // Online delay is reported in seconds
                    appMonitorService.alarmFail(
                        msgModule,
                        arrivalDelayAlarm,
                        "${delay / 1000}",
                        "online msg delay",
                        info
                    )
                    TraceUtil.logWarnTagged(msgModule, "online msg delay: $info")
                }
            }
        }
        // A batch with no received messages commits no aggregate.
        if (onlineTotal > 0 || offlineTotal > 0) {
            if (onlineTotal > 0) {
                val measures = HashMap<String, Long>(5).apply {
                    put("total", onlineTotal)
                    put("arrival_1_sec", delay1)
                    put("arrival_3_sec", delay3)
                    put("arrival_10_sec", delay10)
                    put("arrival_30_sec", delay30)
                }
                appMonitorService.commitCount(msgModule, arrivalRate, measures)
            }
            if (offlineTotal > 0) {
                val measures = HashMap<String, Long>(4).apply {
                    put("total_offline", offlineTotal)
                    put("arrival_60_sec_offline", delay60)
                    put("arrival_180_sec_offline", delay180)
                    put("arrival_300_sec_offline", delay300)
                }
                appMonitorService.commitCount(msgModule, arrivalRateOffline, measures)
            }
        }
    }

    /**
     * Falls back to 10000 ms when the service is absent or returns null.
     */
    private fun getOnlineDelayThreshold(): Long {
        return IMModule.getInstance().getService(ConfigSettingService::class.java)?.getLong(
            "online_delay_threshold_to_alarm",
            10000L
        ) ?: 10000L
    }

    /**
     * Falls back to 600000 ms when the service is absent or returns null.
     */
    private fun getOfflineDelayThreshold(): Long {
        return IMModule.getInstance().getService(ConfigSettingService::class.java)?.getLong(
            "offline_delay_threshold_to_alarm",
            600000L
        ) ?: 600000L
    }

    /**
     * Monitoring stays enabled unless config explicitly turns it off.
     */
    private fun isMsgMonitorEnabled(): Boolean {
        return IMModule.getInstance().getService(ConfigSettingService::class.java)?.getBoolean(
            "enable_upload_im_msg_monitor",
            true
        ) ?: true
    }
}
