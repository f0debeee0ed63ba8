/*
 * Holds where a finished operation's result goes: a JsApiCallBack for requests from JS, or a
 * RouteHandler for native requests. Each is set by its own factory, which leaves the other field
 * null, and the private setters make those factories the only writers.
 */
package com.alibaba.taurus.disk.core.jsapi.operation

import com.alibaba.taurus.disk.interfaze.DiskRouteService
import com.alibaba.taurus.disk.interfaze.model.BaseDiskItem
import com.alibaba.taurus.web.jsapi.JsApiCallBack

class OperationCallback {

    var callBack: JsApiCallBack? = null
        private set

    var routeHandler: DiskRouteService.RouteHandler<List<*>>? = null
        private set

    companion object {
        //创建一个带有 ApiCallBack 的回调对象
        fun createFromCallBack(jsApiCallBack: JsApiCallBack?) =
                OperationCallback().apply {
                    this.callBack = jsApiCallBack
                }

        //创建一个带有 RouteHandler 的回调对象
        fun <T : BaseDiskItem> createFromRouteHandler(handler: DiskRouteService.RouteHandler<out List<T>>?) =
                OperationCallback().apply {
                    // The unchecked cast widens the element type so that handle can later be given
                    // a List of DiskFile or DiskFolder without generic checks.
                    this.routeHandler = handler as DiskRouteService.RouteHandler<List<*>>?
                }
    }
}
