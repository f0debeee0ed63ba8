/*
 * Handles the printNativeLog call from web pages. process checks the name and context and routes
 * the call to printLog, which writes the page's message to WebLogger and answers through the
 * callback.
 */
package com.alibaba.taurus.web.core.open.jsapi.nativelog

import android.text.TextUtils
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.jsapi.JsApiService
import com.alibaba.taurus.web.model.WebLogger

class NativeLogServiceImpl : JsApiService {
    companion object {
        private const val TAG = "NativeLogServiceImpl"
        private const val PRINT_NATIVE_LOG = "printNativeLog"
    }

    override fun process(apiName: String?, context: JsApiContext?, callBack: JsApiCallBack): Boolean {
        // An empty name or a null context returns false without touching the callback.
        if (TextUtils.isEmpty(apiName)) return false
        if (context == null) return false

        return when (apiName) {
            PRINT_NATIVE_LOG -> printLog(context, callBack)
            else -> false
        }
    }

    override fun getApiNameList(): List<String>? {
        return mutableListOf(PRINT_NATIVE_LOG)
    }

    private fun printLog(context: JsApiContext?, callBack: JsApiCallBack?): Boolean {
        val tag = context?.params?.getString("tag")
        val msg = context?.params?.getString("message")
        val appId = "AppId-[${context?.appId}]"
        // A missing message is still reported as handled, with the string "3", and nothing is
        // logged.
        if (msg == null) {
            callBack?.onSuccessString("3")
            return true
        }

        // Without a "tag" param the entry is logged under this class's TAG.
        val tagInfo = tag ?: TAG
        WebLogger.info(tagInfo, "${msg}")
        callBack?.onSuccessObject("0")
        return true
    }
}
