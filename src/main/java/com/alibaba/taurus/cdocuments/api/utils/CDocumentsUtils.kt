/*
 * Sorts a conversation id into single or group chat by whether it contains a colon, and supplies a
 * fixed application name.
 */
package com.alibaba.taurus.cdocuments.api.utils

import android.text.TextUtils

object CDocumentsUtils {

    /**
     * 判断是否是单聊场景
     *
     * 单聊的 cid 里包含一个:
     */
    private fun isSingleChatId(cid: String): Boolean {
        return !TextUtils.isEmpty(cid) && cid.contains(":")
    }

    fun getChatType(cid: String): String {
        // An empty cid counts as a group chat: "" gives "groupChat", and "a:b" gives "singleChat".
        return if (isSingleChatId(cid)) {
            "singleChat"
        } else {
            "groupChat"
        }
    }

    /**
     * 获取当前应用名称
     */
    fun getAppName(): String {
        return "dingdisk"
    }
}
