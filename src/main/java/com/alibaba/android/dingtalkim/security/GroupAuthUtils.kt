/*
 * Decides whether a group-security result code calls for a dialog, and shows it. The caller passes
 * the code and a message, and the method returns true only when a dialog was shown. Before that it
 * checks a flag from IMGrayUtil, a non-null activity and membership in a fixed set of six codes.
 * Two of those codes give an owner-authentication dialog with only a confirm button. The other
 * four give a dialog with a cancel button and a button that opens a face-authentication web page.
 */
package com.alibaba.android.dingtalkim.security

import android.app.Activity
import android.content.DialogInterface

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMNavigator

object GroupAuthUtils {

    private const val CODE_GROUP_AUTH_1: String = "4022001"
    private const val CODE_GROUP_AUTH_2: String = "4022002"
    private const val CODE_GROUP_AUTH_3: String = "4022003"
    private const val CODE_GROUP_AUTH_4: String = "4022004"
    private const val CODE_GROUP_AUTH_5: String = "4022005"
    private const val CODE_GROUP_AUTH_6: String = "4022006"

    private const val PERSONAL_FACE_AUTH_URL = "https://h5.chatapp.example/personalFaceAuth/index.html"

    /**
     * These are all the codes the dialog handles; any other code, including null, makes
     * showGroupAuthDialog return false.
     */
    private val ALL_AUTH_CODES = arrayOf(
            CODE_GROUP_AUTH_1,
            CODE_GROUP_AUTH_2,
            CODE_GROUP_AUTH_3,
            CODE_GROUP_AUTH_4,
            CODE_GROUP_AUTH_5,
            CODE_GROUP_AUTH_6
    )

    /** 需群主认证的错误码 */
    private val OWNER_AUTH_CODES = arrayOf(
            CODE_GROUP_AUTH_1,
            CODE_GROUP_AUTH_5
    )

    fun showGroupAuthDialog(activity: Activity?, authResultCode: String?, destInfo: String?): Boolean {
        if (!IMGrayUtil.isEnterGroupSecurityEnabled()) {
            return false
        }
        if (activity == null) {
            return false
        }
        // Example: "4022003" passes this check, is not an owner code, and so gets the go-to-auth
        // dialog with a cancel button.
        if (!ALL_AUTH_CODES.contains(authResultCode)) {
            return false
        }
        val title: String
        val isOwner: Boolean
        if (OWNER_AUTH_CODES.contains(authResultCode)) {
            title = activity.getString(R.string.dt_im_group_owner_auth_alert_title)
            isOwner = true
        } else {
            title = activity.getString(R.string.dt_im_group_auth_alert_title)
            isOwner = false
        }

        // destInfo is used unchanged as the dialog body.
        val message = destInfo
        // The dialog is made non-cancelable, so it is meant to close through its buttons.
        val builder = DDAppCompatAlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)

        if (isOwner) {
            // In the owner case the confirm button carries no action of its own.
            builder.setPositiveButton(R.string.dt_common_confirm, null)
        } else {
            builder.setPositiveButton(R.string.dt_im_goto_auth, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // The captured activity opens the face-authentication page when the user
                    // chooses to authenticate.
                    IMNavigator.openWebUrl(activity, PERSONAL_FACE_AUTH_URL)
                }
            })
                    .setNegativeButton(R.string.dt_common_cancel, null)
        }

        builder.show()
        return true
    }

}
