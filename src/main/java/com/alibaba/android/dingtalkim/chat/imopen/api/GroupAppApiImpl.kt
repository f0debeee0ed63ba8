/*
 * Implements IGroupAppApi by sending group app authorization requests to GroupAppAuthService and
 * send-as-user requests to GroupAppMessageService.userSend, both obtained from ServiceFactory.
 * Both methods run the same steps in order. They return without doing anything on a null listener
 * and report 101002 PARAMETER_ERR on a null request. Then they convert the request object to its
 * IDL model with toIdl and pass a handler built around the listener. That handler's convertDo maps
 * the response model back into the listener's object type with fromIdl.
 */
package com.alibaba.android.dingtalkim.chat.imopen.api

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil
import com.alibaba.android.dingtalkim.base.model.GroupAppAuthRequestObject
import com.alibaba.android.dingtalkim.base.model.GroupAppAuthResponseModel
import com.alibaba.android.dingtalkim.base.model.GroupAppAuthResponseObject
import com.alibaba.android.dingtalkim.base.model.GroupAppSendMsgAsUserRequestObject
import com.alibaba.android.dingtalkim.base.model.GroupAppSendMsgAsUserResponseObject
import com.alibaba.android.dingtalkim.base.model.GroupAppUserSendMessageResponseModel
import com.alibaba.android.dingtalkim.chat.imopen.idl.GroupAppAuthService
import com.alibaba.android.dingtalkim.chat.imopen.idl.GroupAppMessageService
import com.selrovel.idl.client.ServiceFactory

class GroupAppApiImpl : IGroupAppApi {

    override fun auth(request: GroupAppAuthRequestObject?, listener: ApiEventListener<GroupAppAuthResponseObject>?) {

        if (listener == null) {
            return
        }

        if (request == null) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR")
            return
        }

        // The handler's type parameters are the IDL response model received from the service and
        // the object type the listener expects. fromIdl does the conversion between them.
        val handler = object : RPCRequsetHandlerExt<GroupAppAuthResponseModel, GroupAppAuthResponseObject>(listener) {
            override fun convertDo(model: GroupAppAuthResponseModel?): GroupAppAuthResponseObject? {
                return GroupAppAuthResponseObject.fromIdl(model)
            }
        }

        ServiceFactory.get(GroupAppAuthService::class.java).auth(GroupAppAuthRequestObject.toIdl(request), handler)
    }

    /**
     * GroupAppUtils calls this only after the user confirms the forward dialog, with leaveMessage
     * already filled in from the dialog.
     */
    override fun sendMsgAsUser(request: GroupAppSendMsgAsUserRequestObject?,
                               listener: ApiEventListener<GroupAppSendMsgAsUserResponseObject>?) {
        if (listener == null) {
            return
        }

        if (request == null) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR")
            return
        }

        val handler = object : RPCRequsetHandlerExt<GroupAppUserSendMessageResponseModel, GroupAppSendMsgAsUserResponseObject>(listener) {
            override fun convertDo(model: GroupAppUserSendMessageResponseModel?): GroupAppSendMsgAsUserResponseObject? {
                return GroupAppSendMsgAsUserResponseObject.fromIdl(model)
            }
        }

        // The service method is named userSend, and its response model differs in name from the
        // object type this API returns. Only fromIdl connects the two.
        ServiceFactory.get(GroupAppMessageService::class.java).userSend(GroupAppSendMsgAsUserRequestObject.toIdl(request), handler)
    }
}
