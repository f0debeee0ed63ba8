/*
 * Bridges a mini-app to a three-step voice translation RPC. createTask calls pre to open a
 * transaction. frameUpload decodes Base64 audio into a shared byte buffer and sends it through
 * frag in chunks sized by the pre response. The last frame, or cancelTask, flushes the rest of the
 * buffer and then calls commit. The pre response, the sequence counter and the buffer are shared
 * by all these calls and are reset by release. Translated text arrives through a listener on
 * TranslateEventPoster and reaches the page as an onDataUpdate event, next to onError and onStop.
 */
package com.alibaba.lightapp.runtime.plugin.internal

import android.util.Base64

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.translate.event.TranslateEventPoster
import com.alibaba.android.dingtalkbase.translate.listener.IVoiceTranslateListener
import com.alibaba.android.dingtalkbase.translate.model.CommitRequestModel
import com.alibaba.android.dingtalkbase.translate.model.FragRequestModel
import com.alibaba.android.dingtalkbase.translate.model.PreRequestModel
import com.alibaba.android.dingtalkbase.translate.obj.PreResponseObject
import com.alibaba.android.dingtalkbase.translate.obj.RealTimeSpeechResultObject
import com.alibaba.android.dingtalkbase.translate.rpc.VoiceTranslateRpc
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.alibaba.lightapp.runtime.ActionRequest
import com.alibaba.lightapp.runtime.ActionResponse
import com.alibaba.lightapp.runtime.Plugin
import com.alibaba.lightapp.runtime.PluginAction

import org.json.JSONObject

/**
 * AI语音转译
 */
class AI : Plugin() {
    companion object {
        private const val TAG = "AI"
        private const val SPACE_NAME = "internal.ai"
    }

    /**
     * Result of pre; while it is null, frameUpload and cancelTask reject the call with "pre
     * failed".
     */
    private var mPreResponseObject: PreResponseObject? = null
    /**
     * Starts at -1 so that the first frag of a task sends sequence 0.
     */
    private var mSequence = -1
    /**
     * Decoded audio not yet sent; after a chunk is taken it is replaced by a subList view of the
     * remainder.
     */
    private var mBuffer: MutableList<Byte> = arrayListOf()

    /**
     * 语音转译事件回调
     */
    private val mListener: IVoiceTranslateListener = object : IVoiceTranslateListener() {
        override fun onTranslate(realTimeSpeechResultObject: RealTimeSpeechResultObject?, source: IVoiceTranslateListener.Source) {
            super.onTranslate(realTimeSpeechResultObject, source)
            TraceUtils.logTraceError("lightapp", TAG, "AI onTranslate, text=" + realTimeSpeechResultObject?.text + ", source=" + source)
            // Only results from the Para source are forwarded to the page; all others are only
            // logged.
            if (source == IVoiceTranslateListener.Source.Para) {
                notifyEvent(Event.OnDataUpdate, JSONObject().apply {
                    put("dataUpdate", FastJsonProxy.toJsonString(realTimeSpeechResultObject))
                })
            }
        }
    }

    /**
     * Plugin生命周期回调--onCreate()
     */
    override fun onCreate() {
        super.onCreate()
        TranslateEventPoster.addListener(mListener)
    }

    /**
     * Plugin生命周期回调--onDestroy()
     */
    override fun onDestroy() {
        super.onDestroy()
        TranslateEventPoster.removeListener(mListener)
    }

    /**
     * 创建AI语音转译任务
     */
    @PluginAction(async = true)
    fun createTask(req: ActionRequest?): ActionResponse {
        val bizType = req?.args?.optString("bizType")
        if (bizType.isNullOrEmpty()) {
            return ActionResponse(ActionResponse.Status.ERROR,
                buildErrorResult(2, "bizType is null or empty"))
        }

        // Clears any earlier task, so the new one starts with sequence -1 and an empty buffer.
        release()
        // req cannot be null here, because a null req gives a null bizType and has already
        // returned.
        pre(
            req!!,
            req.args?.optString("bizId"),
            bizType,
            req.args?.optString("frameData"),
            req.args?.optString("extend")
        )
        TranslateEventPoster.addListener(mListener)
        // The answer is deferred; the pre callback later answers with success or fail on
        // req.callbackId.
        return ActionResponse.furtherResponse()
    }

    /**
     * 上传一帧AI语音数据
     */
    @PluginAction(async = true)
    fun frameUpload(req: ActionRequest?): ActionResponse {
        if (req?.args == null) {
            return ActionResponse(ActionResponse.Status.ERROR,
                buildErrorResult(2, "Invalid params"))
        }

        val taskId = req.args?.optString("taskId")
        if (taskId.isNullOrEmpty()) {
            return ActionResponse(ActionResponse.Status.ERROR,
                buildErrorResult(2, "taskId is null or empty"))
        }

        if (mPreResponseObject == null) {
            return ActionResponse(ActionResponse.Status.ERROR,
                buildErrorResult(2, "pre failed"))
        }

        // A missing isLastFrame counts as false.
        val isLastFrame = req.args?.optBoolean("isLastFrame") ?: false
        collectBuffer(req.args?.optString("frameData"))
        // A deferred response is returned when frag was sent and will answer; otherwise OK is
        // returned at once and the bytes stay buffered.
        return if (offerBuffer(req, taskId, isLastFrame)) {
            ActionResponse.furtherResponse()
        } else {
            ActionResponse(ActionResponse.Status.OK)
        }
    }

    /**
     * 停止AI语音转译任务
     */
    @PluginAction(async = true)
    fun cancelTask(req: ActionRequest?): ActionResponse {
        if (req?.args == null) {
            return ActionResponse(ActionResponse.Status.ERROR,
                buildErrorResult(2, "Invalid params"))
        }

        val taskId = req.args?.optString("taskId")
        if (taskId.isNullOrEmpty()) {
            return ActionResponse(ActionResponse.Status.ERROR,
                buildErrorResult(2, "taskId is null or empty"))
        }

        if (mPreResponseObject == null) {
            return ActionResponse(ActionResponse.Status.ERROR,
                buildErrorResult(2, "pre failed"))
        }

        // Sends everything still buffered as the last frame, which leads to commit and ends the
        // task.
        return if (offerBuffer(req, taskId, true)) {
            ActionResponse.furtherResponse()
        } else {
            ActionResponse(ActionResponse.Status.OK)
        }
    }

    /**
     * 预处理（第1步）
     */
    private fun pre(req: ActionRequest, bizId: String?, bizType: String?,
                    frameData: String?, extend: String?) {
        // Pre接口请求参数
        val model = PreRequestModel()
        model.bizId = bizId
        model.bizType = bizType
        model.inputFormat = 2
        model.isFirst = true
        model.sampleRate = 2
        model.syncType = 2
        model.extendData = extend

        VoiceTranslateRpc.pre(model, object : ApiEventListener<PreResponseObject> {
            override fun onDataReceived(resultObject: PreResponseObject?) {
                // Stores the response whose sendBytes sets chunk size and whose stickyInfo is
                // passed to every frag and commit.
                mPreResponseObject = resultObject
                val transactionId = mPreResponseObject?.transactionId
                success(JSONObject().apply {
                    // The transaction id is returned under both taskId and transactionId; callers
                    // pass it back as taskId.
                    put("taskId", transactionId)
                    put("transactionId", transactionId)
                    put("result", FastJsonProxy.toJsonString(mPreResponseObject))
                }, req.callbackId)

                // Audio sent along with createTask is buffered and offered only after pre
                // succeeds, and never as the last frame.
                if (!frameData.isNullOrEmpty()) {
                    collectBuffer(frameData)
                    offerBuffer(req, transactionId, false)
                }
            }

            override fun onProgress(info: Any?, progress: Int) {
            }

            override fun onException(errorCode: String?, msg: String?) {
                // notifyEvent with OnError also calls release, so a new createTask is needed after
                // this.
                fail(errorCode, req.callbackId)
                notifyEvent(Event.OnError, JSONObject().apply {
                    put("errorCode", errorCode)
                    put("errorMessage", msg)
                })
                TraceUtils.logTraceError("lightapp", TAG, "createTask pre failed, code=$errorCode, reason=$msg")
            }
        })
    }

    /**
     * 上传AI语音数据（第2步）
     */
    private fun frag(req: ActionRequest, bytes: ByteArray?, taskId: String?, isLastFrame: Boolean) {
        val model = FragRequestModel()
        model.transactionId = taskId
        model.content = bytes
        // Incremented before use, so the frags of a task carry sequences 0, 1, 2 and so on.
        ++mSequence
        model.sequence = mSequence
        VoiceTranslateRpc.frag(model, mPreResponseObject?.stickyInfo, object : ApiEventListener<Void> {
            override fun onDataReceived(data: Void?) {
                // For the last frame, commit answers the callback instead of frag.
                if (isLastFrame) {
                    commit(req, taskId)
                } else {
                    success(req.callbackId)
                }
            }

            override fun onProgress(info: Any?, progress: Int) {
            }

            override fun onException(errorCode: String?, msg: String?) {
                // A failed last frame still goes on to commit.
                if (isLastFrame) {
                    commit(req, taskId)
                } else {
                    fail(errorCode, req.callbackId)
                    // OnError, which also releases state, is sent only while a task is still
                    // active.
                    if (mPreResponseObject != null) {
                        notifyEvent(Event.OnError, JSONObject().apply {
                            put("errorCode", errorCode)
                            put("errorMessage", msg)
                        })
                    }
                }
                TraceUtils.logTraceError("lightapp", TAG, "frag failed, code=$errorCode, reason=$msg")
            }
        })
    }

    /**
     * 提交AI语音数据（第3步）
     */
    private fun commit(req: ActionRequest, taskId: String?) {
        val model = CommitRequestModel()
        model.transactionId = taskId
        // lastSequence is the sequence of the final frag; after three frags it is 2.
        model.lastSequence = mSequence
        VoiceTranslateRpc.commit(model, mPreResponseObject?.stickyInfo, object : ApiEventListener<Void> {
            override fun onDataReceived(data: Void?) {
                success(req.callbackId)
                // Releasing before OnStop ends the task, so later frameUpload calls fail with "pre
                // failed".
                release()
                notifyEvent(Event.OnStop, JSONObject().apply {
                    put("taskId", taskId)
                    put("transactionId", taskId)
                })
            }

            override fun onProgress(info: Any?, progress: Int) {
            }

            override fun onException(errorCode: String?, msg: String?) {
                fail(errorCode, req.callbackId)
                notifyEvent(Event.OnError, JSONObject().apply {
                    put("errorCode", errorCode)
                    put("errorMessage", msg)
                })
                TraceUtils.logTraceError("lightapp", TAG, "commit failed, code=$errorCode, reason=$msg")
            }
        })
    }

    /**
     * 收集流式数据
     */
    private fun collectBuffer(frameData: String?) {
        frameData?.getFrameBytes()?.run {
            // Invalid Base64 gives null and an empty array adds nothing, so the buffer stays
            // unchanged in both cases.
            if (isNotEmpty()) {
                mBuffer.addAll(toList())
            }
        }
    }

    /**
     * 每次上传都检查是否已攒够流式数据
     */
    private fun offerBuffer(req: ActionRequest, taskId: String?, isLastFrame: Boolean): Boolean {
        if (isLastFrame) {
            // The last frame sends the whole buffer whatever sendBytes is, even when the buffer is
            // empty.
            frag(req, mBuffer.toByteArray(), taskId, isLastFrame)
            return true
        }

        val sendBytes = mPreResponseObject?.sendBytes
        // Example: with sendBytes 3200 and 5000 bytes buffered, the first 3200 go to frag and 1800
        // stay; with 2000 bytes buffered nothing is sent and false is returned.
        if (sendBytes != null && sendBytes >= 0) {
            if (mBuffer.size >= sendBytes) {
                val bytes = mBuffer.take(sendBytes).toByteArray()
                mBuffer = mBuffer.subList(sendBytes, mBuffer.size)
                frag(req, bytes, taskId, isLastFrame)
                return true
            }
        }

        return false
    }

    /**
     * Base64字符串转byte[]
     */
    private fun String?.getFrameBytes(): ByteArray? {
        try {
            if (isNullOrEmpty()) {
                return null
            }
            // Any throwable while decoding, such as malformed Base64, is logged and turned into
            // null.
            return Base64.decode(this, Base64.DEFAULT)
        } catch (e: Throwable) {
            TraceUtils.logTraceError("lightapp", TAG, "getFrameData failed, error=${e.message}")
            return null
        }
    }

    /**
     * 抛出AI语音转译事件
     */
    private fun notifyEvent(event: Event, jsonObject: JSONObject) {
        if (event == Event.OnError) {
            // Every error clears the shared task state before the event is emitted.
            release()
        }
        emitEvent(SPACE_NAME, event.event, jsonObject)
        TraceUtils.logTraceError("lightapp", TAG, "AI notifyEvent, event=$event")
    }

    /**
     * 释放资源
     */
    private fun release() {
        mSequence = -1
        mBuffer.clear()
        // With this reset to null, frameUpload and cancelTask reject calls until a new createTask
        // succeeds.
        mPreResponseObject = null
    }

    /**
     * Lightapp事件定义
     */
    enum class Event(val event: String) {
        OnError("onError"), // 转译失败
        OnDataUpdate("onDataUpdate"), // 转译文本更新
        OnStop("onStop"); // 转译停止
    }
}
