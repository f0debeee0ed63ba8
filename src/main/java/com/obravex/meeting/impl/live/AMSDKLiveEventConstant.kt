/*
 * Holds the string names of live-module events: failures to parse connect, detail, message and
 * watermark data, plus events for received connects, list messages, watermark notices, detail
 * updates and watermark changes.
 */
package com.obravex.meeting.impl.live

object AMSDKLiveEventConstant {

    const val parseConnectMsgFailed = "parseConnectMsgFailed"

    const val parseLiveDetailFailed = "parseLiveDetailFailed"

    const val parseLiveMessageFailed = "parseLiveMessageFailed"

    const val parseWaterMarkFailed = "parseWaterMarkFailed"

    const val receiveConnectEvent = "receiveConnectEvent"

    const val receiveListMessage = "receiveListMessage"

    const val receiveWaterMarkNotify = "receiveWaterMarkNotify"

    const val updateLiveDetail = "updateLiveDetail"

    const val modifyWaterMark = "modifyWaterMark"
}
