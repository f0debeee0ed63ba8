/*
 * Holds the latest permission tips text in a shared mutable field, and attaches or detaches the
 * tips message receiver that writes into that field with the bundle platform.
 */
package com.alibaba.taurus.user.kit.permission

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.taurus.user.interfaze.bean.PersonalTipsMessage

object PermissionTipsManager {
    private val messageReceiver: MessageReceiver<PersonalTipsMessage> = PermissionTipsMessageReceiver
    /**
     * Stays empty until a message carrying tips arrives while the receiver is registered, then
     * keeps the last value.
     */
    var tips = ""

    fun register() {
        BundlePlatform.registerReceiver(PersonalTipsMessage::class.java, messageReceiver)
    }

    fun unregister() {
        BundlePlatform.unregisterReceiver(PersonalTipsMessage::class.java, messageReceiver)
    }
}
