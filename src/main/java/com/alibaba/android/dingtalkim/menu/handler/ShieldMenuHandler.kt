/*
 * Handles the shield menu action by asking for confirmation in a dialog. Once the user confirms,
 * it marks the message as shielded in its local extensions and then runs the inherited recall
 * handling. Cancelling leaves the message unchanged.
 */
package com.alibaba.android.dingtalkim.menu.handler

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

class ShieldMenuHandler : ModularMenuRecallHandler() {

    override fun handle(context: Context?, conversation: Conversation?, message: Message?, atSeed: Long, chatMsgMenuContext: ChatMsgMenuContext?, menuObject: MenuObject?) {
        // The dialog is built on this context, so only an Activity is accepted, and a missing
        // message also stops the action silently.
        if (context == null || message == null || context !is Activity) {
            return
        }

        val builder: DDAppCompatAlertDialog.Builder = DDAppCompatAlertDialog.Builder(context)
        // The prompt text is read through the application context, not the Activity.
        builder.setMessage(DingtalkBase.getInstance().application.getString(R.string.dt_message_shield_actionsheet_title))
        builder.setPositiveButton(R.string.dt_message_shield_tip) { dialog, which ->
            onShieldConfirmed(message, context, conversation, atSeed, chatMsgMenuContext, menuObject, dialog, which)
        }.setNegativeButton(R.string.cancel) { dialog, which ->
            onShieldCancelled(dialog, which)
        }

        builder.setLifeCycleEnabled(true)
                .setCancelable(true)
                .show()
    }

    private fun onShieldConfirmed(message: Message, context: Context?, conversation: Conversation?, atSeed: Long, chatMsgMenuContext: ChatMsgMenuContext?, menuObject: MenuObject?, dialog: DialogInterface, which: Int) {
        // The flag is written before super.handle, so it is already set when the inherited
        // handling runs.
        message.updateLocalExtension("message_is_shield", "1")
        super.handle(context, conversation, message, atSeed, chatMsgMenuContext, menuObject)
    }

    /**
     * Nothing is done here, so cancelling sets no flag and skips the inherited handling.
     */
    private fun onShieldCancelled(dialog: DialogInterface, which: Int) {
    }

}
