/*
 * Serves the JS API action completeOperation, where a page reports the outcome of a file or folder
 * choice. The handler takes the pending request for the given requestCode out of OperationManager
 * and delivers the result. Requests flagged fromNative pass DiskFile or DiskFolder lists to the
 * native RouteHandler, and the others forward the data to the stored JsApiCallBack. Each delivery
 * is wrapped in an Observable observed on the ThreadPool io pool, and only then does the page get
 * success or an error code. webAppStatusListener sends errors to the pending JS callbacks when the
 * web app closes.
 */
package com.alibaba.taurus.disk.core.jsapi.operation

import android.text.TextUtils
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.enhance.SimpleObserver
import com.alibaba.taurus.disk.core.enhance.onErrorSafely
import com.alibaba.taurus.disk.core.jsapi.DiskLifecycleManager
import com.alibaba.taurus.disk.core.jsapi.JsMethodHandler
import com.alibaba.taurus.disk.core.jsapi.bean.ChooseSpaceData
import com.alibaba.taurus.disk.interfaze.DiskRouteService
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.DiskFolder
import com.alibaba.taurus.disk.interfaze.model.SelectType
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class CompleteOperationMethodHandler : JsMethodHandler {

    /**
     * Holds the only action name this handler claims; canHandle and getApiNames both read this
     * same list.
     */
    private val supportedNames = ArrayList<String>()

    companion object {
        const val ACTION_NAME = "completeOperation"
        const val TAG = "CompleteOperationMethodHandler"
    }

    init {
        supportedNames.add(ACTION_NAME)
    }

    /**
     * Expects params to hold a "params" object and a "requestCode" string. An empty or missing
     * requestCode fails with code "2", while delivery failures and thrown exceptions fail with
     * code "3".
     */
    private fun handleCompleteOperation(context: JsApiContext, back: JsApiCallBack?) {
        try {
            val params = context.params
            val json = params.getJSONObject("params")
            val requestCode = params.getString("requestCode")
            DiskLogger.logVerbose(TAG, "requestCode=$requestCode, params=$json")
            if (TextUtils.isEmpty(requestCode)) {
                DiskLogger.logVerbose(TAG, "js call completeOperation params invalid, requestCode=$requestCode")
                back?.onError("2", "js call completeOperation params invalid")
                return
            }

            // Removing rather than reading makes each requestCode usable once, so a repeated call
            // with the same code finds null.
            val requestByRequestCode = OperationManager.removeRequest(requestCode)

            DiskLogger.logVerbose(TAG, "select" + (requestByRequestCode?.type))

            // With no pending request, or one without a type, nothing is sent to back, so the page
            // gets no reply.
            if (requestByRequestCode == null || requestByRequestCode.type == null) {
                return
            }
            when (requestByRequestCode.type) {
                // Observable.create runs without subscribeOn, so the completion work runs on the
                // calling thread and only the onNext/onError delivery moves to the io pool.
                SelectType.FILE -> completeChooseFile(requestByRequestCode, json)
                        .observeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
                        .subscribe(object : SimpleObserver<Boolean>() {
                            override fun onNext(t: Boolean) {
                                DiskLogger.logVerbose(TAG, "completeChooseFile, t=$t")
                                back?.onSuccessObject("")
                            }

                            override fun onError(e: Throwable) {
                                DiskLogger.logVerbose(TAG, "completeChooseFile onError, e=${e.message}")
                                back?.onError("3", "js call completeOperation failed")
                            }
                        })
                SelectType.FOLDER ->
                    completeChooseFolder(requestByRequestCode, json)
                            .observeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
                            .subscribe(object : SimpleObserver<Boolean>() {
                                override fun onError(e: Throwable) {
                                    back?.onError("3", "js call completeOperation failed")
                                }

                                override fun onNext(t: Boolean) {
                                    back?.onSuccessObject("")
                                }
                            })
                // The request is still consumed for this type, because it was already removed
                // above, but the page only receives a failure.
                SelectType.FILE_AND_FOLDER -> {
                    DiskLogger.logVerbose(TAG, "js call completeOperation failed, ${SelectType.FILE_AND_FOLDER} is not support yet!")
                    back?.onError("3", "js call completeOperation failed")
                }
            }
        } catch (e: Exception) {
            DiskLogger.logVerbose(TAG, "handleCompleteOperation error: ${e.message}")
            back?.onError("3", "js call completeOperation error${e.message}")
        }
    }

    /**
     * For native requests, builds a single DiskFolder from spaceId and dirId. For JS requests,
     * wraps the two ids in ChooseSpaceData and passes its JSON to the stored callback.
     */
    private fun completeChooseFolder(operationRequest: OperationRequest, json: JSONObject): Observable<Boolean> {
        val spaceId = json.getString("spaceId")
        val dirId = json.getString("dirId")

        return if (operationRequest.fromNative) {
            Observable.create { emitter ->
                try {
                    val diskFile = DiskFolder()
                    diskFile.id = dirId
                    diskFile.spaceId = spaceId

                    val diskFiles = listOf(diskFile)
                    // If the request carries no routeHandler, nothing is emitted and the observer
                    // never calls back.
                    val handler = operationRequest.callback?.routeHandler
                    handler?.handle(diskFiles, object : DiskRouteService.RouteHandlerCallback {
                        override fun onSuccess() {
                            // Emits true only after the route handler reports success, so the
                            // page's success reply waits for the native side.
                            emitter.onNext(true)
                        }

                        override fun onError(e: Exception) {
                            emitter.onError(e)
                        }
                    })
                } catch (e: Exception) {
                    emitter.onErrorSafely(e)
                }
            }
        } else {
            Observable.create { emitter ->
                try {
                    operationRequest.callback?.callBack?.onSuccess(ChooseSpaceData(spaceId.toString(), dirId.toString()).toJson())
                    // Emits right after the JS callback returns; an exception thrown by that
                    // callback becomes an error instead.
                    emitter.onNext(true)
                } catch (e: Exception) {
                    emitter.onErrorSafely(e)
                }
            }
        }
    }

    /**
     * Reads "files" as a list of DiskFile. Native requests hand that list to the route handler,
     * while JS requests receive the whole incoming json unchanged.
     */
    private fun completeChooseFile(operationRequest: OperationRequest, json: JSONObject): Observable<Boolean> {
        val files = json.getJSONArray("files").toJavaList(DiskFile::class.java)

        DiskLogger.logVerbose(TAG, "files.size=${files.size},files=$files")
        return if (operationRequest.fromNative) {
            DiskLogger.logVerbose(TAG, "operation not from native")
            Observable.create { emitter ->
                try {
                    val handler = operationRequest.callback?.routeHandler
                    handler?.handle(files, object : DiskRouteService.RouteHandlerCallback {
                        override fun onSuccess() {
                            DiskLogger.logVerbose(TAG, "operation from native, DiskRouteService callback success")
                            emitter.onNext(true)
                        }

                        override fun onError(e: Exception) {
                            DiskLogger.logVerbose(TAG, "operation from native, DiskRouteService callback error: ${e.message}")
                            emitter.onError(e)
                        }
                    })
                } catch (e: Exception) {
                    DiskLogger.logVerbose(TAG, "operation from native, error: ${e.message}")
                    emitter.onErrorSafely(e)
                }
            }
        } else {
            Observable.create { emitter ->
                try {
                    DiskLogger.logVerbose(TAG, "operation not from native")
                    // Forwards json itself, including "files", rather than the parsed list.
                    operationRequest.callback?.callBack?.onSuccess(json)
                    emitter.onNext(true)
                } catch (e: Exception) {
                    DiskLogger.logVerbose(TAG, "operation not from native,error: ${e.message}")
                    emitter.onErrorSafely(e)
                }
            }
        }
    }

    /**
     * Actions other than ACTION_NAME are ignored without invoking callback.
     */
    override fun handleApi(action: String, context: JsApiContext, callback: JsApiCallBack?) {
        when (action) {
            ACTION_NAME -> {
                DiskLogger.logVerbose(TAG, "handleCompleteOperation start")
                handleCompleteOperation(context, callback)
            }
        }
    }

    override fun canHandle(action: String): Boolean =
            supportedNames.contains(action)

    override fun getApiNames(): List<String> = supportedNames

    /**
     * On web app close, sends code "3" to the JS callbacks of pending requests registered under
     * that app id and skips fromNative requests; the requests themselves stay in OperationManager.
     */
    val webAppStatusListener = object : DiskLifecycleManager.Receiver {
        override fun onWebAppClose() {
            // 抛出异常给 JS 业务层
            DiskLogger.logWarning(TAG, "page 1000000000000004 is closed!")
            OperationManager.getRequestsByAppId("1000000000000004")
                    .filter {
                        // 将来自于 Java 层的 JsApi “选择文件夹/文件”后无需回调抛出到 JS 层
                        !it.fromNative
                    }
                    .forEach {
                        it.callback?.callBack?.onError("3", "page 1000000000000004 is closed!")
                    }

        }

        override fun onWebAppStart() {
            super.onWebAppStart()
        }
    }
}
