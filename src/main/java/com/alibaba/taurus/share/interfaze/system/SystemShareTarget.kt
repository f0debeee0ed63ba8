/*
 * Source-only string constants that identify system share targets.
 */
package com.alibaba.taurus.share.interfaze.system

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class SystemShareTarget {
    companion object {
        const val QQ = "com.tencent.mobileqq"
        /**
         * A value is either a bare package name or a package name and an activity class joined by
         * '#', so one app can offer several targets, such as a chat screen and a favorites screen.
         */
        const val QQ_CHAT = "com.tencent.mobileqq#com.tencent.mobileqq.activity.JumpActivity"
        const val QQ_PC =
            "com.tencent.mobileqq#com.tencent.mobileqq.activity.qfileJumpActivity"
        const val QQ_FAVORITE =
            "com.tencent.mobileqq#cooperation.qqfav.widget.QfavJumpActivity"
        const val WECHAT = "com.tencent.mm"
        const val WECHAT_CHAT =
            "com.tencent.mm#com.tencent.mm.ui.tools.ShareImgUI"
        const val WECHAT_FAVORITE =
            "com.tencent.mm#com.tencent.mm.ui.tools.AddFavoriteUI"
        const val DINGTALK = "com.alibaba.android.rimet"
        const val SMS = "com.android.mms"
    }
}
