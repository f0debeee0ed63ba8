/*
 * Gathers checks that block or warn about group actions in IM. showMeetingBannedTip and
 * checkAddMemberWarning show a non-cancelable dialog and return true when the user should be
 * stopped or warned, leaving the caller to act on that result. getCreateGroupPermission asks
 * UserSettingsService for the create-group permission and builds a local result when that service
 * is missing.
 */
package com.alibaba.taurus.im.helper

import android.content.Context
import android.content.DialogInterface

import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.user.interfaze.model.UserPermissionResult
import com.alibaba.taurus.user.interfaze.model.UserPermissionType
import com.alibaba.taurus.user.interfaze.service.UserSettingsService
import com.alibaba.wukong.im.Conversation

object ImInterceptHelper {

    /*
      群未允许全员发起会议时，禁止非群主和管理员创建
     */
    fun showMeetingBannedTip(mConversation: Conversation, context: Context): Boolean {
        // Single chats are never blocked; only group conversations are checked.
        if (!ConversationUtils.isSingleChat(mConversation.conversationId())) {
            val uid = DingtalkBase.getInstance().ddContext.getCurrentUid()
            // Admin ids are held as strings, so the uid is converted before the lookup. The owner,
            // admins and groups without this permission object all pass.
            if (mConversation.getOwnerId() != uid && !mConversation.getAdmins().contains(uid.toString()) && mConversation.getPermissionObject("allMembersCanCreateMcsConf") != null) {
                // Only status 0 blocks; any other status lets the meeting be created.
                if (mConversation.getPermissionObject("allMembersCanCreateMcsConf").status == 0) {
                    val tipDialog = DDAlertDialog.Builder(context)
                    tipDialog.setMessage(R.string.im_meeting_banned_tip)
                    tipDialog.setPositiveButton(R.string.im_got_it) { dialog, which -> dismissDialog(dialog, which) }
                    tipDialog.setCancelable(false)
                    tipDialog.show()
                    return true
                }
            }
        }
        return false
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    fun getCreateGroupPermission(): UserPermissionResult {
        val settingsService = BundlePlatform.getService<UserSettingsService>(UserSettingsService::class.java)
        if (settingsService != null) {
            return settingsService.getPermission(UserPermissionType.PERMISSION_CREATE_GROUP)
        }
        // Without the settings service, a locally built result with its flag set to true is
        // returned.
        return UserPermissionResult("CREATE_GROUP_CHAT",true," ")
    }

    fun checkAddMemberWarning(newMemberCount: Int, hasWarned: Boolean): Boolean {
        // 50 is used when the config service is missing or its value is not a number.
        var warningThreshold = 50
        val configService = BundlePlatform.getService<ConfigService>(ConfigService::class.java)
        if (configService != null) {
            try {
                warningThreshold = configService.getStringConfigWithFallback("tenant_config", "im_add_member_warn_threshold", "50").toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        }
        // With threshold 50 and hasWarned false, a count of 51 warns and returns true, while 50
        // returns false. Once hasWarned is true, the result is always false.
        if (newMemberCount > warningThreshold && !hasWarned) {
            // If no top activity is available, no dialog is shown but true is still returned.
            val activity = AppStateTracker.getInstance().topActivity.get()
            if (activity != null) {
                val dialog = DDAppCompatAlertDialog.Builder(activity)
                val msg = String.format(activity.getString(R.string.im_add_members_warn_confirm), warningThreshold.toString())
                dialog.setMessage(msg).setCancelable(false).setPositiveButton(activity.getString(R.string.im_got_it)) { dialog, which -> dismissWarningDialog(dialog, which) }.show()
            }
            return true
        } else {
            return false
        }
    }

    private fun dismissWarningDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
