/*
 * Declares IM sharing: turning a ShareModel into a Message, and running a share that reports its
 * end through a callback.
 */
package com.alibaba.taurus.im.share

import com.alibaba.taurus.im.base.model.share.ShareModel
import com.alibaba.taurus.im.share.handler.IMShareHandler
import com.alibaba.wukong.im.Message

interface IMShareService {
    fun buildMessage2(shareModel: ShareModel): Message
    fun share(shareHandler: IMShareHandler, shareCallback: IMShareCallback)
}
