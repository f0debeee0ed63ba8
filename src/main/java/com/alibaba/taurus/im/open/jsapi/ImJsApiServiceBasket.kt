/*
 * Returns a new list with one MessageShareServiceImpl and one JsApiGroupServiceImpl each time
 * getServices is called.
 */
package com.alibaba.taurus.im.open.jsapi

import com.alibaba.taurus.web.jsapi.JsApiService
import com.alibaba.taurus.web.jsapi.JsApiServiceBasket

class ImJsApiServiceBasket : JsApiServiceBasket {

    override fun getServices(): List<JsApiService> {
        return mutableListOf(
            MessageShareServiceImpl(),
            JsApiGroupServiceImpl()
        )
    }
}
