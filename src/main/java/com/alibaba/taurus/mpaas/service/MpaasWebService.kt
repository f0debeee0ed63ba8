/*
 * A contract for handling a named JS API call, given its context and its JSON arguments.
 */
package com.alibaba.taurus.mpaas.service

import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.web.jsapi.JsApiContext

interface MpaasWebService {
    fun handleJsApi(jsApiContext: JsApiContext, apiName: String, json: JSONObject)
}
