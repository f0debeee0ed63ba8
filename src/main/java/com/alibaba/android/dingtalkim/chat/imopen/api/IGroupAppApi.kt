/*
 * Declares group app authorization and sending a message as the user. Each takes a nullable
 * request and a nullable listener, and results are reported through that listener.
 */
package com.alibaba.android.dingtalkim.chat.imopen.api

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkim.base.model.GroupAppAuthRequestObject
import com.alibaba.android.dingtalkim.base.model.GroupAppAuthResponseObject
import com.alibaba.android.dingtalkim.base.model.GroupAppSendMsgAsUserRequestObject
import com.alibaba.android.dingtalkim.base.model.GroupAppSendMsgAsUserResponseObject

interface IGroupAppApi {

    fun auth(request: GroupAppAuthRequestObject?, listener: ApiEventListener<GroupAppAuthResponseObject>?)

    /**
     * Its only caller here is GroupAppUtils, after user confirmation.
     */
    fun sendMsgAsUser(request: GroupAppSendMsgAsUserRequestObject?, listener: ApiEventListener<GroupAppSendMsgAsUserResponseObject>?)
}
