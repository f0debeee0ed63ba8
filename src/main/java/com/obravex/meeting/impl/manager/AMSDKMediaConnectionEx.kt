/*
 * Extension functions on the media connection. startRemotePlay and stopRemotePlay send a monitor
 * event and then toggle video streaming by client uuid. For internal clients, they skip the call
 * when the stream is already in the wanted state. getFormatMediaStatus requests instant stats and
 * regroups the reports into one JSON object: "ssrc" reports go into "audio" and "video" arrays
 * with direction flags, and "VideoBwe" goes under its own name. The result is delivered through
 * AMSDKSchedulerUtils.schedule.
 */
package com.obravex.meeting.impl.manager

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.obravex.mediasdk.connection.AMRTCMediaConnection
import com.obravex.mediasdk.connection.AMRTCStatsCallback
import com.obravex.mediasdk.connection.AMRTCStatsReport
import com.obravex.meeting.api.AMSDKMediaStatusCallBack
import com.obravex.meeting.api.member.AMSDKMeetingClient
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.loggor.AMSDKMonitor
import com.obravex.meeting.impl.member.AMSDKInternalMeetingClient
import com.obravex.meeting.impl.utils.AMSDKSchedulerUtils

private const val logTag = "MediaConnectionEx"

/**
 * 停止远端视频的播放
 * @receiver AMRTCMediaConnection
 * @param client AMSDKMeetingClient
 */
fun AMRTCMediaConnection.stopRemotePlay(client: AMSDKMeetingClient) {
    // Clients that are not internal cannot report their streaming state, so streaming is always
    // turned off for them.
    val internalMember = (client as? AMSDKInternalMeetingClient)
    // The stream id is used only for the monitor event and falls back to the uuid.
    val streamId = internalMember?.getMediaStream()?.streamId ?: client.uuid
    AMSDKMonitor.event("conference", "disableVideo",
            mapOf<String, String?>("remoteStreamId" to streamId))
    if (internalMember == null) {
        //未转换成功
        streamVideo(client.uuid, false)
    } else {
        // Stops only when the client is currently streaming, so a redundant call is avoided.
        if (internalMember.isVideoStreaming()) {
            streamVideo(client.uuid, false)
        }
    }
}

/**
 * 开始让远端视频流播放
 * @receiver AMRTCMediaConnection
 * @param client AMSDKMeetingClient
 */
fun AMRTCMediaConnection.startRemotePlay(client: AMSDKMeetingClient) {
    val internalMember = (client as? AMSDKInternalMeetingClient)
    val streamId = internalMember?.getMediaStream()?.streamId ?: client.uuid
    AMSDKMonitor.event("conference", "enableVideo",
            mapOf<String, String?>("remoteStreamId" to streamId))
    if (internalMember == null) {
        //未转换成功
        streamVideo(client.uuid, true)
    } else {
        // Starts only when the client is not already streaming.
        if (!internalMember.isVideoStreaming()) {
            streamVideo(client.uuid, true)
        }
    }
}

/**
 * The receiver is nullable. With a null connection nothing is requested and the callback is never
 * invoked.
 */
fun AMRTCMediaConnection?.getFormatMediaStatus(callback: AMSDKMediaStatusCallBack) {
    this?.getInstantStatusForMedia(object : AMRTCStatsCallback {
        override fun onCompleted(status: Boolean, reports: Array<AMRTCStatsReport>?) {
            // A failed request or an empty report list yields onCompleted(false, null).
            if (status && reports!!.isNotEmpty()) {
                val result = JSONObject()
                //将java数组转成json数组
                reports.forEach { report: AMRTCStatsReport ->
                    if (TextUtils.equals("ssrc", report.type)) {
                        val item = JSONObject()
                        item.copyStatsValues(report.values)
                        val mediaType = item.getString("mediaType")
                        if (TextUtils.equals("audio", mediaType)) {
                            // bytesSent marks a sending stream; otherwise bytesRecv marks a
                            // receiving one. A report with both keys gets only sendAudio.
                            if (item.containsKey("bytesSent")) {
                                item.put("sendAudio", true)
                            } else if (item.containsKey("bytesRecv")) {
                                item.put("receiveAudio", true)
                            }
                            // Appends to the existing array or creates one, so two audio ssrc
                            // reports end up as audio: [item1, item2].
                            var audio = result["audio"]
                            var jsonArray: JSONArray? = null
                            if (audio is JSONArray) {
                                jsonArray = audio
                            }
                            if (jsonArray == null) {
                                jsonArray = JSONArray()
                            }
                            jsonArray.add(item)
                            result["audio"] = jsonArray
                        } else if (TextUtils.equals("video", mediaType)) {
                            // Video reports only get a receive flag; there is no send marker for
                            // video.
                            if (item.containsKey("bytesRecv")) {
                                item.put("receiveVideo", true)
                            }
                            var video = result["video"]
                            var jsonArray: JSONArray? = null
                            if (video is JSONArray) {
                                jsonArray = video
                            }
                            if (jsonArray == null) {
                                jsonArray = JSONArray()
                            }
                            jsonArray.add(item)
                            result["video"] = jsonArray
                        }
                    } else if ("VideoBwe" == report.type) {
                        val item = JSONObject()
                        item.copyStatsValues(report.values)
                        result[report.type] = item
                    }
                }
                AMSDKLogger.info(logTag) {
                    "getMediaStats ${JSON.toJSONString(result)}"
                }
                // The result is handed off through the scheduler instead of being delivered inside
                // the stats callback.
                AMSDKSchedulerUtils.schedule({
                    callback.onCompleted(true, result)
                })
            } else {
                AMSDKSchedulerUtils.schedule({
                    callback.onCompleted(false, null)
                })
            }
        }
    })
}

/**
 * Copies each name/value pair into the object. For duplicate names the last value wins, and a null
 * array leaves the object empty.
 */
private fun JSONObject.copyStatsValues(values: Array<AMRTCStatsReport.AMRTCValue>?) {
    values?.forEach {
        this[it.name] = it.value
    }
}
