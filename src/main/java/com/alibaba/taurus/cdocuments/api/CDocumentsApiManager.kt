/*
 * Sends the cloud-document HTTP calls: the operate request for preview or edit, quitting an edit
 * session and polling offline preview progress. Each request is built with NetworkRequest.Builder
 * and sent asynchronously through the NetworkService found in BundlePlatform at call time. The
 * result goes to a wrapper callback, which passes it on to the caller's callback and then writes a
 * debug or error log and a trace event. The returned ApiExecutorHandler is what callers keep to
 * cancel the request. It is null when no NetworkService is registered, and in that case no
 * callback ever runs.
 */
package com.alibaba.taurus.cdocuments.api

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.model.DocOperateResp
import com.alibaba.taurus.cdocuments.model.QueryProgressResp
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

object CDocumentsApiManager{

    /**
     * Log tag passed to every CDocumentLogger call in this object.
     */
    const val TAG = "CDocumentsApiManager"

    /**
     * 获取doc文件uuid
     *
     * @param dentryId 文件id
     * @param spaceId  空间id，为空时不传
     * @param msgId    消息id，为空时不传
     * @param cId      会话id，为空时不传
     * @param back     回调结果
     */
    fun docOperatePreview(dentryId: String?, spaceId: String?, msgId: String?, cId: String?, historyUuid: String?, bundleId: String? = null, back: ServiceCallBack<DocOperateResp>?): ApiExecutorHandler? {
        CDocumentLogger.info(TAG, "docOperatePreview dentryId = " + dentryId + ", spaceId = " + spaceId
                + ", msgId = " + msgId + ", cId = " + cId)
        // The dentryId parameter and the bundleId header are added on every call. The optional ids
        // below are added only when they are non-empty, so an empty string is treated the same as
        // null.
        val requestBuilder = NetworkRequest.Builder()
                .setPath("/api/dingdisk/v1/doc/operate")
                .addParam("dentryId", dentryId)
                .addHeader("bundleId", bundleId)
        if (!TextUtils.isEmpty(spaceId)) {
            requestBuilder.addParam("spaceId", spaceId)
        }
        // The request type depends on historyUuid. With historyUuid "abc" the request carries
        // historyUuid=abc and type=previewHistory. With null or "" it carries only type=preview.
        if (!TextUtils.isEmpty(historyUuid)) {
            requestBuilder.addParam("historyUuid", historyUuid)
            requestBuilder.addParam("type", "previewHistory")
        } else {
            requestBuilder.addParam("type", "preview")
        }
        if (!TextUtils.isEmpty(msgId)) {
            requestBuilder.addParam("msgId", msgId)
        }
        if (!TextUtils.isEmpty(cId)) {
            requestBuilder.addParam("cId", cId)
        }

        val request = requestBuilder.build()
        // The wrapper calls the caller's callback first and then logs and traces. When back is
        // null the request still runs and only the logging happens.
        val traceCallback = object : ServiceCallBack<DocOperateResp>() {
            override fun onSuccess(resp: DocOperateResp?) {
                if (null != back) {
                    back.onSuccess(resp)
                }

                // Logs the path read from the built request together with the returned docUuid.
                // resp may be null, and then the log shows "null".
                CDocumentLogger.debug(TAG, request.path + " = " + resp?.docUuid)
                TraceUtils.logWarning("CloudDocuments", "cspace_preview", null)

            }

            override fun onError(error: BaseErrorMessage) {
                val errorMsg = error.errorMsg
                CDocumentLogger.error(TAG, errorMsg)
                if (null != back) {
                    back.onError(error)
                }

                TraceUtils.logEventWithSubType("CloudDocuments", "cspace_preview", error.errorCode, error.errorMsg)
            }
        }

        // The service is looked up on each call. If none is registered, the safe call returns
        // null, nothing is sent and neither callback fires.
        return BundlePlatform.getService(NetworkService::class.java)
                ?.sendAsyncWithCallback(request, DocOperateResp::class.java, traceCallback)
    }

    /**
     * 编辑云文档，获取doc文件uuid
     */
    fun docOperateEdit(dentryId: String?, spaceId: String?, msgId: String?, cId: String?, bundleId: String? = null, back: ServiceCallBack<DocOperateResp>?): ApiExecutorHandler? {
        CDocumentLogger.info(TAG, "docOperateEdit dentryId = " + dentryId + ", spaceId = " + spaceId
                + ", msgId = " + msgId + ", cId = " + cId)
        // The service is resolved before the request is built. A null service makes this method
        // return null without calling back.
        val service = BundlePlatform.getService(NetworkService::class.java)
        val requestBuilder = NetworkRequest.Builder().setPath("/api/dingdisk/v1/doc/operate")
                .addHeader("bundleId", bundleId)
                .addParam("dentryId", dentryId)
        if (!TextUtils.isEmpty(spaceId)) {
            requestBuilder.addParam("spaceId", spaceId)
        }
        if (!TextUtils.isEmpty(msgId)) {
            requestBuilder.addParam("msgId", msgId)
        }
        if (!TextUtils.isEmpty(cId)) {
            requestBuilder.addParam("cId", cId)
        }
        // Uses the same path as preview. Only the type value "edit" separates this request from a
        // preview request.
        val request = requestBuilder.addParam("type", "edit").build()
        val traceCallback = object : ServiceCallBack<DocOperateResp>() {
            override fun onSuccess(resp: DocOperateResp?) {
                if (null != back) {
                    back.onSuccess(resp)
                }
                CDocumentLogger.debug(TAG, "/api/dingdisk/v1/doc/operate" + " = " + resp?.docUuid)
                // Shares the cspace_preview trace subtype with docOperatePreview.
                TraceUtils.logWarning("CloudDocuments", "cspace_preview", null)

            }

            override fun onError(error: BaseErrorMessage) {
                val errorMsg = error.errorMsg
                CDocumentLogger.error(TAG, errorMsg)
                if (null != back) {
                    back.onError(error)
                }
                TraceUtils.logEventWithSubType("CloudDocuments", "cspace_preview", error.errorCode, error.errorMsg)
            }
        }

        return service?.sendAsyncWithCallback(request, DocOperateResp::class.java, traceCallback)
    }

    /**
     * 退出编辑云文档接口
     * @param notify 是否需要通知
     */
    fun quitEdit(docUuid: String?, notify: Boolean, bizScene: String, bizId: String?, bizInfo: String?, back: ServiceCallBack<String?>?): ApiExecutorHandler? {
        val service = BundlePlatform.getService(NetworkService::class.java)
        // All five parameters are added on every call, even when they are null. notify is sent as
        // the string "true" or "false".
        val request = NetworkRequest.Builder().setPath("/doc/quitEdit")
                .addParam("docUuid", docUuid)
                .addParam("notify", notify.toString())
                .addParam("bizScene", bizScene)
                .addParam("bizId", bizId)
                .addParam("bizInfo", bizInfo)
                .build()
        val traceCallback = object : ServiceCallBack<String>() {
            override fun onSuccess(s: String?) {
                if (null != back) {
                    back.onSuccess(s)
                }
                CDocumentLogger.debug(TAG,"/doc/quitEdit" + " = " + s)
                TraceUtils.logWarning("CloudDocuments", "cspace_quit_edit", null)
            }

            override fun onError(error: BaseErrorMessage) {

                CDocumentLogger.error(TAG, "/doc/quitEdit" + " onError = " + error.errorMsg)
                if (null != back) {
                    back.onError(error)
                }
                // bizScene is attached to the trace as an extra argument only when the call fails.
                // On success the trace does not carry it.
                val bizSceneMap = HashMap<String, String>(1)
                bizSceneMap.put("bizScene", bizScene)
                TraceUtils.logEventWithSubTypeAndArgs("CloudDocuments", "cspace_quit_edit", error.errorCode, error.errorMsg, bizSceneMap)
            }
        }

        // The response body is delivered as a raw String and is not parsed into a model.
        return service?.sendAsyncWithCallback(request, String::class.java, traceCallback)
    }

    /**
     * 查询离线预览进度
     * @param docUuid 文档uuid
     * @param type 预览类型
     */
    fun queryProgress(docUuid: String?, type: String?, back: ServiceCallBack<QueryProgressResp?>?): ApiExecutorHandler? {
        // Input is checked before any service lookup. A missing or empty docUuid is reported at
        // once on the caller's thread with error code "-1", and no request is sent.
        if (docUuid == null || TextUtils.isEmpty(docUuid)) {
            CDocumentLogger.error(TAG, "queryProgress docUuid is null")
            if (null != back) {
                back.onError(BaseErrorMessage((-1).toString(), "docUuid is null"))
            }
            // A no-op handle lets callers cancel it like a real request without a null check.
            return object : ApiExecutorHandler {
                override fun cancel() {
                }
            }
        }

        // A missing or empty type is reported with error code "-2". Because docUuid is checked
        // first, an input missing both fields gets only "-1".
        if (type == null || TextUtils.isEmpty(type)) {
            CDocumentLogger.error(TAG, "queryProgress type is null")
            if (null != back) {
                back.onError(BaseErrorMessage((-2).toString(), "type is null"))
            }
            return object : ApiExecutorHandler {
                override fun cancel() {
                }
            }
        }

        val service = BundlePlatform.getService(NetworkService::class.java)
        val request = NetworkRequest.Builder().setPath("/doc/queryProgress")
                .addParam("docUuid", docUuid)
                .addParam("type", type)
                .build()
        // The progress response may be null. The success log then shows a null progressVal.
        val traceCallback = object : ServiceCallBack<QueryProgressResp?>() {
            override fun onSuccess(resp: QueryProgressResp?) {
                if (null != back) {
                    back.onSuccess(resp)
                }
                CDocumentLogger.debug(TAG, "/doc/queryProgress" + " = " + resp?.progressVal)
                TraceUtils.logWarning("CloudDocuments", "cspace_query_progress", null)
            }

            override fun onError(error: BaseErrorMessage) {
                CDocumentLogger.error(TAG, "/doc/queryProgress" + " =" + error.errorMsg)
                if (null != back) {
                    back.onError(error)
                }
                TraceUtils.logEventWithSubType("CloudDocuments", "cspace_query_progress", error.errorCode, error.errorMsg)
            }
        }

        // As in the other calls, this returns null and sends nothing when NetworkService is
        // unavailable.
        return service?.sendAsyncWithCallback(request, QueryProgressResp::class.java, traceCallback)
    }
}
