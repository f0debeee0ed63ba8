/*
 * Implements the voice-translation calls in the same steps each time: check the request, wrap the
 * caller's listener in an RPCRequsetHandlerExt, then pass both to the
 * RealTimeSpeechTranslateService client taken from ServiceFactory. For pre2, the handler converts
 * the raw PreResponseModel into a PreResponseObject before the listener sees it. For frag3 and
 * commit2, the Void result passes through unchanged. Those two calls can also carry a uip header
 * built from fromUid, and the code attaches it to the handler before issuing the service call.
 */
package com.alibaba.android.dingtalkbase.translate.rpc

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt
import com.alibaba.android.dingtalkbase.translate.model.CommitRequestModel
import com.alibaba.android.dingtalkbase.translate.model.FragRequestModel
import com.alibaba.android.dingtalkbase.translate.model.PreRequestModel
import com.alibaba.android.dingtalkbase.translate.model.PreResponseModel
import com.alibaba.android.dingtalkbase.translate.obj.PreResponseObject
import com.alibaba.android.dingtalkbase.translate.service.RealTimeSpeechTranslateService
import com.alibaba.wukong.base.RPCRequestFilter
import com.selrovel.idl.client.ServiceFactory

class VoiceTranslateAPIImpl : IVoiceTranslateAPI {
    override fun pre2(
        request: PreRequestModel?,
        apiEventListener: ApiEventListener<PreResponseObject>?
    ) {
        // A null request never reaches the service. The listener, if there is one, receives
        // err_parameter as both code and message. With no listener, the call does nothing at all.
        if (request == null) {
            apiEventListener?.onException("err_parameter", "err_parameter")
            return
        }
        // This anonymous handler adapts the service's PreResponseModel callback to the caller's
        // PreResponseObject listener by way of convertDo.
        val handler = object : RPCRequsetHandlerExt<PreResponseModel, PreResponseObject>(
            apiEventListener
        ) {
            override fun convertDo(arg: PreResponseModel?): PreResponseObject? {
                return convertResponse(arg)
            }

            fun convertResponse(arg: PreResponseModel?): PreResponseObject? {
                return PreResponseObject.convert( arg)
            }

        }
        // The service client is looked up from ServiceFactory on every call rather than kept in a
        // field.
        ServiceFactory.get(RealTimeSpeechTranslateService::class.java).pre(request, handler)
    }

    override fun frag3(
        request: FragRequestModel?,
        fromUid: String?,
        apiEventListener: ApiEventListener<Void>?
    ) {
        if (request == null) {
            apiEventListener?.onException("err_parameter", "err_parameter")
            return
        }
        val handler = object : RPCRequsetHandlerExt<Void, Void>(
            apiEventListener
        ) {
            // A Void response has nothing to convert, so the value is handed back as is.
            override fun convertDo(arg: Void?): Void? {
                return arg
            }
        }
        // Only frag3 and commit2 add the uid header; pre2 sends its request without one.
        addUipFilter(handler, fromUid)
        ServiceFactory.get(RealTimeSpeechTranslateService::class.java).frag(request, handler)
    }

    override fun commit2(
        request: CommitRequestModel?,
        fromUid: String?,
        apiEventListener: ApiEventListener<Void>?
    ) {
        if (request == null) {
            apiEventListener?.onException("err_parameter", "err_parameter")
            return
        }
        val handler = object : RPCRequsetHandlerExt<Void, Void>(
            apiEventListener
        ) {
            override fun convertDo(arg: Void?): Void? {
                return arg
            }
        }
        addUipFilter(handler, fromUid)
        ServiceFactory.get(RealTimeSpeechTranslateService::class.java).commit(request, handler)
    }

    private fun addUipFilter(handler: RPCRequestHandler<*>, fromUid: String?) {
        // A null or empty fromUid adds no filter, so the request goes out without a uip header.
        // Otherwise a new filter holding that single header is registered on this handler alone.
        if (!fromUid.isNullOrEmpty()) {
            val filter = RPCRequestFilter()
            filter.addHeader("uip", fromUid)
            handler.addBeforeFiler(filter)
        }
    }
}
