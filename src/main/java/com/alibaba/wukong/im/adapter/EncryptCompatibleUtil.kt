/*
 * Reads encryption metadata from a message's "encryptionMetas" extension. That extension is a JSON
 * object. For custom content the nested JSON under "file" is parsed, and for video, image and
 * audio content the nested JSON under "multimedia" is parsed, into EncryptMeta. A successful
 * result is cached on the message. EncryptMeta carries the encrypted flag, the method name,
 * parameters whose acl and cwk strings are Base64-decoded on demand, and provider details.
 */
package com.alibaba.wukong.im.adapter

import android.text.TextUtils
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import java.io.Serializable

object EncryptCompatibleUtil {
    /**
     * 解析消息扩展字段 encryptionMetas 中的加解密元信息
     */
    @JvmStatic
    fun parseEncryptMeta(message: Message?): EncryptMeta? {
        // Only a MessageDelegate carries the memory cache and the underlying AIM message; any
        // other message, or null, yields null.
        if (message !is MessageDelegate) {
            return null
        }
        // 内存缓存处理，减少重复解析
        val cacheKey = "encryptionMetas"
        // A cache hit returns at once; failed parses are not cached, so they are attempted again
        // on each call.
        val memoryCache = message.getMemoryCache(cacheKey) as EncryptMeta?
        if (memoryCache != null) return memoryCache
        val imMessage = message.mAIMMessage
        val meta = imMessage.extension[cacheKey]
        if (TextUtils.isEmpty(meta)) return null

        try {
            var stringContent = ""
            // Content types other than the ones checked below leave stringContent empty and end in
            // null.
            val messageContent = message.messageContent()
            // 文件消息
            if (messageContent is MessageContent.CustomMessageContent) {
                // Malformed extension JSON throws here and is caught by the outer handler, which
                // returns null.
                val extensionJSON = JSON.parseObject(meta)
                stringContent = extensionJSON.getString("file")
            } else if (messageContent is MessageContent.VideoContent || messageContent is MessageContent.CommonVideoContent
                || messageContent is MessageContent.ImageContent || messageContent is MessageContent.AudioContent
            ) {
                // 多媒体消息（图片，音频，视频）
                val extensionJSON = JSON.parseObject(meta)
                stringContent = extensionJSON.getString("multimedia")
            }
            // A missing or empty value under the chosen key yields null.
            if (TextUtils.isEmpty(stringContent)) return null
            try {
                val encryptMeta = JSON.parseObject<EncryptMeta>(
                    stringContent,
                    EncryptMeta::class.java
                )
                // Only a non-null result is stored, under the same key as the extension name.
                encryptMeta?.let {
                    message.putMemoryCache(cacheKey, encryptMeta)
                }
                return encryptMeta
            } catch (t: Exception) {
                // Ignored
            }
        } catch (t: Exception) {
            // Ignored
        }
        return null
    }

    /**
     * 加解密辅助元信息
     */
    class EncryptMeta : Serializable {
        /**
         * 是否是加密数据
         */
        var encrypted = false

        /**
         * 加解密方法
         */
        var method: String? = null

        /**
         * 加解密透传参数
         */
        var params = Params()

        /**
         * 加解密算法提供方信息
         */
        var provider = Provider()

        /**
         * Compares against the current value of the mutable Method.gkMethod, and is excluded from
         * fastjson serialization.
         */
        @JSONField(serialize = false)
        fun isGKMethod(): Boolean {
            return Method.gkMethod == method
        }

        /**
         * Same check as isGKMethod, against Method.h5kMethod.
         */
        @JSONField(serialize = false)
        fun isH5KMethod(): Boolean {
            return Method.h5kMethod == method
        }

        class Provider : Serializable {
            /**
             * 加解密算法提供方
             */
            var name = ""

            /**
             * 加解密算法提供使用的feature能力类型
             */
            var type = 1

            /**
             * 版本号
             */
            var version = "1"
        }

        class Params : Serializable {
            var cid: String? = null

            var appid: String? = null

            /**
             * The raw acl string is left out when fastjson serializes Params.
             */
            @get:JSONField(serialize = false)
            var acl: String? = null

            /**
             * header 偏移
             */
            var headerOffset = 0

            /**
             * The raw cwk string is likewise left out of serialization.
             */
            @get:JSONField(serialize = false)
            var cwk: String? = null

            /**
             * Returns null for a null or empty acl, and also when the text is not valid Base64.
             */
            @JSONField(serialize = false)
            fun getAclBase64Decode(): ByteArray? {
                return if (TextUtils.isEmpty(acl)) {
                    null
                } else safeDecode(acl)
            }

            private fun safeDecode(s: String?): ByteArray? {
                return try {
                    // Decodes with NO_WRAP; any decoding exception is turned into null.
                    Base64.decode(s, Base64.NO_WRAP)
                } catch (ex: Exception) {
                    null
                }
            }

            @JSONField(serialize = false)
            fun getCwkBase64Decode(): ByteArray? {
                return if (TextUtils.isEmpty(cwk)) {
                    null
                } else safeDecode(cwk)
            }
        }

        /**
         * Exists only in source; its companion holds the method names, and gkMethod and h5kMethod
         * can be reassigned at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class Method {
            companion object {
                var gkMethod = ""
                var h5kMethod = ""
                var orgKeyMethod = "OrgKey"
                var aesMethod = "AES"
                var imFileMethod = "IM_FILE_V1"
            }
        }

        /**
         * KEY_IM_EXTENSION matches the extension key that parseEncryptMeta reads and uses as its
         * cache key.
         */
        companion object {
            const val KEY_OPEN_CRYPTO = "open_crypto"

            const val KEY_OPEN_CRYPTO_TRUE = "1"
            const val KEY_OPEN_CRYPTO_VERSION = "open_crypto_version"
            const val KEY_IM_EXTENSION = "encryptionMetas"
        }
    }
}
