/*
 * Routes group emotion-reply RPCs to MessageBus: both the plain and V2 names of reply and recall
 * go to the same non-V2 endpoint, with body, params and listener passed on unchanged. getTopic and
 * getTopicEmotions are matched but make no request and produce no error. Any other name gets a 400
 * error and a log line.
 */
package com.alibaba.taurus.im.rpc

import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.RpcHandlerUtil
import com.selrovel.idl.client.RequestListener
import com.selrovel.idl.client.RequestParams
import com.selrovel.idl.service.ResultError

/**
 * Package:com.alibaba.taurus.im.rpc
 * description： 群话题Rpc接口，话题查询暂不实现
 */

class GroupTopicRcpHandler : RpcHandler {
    companion object {
        const val basePath = "/r/Adaptor/GroupConvTopic"
    }
    private val tag = "GroupTopicRcpHandler"
    private val tagSuffix = "p"
    override fun handle(
        url: String,
        body: ByteArray,
        params: RequestParams,
        listener: RequestListener<ByteArray>
    ) {
        when (RpcHandlerUtil.lastPathSegment(url)) {
            "getTopic", "getTopicEmotions" -> {
                //TODO 暂时不处理

            }
            "emotionReply", "emotionReplyV2" -> sendEmotionReply(body, params, listener)
            "emotionRecall", "emotionRecallV2" -> recallEmotion(body, params, listener)
            else -> {
                listener.a(ResultError("400", "unknown method: " + RpcHandlerUtil.lastPathSegment(url)))
                IMLogger.logError(tag, "unknown method: " + RpcHandlerUtil.lastPathSegment(url))
            }
        }
    }

    private fun sendEmotionReply(
        body: ByteArray,
        params: RequestParams,
        listener: RequestListener<ByteArray>
    ) {
        RpcHandlerUtil.imRpcRequest("/r/MessageBus/emotionReply", body, params, listener)
    }

    private fun recallEmotion(
        body: ByteArray,
        params: RequestParams,
        listener: RequestListener<ByteArray>
    ) {
        RpcHandlerUtil.imRpcRequest("/r/MessageBus/emotionRecall", body, params, listener)
    }

}
