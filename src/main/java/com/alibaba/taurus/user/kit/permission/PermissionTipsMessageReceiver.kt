/*
 * Receives personal tips messages and copies their tips text into PermissionTipsManager.tips. A
 * null message or null tips leaves the previous value unchanged.
 */
package com.alibaba.taurus.user.kit.permission

import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.taurus.user.interfaze.bean.PersonalTipsMessage

object PermissionTipsMessageReceiver : MessageReceiver<PersonalTipsMessage> {
    override fun onMessage(receivedMessage: PersonalTipsMessage?) {
        handleTipsMessage(receivedMessage)
    }

    private fun handleTipsMessage(personalTipsMessage: PersonalTipsMessage?) {
        personalTipsMessage?.responseTips?.let {
            PermissionTipsManager.tips = it
        }
    }
}
