/*
 * Deprecated contract for querying message-box messages and marking them read. Both methods take
 * nullable parameters and callbacks, and only queryMessages returns an ApiExecutorHandler.
 */
package com.alibaba.taurus.avmeeting.api

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler
import com.alibaba.taurus.avmeeting.api.model.MessageBoxResp
import com.alibaba.taurus.avmeeting.api.request.MessageQueryParams

@Deprecated("已弃用，使用MessageBoxManager来管理消息盒子里的消息")
interface MessageBoxService {
    /**
     * 已废用，使用MessageBoxManager来管理消息盒子里的消息
     */
    fun queryMessages(params: MessageQueryParams?, callBack: BaseServiceCallBack<MessageBoxResp>?): ApiExecutorHandler?

    fun markMessageRead(params: MessageQueryParams?, callBack: BaseServiceCallBack<String>?)
}
