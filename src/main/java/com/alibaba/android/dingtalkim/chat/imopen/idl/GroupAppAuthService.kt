/*
 * Remote service client tagged with the DD app name. Its auth method takes the IDL request model
 * and delivers GroupAppAuthResponseModel to the RequestHandler.
 */
package com.alibaba.android.dingtalkim.chat.imopen.idl

import com.alibaba.android.dingtalkim.base.model.GroupAppAuthRequestModel
import com.alibaba.android.dingtalkim.base.model.GroupAppAuthResponseModel
import com.selrovel.idl.AppName
import com.selrovel.idl.client.RequestHandler
import com.selrovel.idl.service.SClient

@AppName("DD")
interface GroupAppAuthService : SClient {

    fun auth(request: GroupAppAuthRequestModel, callback: RequestHandler<GroupAppAuthResponseModel>)
}
