/*
 * Checks whether this client can handle what a conversation's server-set extension requires. Each
 * CompatCheckPoint pairs a JSON key with the version this client supports, and the companion
 * copies these pairs into a map at load. checkLocalSupport reads the version stored under that key
 * in the conversation's client_compat extension and compares it with the local one. Support is
 * assumed unless the configured version is higher.
 */
package com.alibaba.android.dingtalkim.session

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.wukong.im.Conversation

/**
 * 会话Extension版本兼容工具
 */
class ConversationClientCompatUtil {

    /**
     * 本地版本兼容key 及版本号
     */
    enum class CompatCheckPoint(var key: String, var localSupportVersion: Long) {
        OpenChatPage("can_open_chat_v", 1)
    }

    companion object {
        private const val TAG = "ConversationClientCompatUtil"
        private const val COMPAT_EXTENSION_KEY = "client_compat"

        /**
         * 默认兼容版本
         */
        const val BASE_VERSION = 1L

        /**
         * This map is filled once from CompatCheckPoint in init; a key missing here counts as
         * local version 0.
         */
        private val localSupportVersions = mutableMapOf<String, Long>()

        init {
            CompatCheckPoint.values().forEach {
                localSupportVersions[it.key] = it.localSupportVersion
            }
        }

        /**
         * 检查本地是否支持
         */
        private fun checkLocalSupport(extensionStr: String?, checkPoint: CompatCheckPoint): Boolean {
            // The result starts true, so a null extension string or a parse that yields null
            // leaves it supported.
            var isLocalSupport = true
            extensionStr?.let {
                val extension = FastJsonProxy.parseJsonObject(it)
                extension?.let {
                    val key = checkPoint.key
                    val configClientVersion = ConvertVoUtil.parseLong(it.getString(key))
                    val clientVersionCanSupport = localSupportVersions[key] ?: 0L
                    // Example: a configured "2" against local 1 fails and is traced; a configured
                    // "1" against local 1 passes.
                    if (clientVersionCanSupport < configClientVersion) {
                        IMTraceUtils.trace(TAG, "checkLocalSupport false: $key local $clientVersionCanSupport config $configClientVersion")
                        isLocalSupport = false
                    }
                }
            }
            return isLocalSupport
        }

        /**
         * A null conversation gives a null extension and so returns true.
         */
        fun supportsOpenChatPage(conversation: Conversation?): Boolean {
            return checkLocalSupport(conversation?.extension(COMPAT_EXTENSION_KEY), CompatCheckPoint.OpenChatPage)
        }

    }
}
