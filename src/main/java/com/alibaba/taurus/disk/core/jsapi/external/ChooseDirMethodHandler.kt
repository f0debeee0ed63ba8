/*
 * Handles the "chooseSpaceDir" JS call by letting the user pick a cloud-space folder. It first
 * registers a pending folder-selection request with OperationManager, wrapping the JS callback. It
 * then opens a web page for choosing a cloud folder, passing the returned request code in the page
 * query so the page's result can be routed back to that callback. Any exception on the way is
 * reported to the caller with error code "3".
 */
package com.alibaba.taurus.disk.core.jsapi.external

import android.os.Bundle
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.jsapi.JsMethodHandler
import com.alibaba.taurus.disk.core.jsapi.operation.OperationCallback
import com.alibaba.taurus.disk.core.jsapi.operation.OperationManager
import com.alibaba.taurus.disk.interfaze.model.SelectType
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.service.WebService

class ChooseDirMethodHandler : JsMethodHandler {

    companion object {
        const val methodName = "chooseSpaceDir"
        private const val logTag = "ChooseDirMethodHandler"
    }

    private val supportedMethods = ArrayList<String>()

    init {
        supportedMethods.add(methodName)
    }

    override fun getApiNames(): List<String> {
        return supportedMethods
    }

    override fun handleApi(name: String, context: JsApiContext, back: JsApiCallBack?) {
        // Only methodName is matched; any other name falls through the when without calling back.
        when (name) {
            //选择云空间目录
            ChooseDirMethodHandler.methodName -> {
                chooseSpaceDir(context, back)
            }
        }
    }

    private fun chooseSpaceDir(context: JsApiContext, back: JsApiCallBack?) {
        try {
            // The same app id is used both for the request and for the page opened below; the
            // returned code links the page's later result to this callback.
            val requestCode = OperationManager.addRequest(
                "1000000000000004", SelectType.FOLDER, false,
                OperationCallback.createFromCallBack(back)
            )
            //启动文件选择页面。选择完成后走回调
            val webService = BundlePlatform.getService(WebService::class.java)
            val bundle = Bundle()
            bundle.putString("page", "pages/chooseCloudFolder/index")
            // For example, with request code 7 the query becomes "requestCode=7&chooseType="
            // followed by the folder type value.
            bundle.putString(
                "query",
                "requestCode=$requestCode&chooseType=" + SelectType.FOLDER.type
            )
            // If no WebService is registered, the !! throws, and the catch below reports it as
            // error "3".
            webService!!.openUrlWithBundle("1000000000000004", bundle)

        } catch (e: Exception) {
            back?.onError("3", "js call $methodName error${e.message}")
            DiskLogger.logInfo(logTag, "js call $methodName failed", e)
        }
    }

    override fun canHandle(name: String): Boolean {
        return supportedMethods.contains(name)
    }
}
