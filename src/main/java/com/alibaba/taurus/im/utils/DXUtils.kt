package com.alibaba.taurus.im.utils

import com.alibaba.fastjson.JSON
import com.alibaba.wukong.im.Message

/**
 * Dynamic (DX) card messages, type 6009.
 */
object DXUtils {

    private const val TAG = "DXUtils"

    /**
     * The text that stands for the card as a conversation's last message: the title of the card's
     * degrade view ("cardDegrade" in the extension), which is what shows when the card cannot be
     * drawn. Null when the message has none.
     */
    @JvmStatic
    fun getCardLastMessage(message: Message?): String? {
        val degrade = message?.extension()?.get("cardDegrade")
        if (degrade.isNullOrEmpty()) {
            return null
        }
        return try {
            JSON.parseObject(degrade)?.getString("title")?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            IMLogger.logException(TAG, "getCardLastMessage", e)
            null
        }
    }
}
