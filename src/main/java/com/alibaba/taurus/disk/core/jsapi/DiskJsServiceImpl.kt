/*
 * Routes JS API calls from the web container to the first registered disk handler that accepts the
 * name. The init block builds seven handlers once and stores them in a list. It also registers the
 * lifecycle listeners of three of them, plus the cache manager's, with DiskLifecycleManager, so
 * web-app start and close events reach them. getApiNameList concatenates every handler's names,
 * and process scans the same list in insertion order.
 */
package com.alibaba.taurus.disk.core.jsapi

import android.text.TextUtils
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.disk.core.cache.DiskCacheManager
import com.alibaba.taurus.disk.core.enhance.Trace
import com.alibaba.taurus.disk.core.jsapi.external.ChooseDirMethodHandler
import com.alibaba.taurus.disk.core.jsapi.external.UploadRemoteFileMethodHandler
import com.alibaba.taurus.disk.core.jsapi.internal.ShareToIMMethodHandler
import com.alibaba.taurus.disk.core.jsapi.internal.UploadLimitMethodHandler
import com.alibaba.taurus.disk.core.jsapi.operation.CompleteOperationMethodHandler
import com.alibaba.taurus.disk.core.preview.PreviewMethodHandler
import com.alibaba.taurus.disk.core.upload.UploadMethodHandler
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.jsapi.JsApiService

/**
 * DiskJsServiceImpl
 *
 */
class DiskJsServiceImpl : JsApiService {
    /**
     * Order matters: process stops at the first handler whose canHandle is true, so earlier
     * entries win when names overlap.
     */
    private val handlers: ArrayList<JsMethodHandler> = ArrayList()

    init {
        val uploadMethodHandler = UploadMethodHandler()
        val previewMethodHandler = PreviewMethodHandler()
        val chooseDirMethodHandler = ChooseDirMethodHandler()
        val uploadRemoteFileMethodHandler = UploadRemoteFileMethodHandler()
        val completeOperationMethodHandler = CompleteOperationMethodHandler()
        val shareToIMMethodHandler = ShareToIMMethodHandler()
        val uploadLimitMethodHandler = UploadLimitMethodHandler()

        handlers.add(uploadMethodHandler)
        handlers.add(previewMethodHandler)
        handlers.add(chooseDirMethodHandler)
        handlers.add(uploadRemoteFileMethodHandler)
        handlers.add(completeOperationMethodHandler)
        handlers.add(shareToIMMethodHandler)
        handlers.add(uploadLimitMethodHandler)

        // The receivers go into a singleton set, so they stay registered beyond this instance
        // unless removeReceiver is called.
        DiskLifecycleManager.addReceiver(uploadMethodHandler.webAppStatusListener)
        DiskLifecycleManager.addReceiver(completeOperationMethodHandler.webAppStatusListener)

        DiskLifecycleManager
            .addReceiver(uploadRemoteFileMethodHandler.webAppStatusListener)

        DiskLifecycleManager.addReceiver(DiskCacheManager.webAppStatusListener)
    }

    override fun getApiNameList(): List<String> {
        val result: MutableList<String> = ArrayList()
        for (methodHandler in handlers) {
            result.addAll(methodHandler.getApiNames())
        }
        return result
    }

    /**
     * Returns true only when a handler took the call; an empty name, a null context or an
     * unmatched name returns false without touching the callback.
     */
    override fun process(apiName: String?, context: JsApiContext?, callBack: JsApiCallBack?): Boolean {
        GDLogUtil.error(Trace.APP_NAME, TAG, "process ApiName: $apiName")

        if (TextUtils.isEmpty(apiName)) {
            return false
        }
        if (context == null) {
            return false
        }

        for (methodHandler in handlers) {
            // The non-null assertion holds because isEmpty returned false, and isEmpty treats null
            // as empty.
            if (methodHandler.canHandle(apiName!!)) {
                methodHandler.handleApi(apiName, context, callBack)
                return true
            }
        }
        return false
    }

    companion object {
        const val TAG = "DiskJsServiceImpl"
    }
}
