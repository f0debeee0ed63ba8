/*
 * Contract for a group of JS APIs: list its names, accept or reject a name, and handle an accepted
 * call.
 */
package com.alibaba.taurus.disk.core.jsapi

import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext

/**
 * JsMethodHandler
 *
 */
interface JsMethodHandler {

    fun getApiNames(): List<String>

    fun canHandle(apiName: String): Boolean

    fun handleApi(apiName: String, context: JsApiContext, callBack: JsApiCallBack?)
}
