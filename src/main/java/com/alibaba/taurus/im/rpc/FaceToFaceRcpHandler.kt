/*
 * Handles face-to-face group RPCs by mapping the last URL segment to the MessageBus endpoint of
 * the same name. Creating a group and syncing members are plain forwards, while joining also
 * passes a completion callback that sends a local broadcast with action
 * action_message_create_group_finish, so in-app receivers can react once the join request
 * finishes. Unknown names get a 400 error and a log line.
 */
package com.alibaba.taurus.im.rpc

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.RpcHandlerUtil
import com.selrovel.idl.client.RequestListener
import com.selrovel.idl.client.RequestParams
import com.selrovel.idl.service.ResultError

/**
 * Package:com.alibaba.taurus.im.rpc
 * description： 面对面建群Rpc服务
 */
class FaceToFaceRcpHandler : RpcHandler {
    companion object {
        const val basePath = "/r/Adaptor/NearbyGroupI"
    }

    private val tag = "FaceToFaceRcpHandler"
    override fun handle(
        url: String,
        body: ByteArray,
        params: RequestParams,
        listener: RequestListener<ByteArray>
    ) {
        when (RpcHandlerUtil.lastPathSegment(url)) {
            "createF2FGroup" -> createGroup(body, params, listener)
            "syncF2FMembers" -> syncMembers(body, params, listener)
            "joinF2FGroup" -> handleJoinF2FGroup(body, params, listener)
            else -> {
                // The segment is computed again for the error text and the log, giving for example
                // "unknown method: leaveF2FGroup".
                listener.a(ResultError("400", "unknown method: " + RpcHandlerUtil.lastPathSegment(url)))
                IMLogger.logError(tag, "unknown method: " + RpcHandlerUtil.lastPathSegment(url))
            }
        }
    }


    private fun createGroup(body: ByteArray, params: RequestParams, listener: RequestListener<ByteArray>) {
        RpcHandlerUtil.imRpcRequest("/r/MessageBus/createF2FGroup", body, params, listener)
    }

    private fun syncMembers(body: ByteArray, params: RequestParams, listener: RequestListener<ByteArray>) {
        RpcHandlerUtil.imRpcRequest("/r/MessageBus/syncF2FMembers", body, params, listener)
    }

    /**
     * 加入面对面群，请求完成后发送建群完成的本地广播
     */
    private fun handleJoinF2FGroup(body: ByteArray, params: RequestParams, listener: RequestListener<ByteArray>) {
        // Only this path supplies a RpcHandlerCallback; create and sync pass none, so they send no
        // broadcast.
        RpcHandlerUtil.imRpcRequest("/r/MessageBus/joinF2FGroup", body, params, listener, object : RpcHandlerUtil.RpcHandlerCallback {
            override fun onComplete() {
                val intent = Intent()
                intent.action = "action_message_create_group_finish"
                // LocalBroadcastManager delivers only to receivers registered in this app process;
                // the application context is used, so no Activity is held.
                LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
                    .sendBroadcast(intent)
            }
        })
    }
}
