/*
 * Remote service client tagged with the DD app name. userSend takes the IDL send request model and
 * delivers GroupAppUserSendMessageResponseModel to the RequestHandler.
 * GroupAppApiImpl.sendMsgAsUser calls it.
 */
package com.alibaba.android.dingtalkim.chat.imopen.idl

import com.alibaba.android.dingtalkim.base.model.GroupAppUserSendMessageRequestModel
import com.alibaba.android.dingtalkim.base.model.GroupAppUserSendMessageResponseModel
import com.selrovel.idl.AppName
import com.selrovel.idl.client.RequestHandler
import com.selrovel.idl.service.SClient

@AppName("DD")
interface GroupAppMessageService : SClient {

    fun userSend(request: GroupAppUserSendMessageRequestModel, callback: RequestHandler<GroupAppUserSendMessageResponseModel>)
}
