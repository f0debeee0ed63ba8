/*
 * Keeps one OkHttp WebSocket to the meeting signaling server, sends JSON messages over it and
 * passes what it receives either to per-request callbacks or to the registered observers. start()
 * resets state and calls connect(). connect() builds the request and opens the socket, and the
 * inner listener then drives the rest: onOpen marks the channel connected, onMessage routes
 * replies, and onFailure and onClosed decide whether to reconnect. Outgoing messages get a
 * requestId that is stored in pendingCallbacks, and onMessage matches the reply by that id. A
 * self-rescheduling heartbeat loop sends a keepalive only while connected and at most once per 30
 * seconds.
 */
package com.obravex.meeting.impl.status

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.loggor.AMSDKMonitor
import com.obravex.meeting.impl.utils.AMSDKSchedulerUtils
import com.obravex.meeting.impl.utils.json
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * selfMemberUuid is sent as the "from" sessionId in every outgoing message. meetingToken is only
 * placed in the heartbeat body.
 */
internal class AMSDKWebSocketMessageChannel(
    /**
     * 用来创建 websocket 连接的 http client, 由外部传入
     */
    private val httpClient: OkHttpClient?,
    /**
     * websocket 的连接地址
     */
    private val serverUrl: String?,
    private val selfMemberUuid: String,
    private val meetingToken: String? = null,
    /**
     * 构造连接请求时添加的 http 头
     */
    private val additionHeaders: Map<String, String>?
) : AMSDKInternalMessageChannel {
    init {
        AMSDKLogger.debug(logTag) { "create websocket message channel" }
    }

    /**
     * Set by connect() and cleared by stop(). While it is null, every send method does nothing,
     * and sendMessage with a body returns null.
     */
    private var webSocket: WebSocket? = null

    /**
     * websocket 连接状态, true=已连接
     */
    private var connected = false

    /**
     * 由 #stop 方法的参数 needAutoReconnect 设置, 为 true 时,
     * 连接以 1..3999 以外的 code 关闭后会通知各观察者
     */
    private var reconnectEnabled = true

    /**
     * 观察者列表, 可能存在频繁对列表进行遍历和修改操作的场景,
     * 所以本列表采用 Collections.synchronizedCollection(LinkedHashSet) 方式
     * 使用同步列表, 方便对列表进行遍历和修改操作
     */
    private var observers: MutableCollection<AMSDKChannelObserver> =
        Collections.synchronizedCollection(
            LinkedHashSet()
        )

    /**
     * 标记自动重连功能开关状态
     * true (default) - 会持续尝试自动重连
     * false - 不再尝试自动重连
     */
    private var running = true

    /**
     * 待回调请求列表
     */
    private var pendingCallbacks: HashMap<String, AMSDKMessageCallBack> =
        HashMap()

    /**
     * 控制心跳消息发送开关
     * true - 正常发送心跳消息
     * false - 不再发送心跳消息
     */
    private var heartBeatEnabled = true

    /**
     * 上一次发送心跳的时间戳
     */
    @Volatile
    private var lastHeartBeatTime = 0L

    /**
     * 标识当前会议重连次数
     */
    private var reconnectCount = 0
    /**
     * Returns null when serverUrl is null, without telling observers. An exception from
     * Request.Builder.url (an unparsable URL) or from header() is caught and reported to observers
     * as a disconnect instead.
     */
    private fun buildRequest(): Request? {
        var request: Request? = null
        try {
            serverUrl?.let {
                val requestBuilder: Request.Builder =
                    Request.Builder().url(it)
                additionHeaders?.let { map ->
                    for ((key, value) in map) {
                        requestBuilder.header(key, value)
                    }
                }
                request = requestBuilder.build()
            }
        } catch (e: Exception) {
            // Observers are told through onDisconnect with the bad URL in the reason, and
            // connect() then skips opening a socket.
            observers.forEach {
                it.onDisconnect("server url is wrong $serverUrl")
            }
            return null
        }

        return request
    }

    //region AMSDKInternalMessageChannel#addChannelObserver
    override fun addChannelObserver(channelObserver: AMSDKChannelObserver?) {
        // Backed by a LinkedHashSet, so the contains check only avoids the debug log for an
        // observer that is already registered. Null is ignored.
        if (channelObserver != null && !observers.contains(channelObserver)) {
            AMSDKLogger.debug(logTag) { "addChannelObserver $channelObserver" }
            observers.add(channelObserver)
        }
    }
    //endregion
    //region AMSDKInternalMessageChannel#removeChannelObserver
    override fun removeChannelObserver(channelObserver: AMSDKChannelObserver?) {
        AMSDKLogger.debug(logTag) { "removeChannelObserver $channelObserver" }
        if (channelObserver != null) {
            observers.remove(channelObserver)
        }
    }
    //endregion
    // region AMSDKInternalMessageChannel#start

    override fun start() {
        // Records the start of a signaling attempt with the server host as extra data. onOpen
        // records success for the same key, and the failure path in onFailure records failure for
        // it.
        AMSDKMonitor.recordStart(
            "meeting.meetingSignaling",
            extra = mapOf(
                "meetingDomain" to extractHost(
                    serverUrl
                )
            )
        )
        // Setting running back to true lets onFailure retry again after an earlier stop().
        running = true
        // 重置当前会议重连次数
        reconnectCount = 0
        connect()
    }

    private fun extractHost(url: String?): String {
        if (url == null) return ""

        return try {
            val uri = Uri.parse(url)
            uri.getHost() ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Opens a new socket without resetting reconnectCount or running. It is called from onFailure,
     * from onClosed and by outside callers.
     */
    override fun reconnect() {
        connect()
    }

    /**
     * 依据配置构造 Request 对象, 创建 websocket 对象
     */
    private fun connect() {

        AMSDKLogger.info(logTag) {
            "start connect $serverUrl"
        }

        // Observers are notified here, but the code goes on. The safe call on httpClient below
        // means no socket is created.
        if (httpClient == null) {
            observers.forEach {
                it.onDisconnect("okhttp client not set")
            }
        }

        // 构造连接请求
        val realUrl = buildRequest()
        if (realUrl != null) {
            // newWebSocket returns at once and connects in the background. A fresh listener is
            // passed each time, and its callbacks report the outcome.
            webSocket = httpClient?.newWebSocket(realUrl, AMSDKWebSocketListenerImpl())
        }
    }
    //endregion

    // region reportReceivedMessage
    private fun reportReceivedMessage(wsMessage: AMSDKWSMessageResponse) {
        // The monitor event prefers body over data and falls back to "" when both are null.
        val map = hashMapOf(
            "msgContent" to (wsMessage.body ?: wsMessage.data ?: ""),
            "level" to "info"
        )
        AMSDKMonitor.event("conference", "receiveMeetingCallback", map)
    }

    /**
     * websocket 连接成功, 标记连接状态并通知各观察者
     */
    private fun notifyConnected() {
        connected = true
        // Iterating over a copy lets an observer add or remove observers inside onConnected
        // without changing the collection during iteration.
        observers.toList().forEach {
            it.onConnected()
        }
    }

    // endregion
    //region AMSDKInternalMessageChannel
    override fun resumeHeartBeat() {
        // Each call starts a new loop. Because of the lastHeartBeatTime check, a second loop does
        // not send a second keepalive within the same 30 second window.
        heartBeatEnabled = true
        startLoopForHeartBeat()
    }

    override fun sendMessage(body: AMSDKChannelMsgBody, cb: AMSDKMessageCallBack?): String? {

        // The messageId is unique to this send and is what the method returns. Replies are matched
        // by requestId, not by this id.
        val messageId = UUID.randomUUID().toString()

        // A caller-supplied requestId is reused, so a body sent as a response keeps the id of the
        // request it answers.
        val requestId = body.requestId ?: UUID.randomUUID().toString()

        webSocket?.let {
            val jsonString = json {
                // Response messages carry a fixed responseCode of 200 in addition to the normal
                // fields.
                if (body.isResponse) {
                    put("response", true)
                    put("responseCode", 200)
                }
                put("messageType", body.eventCode)
                put("messageId", messageId)
                put("requestId", requestId)
                put("topic", body.topic)
                put("from", build {
                    put("sessionId", selfMemberUuid)
                    put("sdkType", "android_mobile")
                    put("version", "1.2.2.7")
                    put("deviceModel", deviceModel)
                })
                put("to", build {
                    put("sessionId", "system")
                })
                put("body", body.content)
            }.toJSONString()
            AMSDKMonitor.event(
                "conference",
                "sendMessage",
                mapOf("msgContent" to jsonString, "level" to "info")
            )
            // The callback is stored before the size check below. If that check drops the message,
            // the entry stays until a reply with the same requestId arrives or stop() clears the
            // map.
            cb?.let {
                synchronized(pendingCallbacks) { pendingCallbacks[requestId] = it }
                AMSDKLogger.debug(logTag) {
                    "sendVcMsg for callback:$jsonString"
                }
            } ?: AMSDKLogger.debug(logTag) {
                "sendVcMsg no callback:$jsonString"
            }
            // 14680064 is 14 * 1024 * 1024, the same value as maxMessageBytes. queueSize() counts
            // bytes already waiting and is added to the character length of the new text. For
            // example, 14,000,000 queued plus 700,000 gives 14,700,000, so that message is logged
            // and dropped.
            if (it.queueSize() + jsonString.length < 14680064) {
                it.send(jsonString)
            } else {
                AMSDKLogger.errorWithoutThrowable(logTag) {
                    "sendVcMsg failed, message queue too large, $jsonString"
                }
            }
            // The id is returned whether or not the size check let the message through.
            return messageId
        }

        // Reached only when no socket exists, that is before connect() or after stop(). The
        // callback is then never stored.
        return null
    }

    override fun sendMessage(msg: String) {
        AMSDKLogger.debug(logTag) {
            "sendVcMsg:$msg"
        }
        webSocket?.let {
            if (it.queueSize() + msg.length < 14680064) {
                it.send(msg)
            } else {
                AMSDKLogger.errorWithoutThrowable(logTag) {
                    "sendVcMsg failed, message queue too large, $msg"
                }
            }
        }
    }

    /**
     * Same size rule as the sendMessage methods, but it logs only the length, because the
     * heartbeat text carries the meeting token.
     */
    private fun sendMessageNoLog(json: String) {
        webSocket?.let {
            if (it.queueSize() + json.length < 14680064) {
                it.send(json)
            } else {
                // 心跳消息含会议 token, 不输出消息内容
                AMSDKLogger.errorWithoutThrowable(logTag) {
                    "sendVcMsg failed, message queue too large, length: ${json.length}"
                }
            }
        }
    }

    private fun startLoopForHeartBeat() {
        // Returning here without scheduling is the only way the loop ends. A later resumeHeartBeat
        // starts a new one.
        if (!heartBeatEnabled) {
            return
        }

        val now = System.currentTimeMillis()

        // lastHeartBeatTime starts at 0, so the first tick while connected sends at once. Ticks
        // while disconnected send nothing, but the loop keeps going.
        if (now - lastHeartBeatTime >= heartBeatIntervalMillis && connected) {
            lastHeartBeatTime = now

            val requestId = UUID.randomUUID().toString()
            val json = json {
                put("body", build {
                    put("type", "keepalive")
                    put("token", meetingToken)
                    put("version", "1.2.2.7")
                })
                put("bornTime", System.currentTimeMillis())
                put("from", build {
                    put("clientType", "mediaSDK")
                    put("sessionId", selfMemberUuid)
                    put("version", "1.2.2.7")
                })
                put("messageId", UUID.randomUUID().toString())
                put("messageType", "info")
                put("requestId", requestId)
                put("to", build {
                    put("sessionId", "system")
                })
                put("topic", "media")
                put("traceId", requestId)
                put("version", "1.2.2.7")
            }.toJSONString()
            sendMessageNoLog(json)
        }
        // Rescheduled every 30 seconds whether or not a keepalive was sent.
        AMSDKSchedulerUtils.schedule({
            startLoopForHeartBeat()
        }, heartBeatIntervalMillis)
    }

    override fun stop(needAutoReconnect: Boolean) {
        // needAutoReconnect only controls whether onClosed notifies observers. The close code 4999
        // used below lies outside 1..3999, so this closure never reconnects on its own.
        reconnectEnabled = needAutoReconnect
        connected = false
        // 标识自动重连功能开关
        running = false
        // 清空待回调请求列表
        synchronized(pendingCallbacks) { pendingCallbacks.clear() }

        // 关闭当前链接
        webSocket?.close(4999, "stop websocket")
        // Clearing the field makes later sends no-ops even though the old listener may still
        // receive onClosed.
        webSocket = null
    }

    /**
     * Takes effect at the next tick of the loop, which then returns without rescheduling.
     */
    override fun stopHeartBeat() {
        heartBeatEnabled = false
    }

    override fun isConnected(): Boolean {
        return this.connected
    }

    //endregion
    //region AMSDKWebSocketListenerImpl
    private inner class AMSDKWebSocketListenerImpl : WebSocketListener() {
        /**
         * socket 连接成功
         */
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // Runs on the OkHttp thread once the handshake succeeds.
            AMSDKLogger.info(logTag) { "onOpen" }
            // 监控信令连接成功
            AMSDKMonitor.recordSuccess("meeting.meetingSignaling")
            // 连接成功后, 重连次数清零
            reconnectCount = 0
            // After this the heartbeat condition can pass and keepalives start at the next tick.
            notifyConnected()
        }

        /**
         * websocket 连接失败
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            AMSDKLogger.error(logTag, t) { "on Failure" }
            AMSDKMonitor.error(
                "conference",
                "signalError",
                hashMapOf(
                    "mtype" to "main",
                    "errMsg" to "wss failed, ${t.message}",
                    "errCode" to "314",
                    "level" to "warn"
                )
            )

            // Reconnection is scheduled only when there is at least one observer. Without
            // observers the channel just stays disconnected.
            connected = false

            if (observers.isNotEmpty()) {
                AMSDKSchedulerUtils.postDelayed({
                    // running 为 true 时自动重连
                    if (running) {
                        // 标记自动重连次数,并执行重连逻辑
                        reconnectCount++
                        reconnect()
                    } else {
                        AMSDKMonitor.recordFailed(
                            "meeting.meetingSignaling", extra = mapOf("message" to "connect failed: ${t.message}")
                        )
                        // Reached when stop() was called before the 3 second delay ended.
                        // stop(true) clears pending callbacks and drops the socket reference, and
                        // needAutoReconnect=true lets a later onClosed notify observers.
                        stop(true)
                    }
                }, 3000L)
            }
        }

        /**
         * 解析收到的字符串消息, 回调对应的请求或分发给各 Observer
         */
        override fun onMessage(webSocket: WebSocket, text: String) {
            AMSDKLogger.debug(logTag) {
                "receiveVcMsg $text"
            }
            // Also drops null text, because TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(text)) { // 丢弃空消息
                return
            }
            val chatMessage: AMSDKWSMessageResponse
            // Text that fastjson cannot map to AMSDKWSMessageResponse is reported as a monitor
            // warning and dropped without reaching observers.
            chatMessage = try {
                JSON.parseObject(text, AMSDKWSMessageResponse::class.java)
            } catch (e: Exception) {
                AMSDKMonitor.event(
                    "conference",
                    "messageWarn",
                    mapOf("message" to text)
                )
                return
            }

            // 处理请求回调
            val callBack = synchronized(pendingCallbacks) { pendingCallbacks.remove(chatMessage.requestId) }
            // Removing the entry means only the first reply with a given requestId reaches the
            // callback. Later ones, and messages pushed by the server, go to the observers.
            if (callBack != null) {
                reportReceivedMessage(wsMessage = chatMessage)
                // Success passes data, or body when data is null. Any other code, including 0 when
                // the field is missing, goes to onFailed with the code as a string.
                if (chatMessage.responseCode == 200) {
                    callBack.onSuccess(chatMessage.data ?: chatMessage.body)
                } else {
                    callBack.onFailed(chatMessage.responseCode.toString(), chatMessage.responseMsg ?: "")
                }
            } else {
                try {
                    // An exception thrown by one observer stops delivery to the observers after
                    // it, and is logged here instead of reaching OkHttp.
                    observers.toList().forEach {
                        it.onReceived("", chatMessage, "websocket")
                    }
                } catch (e: Exception) {
                    AMSDKLogger.error(logTag, e) {
                        "on message error $text"
                    }
                }
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            AMSDKLogger.info(logTag) { "server closed, code: $code, reason: $reason $reconnectEnabled" }
            // Codes 1..3999 (for example 1000 or 1001) reconnect at once with no delay. Other
            // codes, such as the 4999 that stop() uses, only notify observers, and only when
            // reconnectEnabled is true.
            if (code in 1..3999) {
                // code 在 1..3999 时重连
                reconnectCount++
                reconnect()
            } else if (reconnectEnabled) {
                observers.toList().forEach {
                    it.onDisconnect(reason)
                }
            }
            // This runs after reconnect() has been called, which works because reconnect() only
            // starts a connection in the background and onOpen sets connected later.
            connected = false
        }
    }

    //endregion
    companion object {
        const val logTag = "AMSDKWSMessageChannel"

        /**
         * Used both as the minimum gap between keepalives and as the loop's reschedule delay.
         */
        private const val heartBeatIntervalMillis = 30 * 1000L

        /**
         * 14 MiB, the same limit as the literal used in the send checks.
         */
        private const val maxMessageBytes = 14 * 1024 * 1024L
        /**
         * Computed once when the class loads, for example "brand/model", and sent as deviceModel
         * in sendMessage.
         */
        private val deviceModel: String = Build.BRAND + "/" + Build.MODEL
    }
}
