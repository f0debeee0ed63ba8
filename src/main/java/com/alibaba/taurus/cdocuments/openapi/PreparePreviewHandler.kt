/*
 * Answers the dingtalk.preview.prepare open API. It reads spaceId, dentryId and type from the
 * request and asks CDocumentsApiManager for either an edit or a preview operation. The reply is
 * then converted into a PreviewPrepareItem and returned through the callback. Errors, including
 * missing parameters, reach the caller through onException, and because the callback is optional a
 * null callback leaves every result unseen.
 */
package com.alibaba.taurus.cdocuments.openapi

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.android.dingtalk.openapi.preview.model.PreviewPrepareItem
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.cdocuments.api.CDocumentsApiManager
import com.alibaba.taurus.cdocuments.model.DocOperateResp
import com.alibaba.taurus.network.ServiceCallBack

/**
 * dingtalk.preview.prepare 开放 API 处理器
 */
class PreparePreviewHandler : OpenApiMethodHandler {

    /**
     * Request parameter keys; type is read with an inline key.
     */
    private val spaceIdParam: String = "spaceId"
    private val dentryIdParam: String = "dentryId"

    override fun handle(bundleId: String, request: ApiRequest, callback: ApiCallback<ApiResponse>?) {
        //获取传入的参数
        val spaceId = request.params[spaceIdParam]
        val dentryId : String? = request.params[dentryIdParam]
        val type : String? = request.params["type"]
        // A missing or empty value for any of the three parameters fails with code "2" before any
        // request is made.
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(dentryId) || TextUtils.isEmpty(type)) {
            callback?.onException("2","dentryId or spaceId or type is empty!")
            return
        }

        // Only the exact, case-sensitive value "edit" selects the edit operation; any other
        // non-empty type, such as "view", falls through to preview.
        if ("edit" == type) {
            CDocumentsApiManager.docOperateEdit(dentryId, spaceId, null, null, bundleId, object :ServiceCallBack<DocOperateResp>(){
                override fun onError(error: BaseErrorMessage) {
                    // The server's error code and message are passed to the caller unchanged.
                    callback?.onException(error.errorCode,error.errorMsg)
                }

                override fun onSuccess(o: DocOperateResp?) {
                    fillPreviewItem(o)
                }

                // If the server gives a progress value it is used as is; otherwise progress
                // defaults to 0 when the URL is empty and to 100 when a URL is present. For
                // example, docUrl "u" with no progressVal gives 100, and no docUrl with
                // progressVal 40 gives 40.
                private fun fillPreviewItem(resp : DocOperateResp ?) {
                    val item = PreviewPrepareItem()
                    item.url = resp?.docUrl ?:""
                    if (TextUtils.isEmpty(item.url)) {
                        item.progress = resp?.progressVal?.toFloat() ?:0F
                    } else {
                        item.progress = resp?.progressVal?.toFloat() ?:100F
                    }
                    item.docUuid = resp?.docUuid ?:""
                    item.authSign = resp?.docAuthSign ?:""
                    callback?.onSuccess(ApiResponse(item))
                }
            })
        } else {
            // The preview call takes one more nullable argument than the edit call, and all of
            // those optional arguments are passed as null here.
            CDocumentsApiManager.docOperatePreview(dentryId, spaceId, null, null, null, bundleId, object: ServiceCallBack<DocOperateResp>(){
                override fun onError(error: BaseErrorMessage) {
                    callback?.onException(error.errorCode,error.errorMsg)
                }

                override fun onSuccess(o: DocOperateResp?) {
                    fillPreviewItem(o)
                }

                // Builds the item with the same progress rule as the edit branch, so an empty URL
                // with no progress gives 0 and a present URL with no progress gives 100.
                private fun fillPreviewItem(resp : DocOperateResp ?) {
                    val item = PreviewPrepareItem()
                    item.url = resp?.docUrl ?:""
                    if (TextUtils.isEmpty(item.url)) {
                        item.progress = resp?.progressVal?.toFloat() ?:0F
                    } else {
                        item.progress = resp?.progressVal?.toFloat() ?:100F
                    }
                    item.docUuid = resp?.docUuid ?:""
                    item.authSign = resp?.docAuthSign ?:""
                    callback?.onSuccess(ApiResponse(item))
                }
            })
        }
    }

    /**
     * CloudOpenApi routes a request here only when its api string equals this name exactly.
     */
    override fun getApiName(): String {
        return "dingtalk.preview.prepare"
    }

}
