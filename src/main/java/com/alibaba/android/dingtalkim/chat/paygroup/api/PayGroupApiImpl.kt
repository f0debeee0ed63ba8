/*
 * Implements the pay-group calls by forwarding them to the PayGroupIService client obtained from
 * ServiceFactory on every call. Each method drops the call if there is no listener. When its input
 * is missing, it reports an error code to the listener. Otherwise it builds a one-off
 * RPCRequsetHandlerExt bound to that listener, whose convertDo maps the service's response model
 * to the bean type the listener is declared for.
 */
package com.alibaba.android.dingtalkim.chat.paygroup.api

import android.text.TextUtils
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil
import com.alibaba.android.dingtalkim.chat.paygroup.bean.EntryGroupObject
import com.alibaba.android.dingtalkim.chat.paygroup.bean.SharePayGroupJoinLinkReqObject
import com.alibaba.android.dingtalkim.chat.paygroup.bean.SharePayGroupJoinLinkRspObject
import com.alibaba.android.dingtalkim.chat.paygroup.idl.PayGroupIService
import com.alibaba.android.dingtalkim.chat.paygroup.idl.models.EntryGroupModel
import com.alibaba.android.dingtalkim.chat.paygroup.idl.models.SharePayGroupJoinLinkRspModel
import com.selrovel.idl.client.RequestHandler
import com.selrovel.idl.client.ServiceFactory

class PayGroupApiImpl : IPayGroupApi{
    override fun sharePayGroupJoinLink(
        payGroupJoinLinkReqObject: SharePayGroupJoinLinkReqObject?,
        apiEventListener: ApiEventListener<SharePayGroupJoinLinkRspObject?>?
    ) {
        // Without a listener there is nobody to report to, so the request is not sent at all.
        if (apiEventListener == null) return
        // A null request is reported to the listener as an error through ApiListenerMainUtil, and
        // the service is never called.
        if (payGroupJoinLinkReqObject == null) {
            ApiListenerMainUtil.notifyException(
                apiEventListener,
                "101002",
                "101002"
            )
            return
        }
        // A new handler per call ties this listener to this one response; convertDo delegates to
        // SharePayGroupJoinLinkRspObject.fromModel, which yields null for a null model.
        val handler: RPCRequsetHandlerExt<*, *> =
            object : RPCRequsetHandlerExt<SharePayGroupJoinLinkRspModel?, SharePayGroupJoinLinkRspObject?>(apiEventListener) {
                override fun convertDo(`object`: SharePayGroupJoinLinkRspModel?): SharePayGroupJoinLinkRspObject? {
                    return toRspObject(`object`)
                }

                fun toRspObject(sharePayGroupJoinLinkRspModel: SharePayGroupJoinLinkRspModel?): SharePayGroupJoinLinkRspObject? {
                    return SharePayGroupJoinLinkRspObject.fromModel(sharePayGroupJoinLinkRspModel)
                }
            }
        var iService = ServiceFactory.get(
            PayGroupIService::class.java
        )
        // The bean is turned into the wire model by toModel before sending, and the handler is
        // passed as the service's RequestHandler for the response.
        iService.sharePayGroupJoinLink(
            SharePayGroupJoinLinkReqObject.toModel(payGroupJoinLinkReqObject),
            handler as RequestHandler<SharePayGroupJoinLinkRspModel>
        )
    }

    override fun getEntryGroupMode(
        cid: String?,
        apiEventListener: ApiEventListener<EntryGroupObject?>?
    ) {
        if (apiEventListener == null) return
        // TextUtils.isEmpty catches both a null and an empty cid, so neither reaches the service.
        if (TextUtils.isEmpty(cid)) {
            ApiListenerMainUtil.notifyException(
                apiEventListener,
                "101002",
                "101002"
            )
            return
        }
        val handler: RPCRequsetHandlerExt<*, *> =
            object : RPCRequsetHandlerExt<EntryGroupModel?, EntryGroupObject?>(apiEventListener) {
                override fun convertDo(`object`: EntryGroupModel?): EntryGroupObject? {
                    return toEntryGroupObject(`object`)
                }

                fun toEntryGroupObject(entryGroupModel: EntryGroupModel?): EntryGroupObject? {
                    return EntryGroupObject.fromModel(entryGroupModel)
                }
            }
        val iService = ServiceFactory.get(
            PayGroupIService::class.java
        )
        iService.getEntryGroupMode(cid, handler as RequestHandler<EntryGroupModel>)
    }
}
