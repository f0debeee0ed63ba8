package com.alibaba.android.dingtalkim.plugin.impl.parent.utils

import java.text.MessageFormat

/**
 * Holds the mini-app deep link template and the two addMember error codes shown in a dialog.
 */
object ParentConstants {
    private const val URL_TEMPLATE = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=YOUR_MINI_APP_ID&ddJointNavi=1001&query=lwfrom%3D{0}&page=pages%2Fchoose-guardians%2Findex%3FcorpId%3D{1}%26classId%3D{2}&ddMode=push&mainTask=true&keepAlive=false"
    const val ERROR_CODE_REASON_DIALOG_1 = "4012082"
    const val ERROR_CODE_REASON_DIALOG_2 = "4012083"

    fun buildMiniAppUrl(from: String?, corpId: String?, classId: String?): String {
        // Fills {0} from, {1} corpId and {2} classId into the template. MessageFormat writes a
        // null argument as the text null.
        return MessageFormat.format(URL_TEMPLATE, *arrayOf<Any?>(from, corpId, classId))
    }
}
