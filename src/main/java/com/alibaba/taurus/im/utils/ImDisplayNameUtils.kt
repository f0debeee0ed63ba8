package com.alibaba.taurus.im.utils

import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.utils.name.ImUserDisplaySituation
import com.alibaba.android.dingtalkim.utils.name.ImUserShowUtils
import com.alibaba.wukong.im.GroupNickService
import com.alibaba.wukong.im.IMEngine

class ImDisplayNameUtils {
    companion object {
        /**
         * 专门计算已读未读列表用户名
         */
        @JvmStatic
        fun getDisplayNameByUid(uid: String, cid: String, realName: String, memo: String?): String {
            return resolveDisplayName(ImUserDisplaySituation.READ_UNREAD_LIST, uid, cid, realName, memo)
        }

        @JvmStatic
        fun resolveDisplayName(scheme: ImUserDisplaySituation, uid: String, cid: String, realName: String, memo: String?): String {
            try {
                // The group nick is fetched only for non-single conversations; single chats pass
                // "". uid must parse as a Long.
                return ImUserShowUtils.getDisplayName(scheme, if (!ConversationUtils.isSingleConversation(cid)) {
                        IMEngine.getIMService(GroupNickService::class.java).getGroupNickSync(cid, uid.toLong(), true)?.groupNick ?: ""
                    } else "", memo, realName)
            } catch (e: Exception) {
                IMLogger.logError("ImDisplayNameUtils", "Cast Type Error:${e.message}")
            }

            return ""
        }

        @JvmStatic
        fun pickNonEmptyName(userName: String?, showName1: String?, showName2: String?): String {
            // Priority is showName1, then showName2, then userName. Null and empty are skipped
            // alike, so the result is never null.
            return when {
                !showName1.isNullOrEmpty() -> showName1
                !showName2.isNullOrEmpty() -> showName2
                !userName.isNullOrEmpty() -> userName
                else -> ""
            }
        }
    }
}
