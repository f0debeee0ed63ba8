/*
 * Moves encryption data between messages and URLs. The "encryptionMetas" extension holds a JSON
 * object keyed "file" or "multimedia". Saving writes the one key chosen by content type, and
 * reading picks the key by content class. appendEncryptParams and parseEncryptExtras form a pair:
 * the first rebuilds a URL with cid and mid packed into an "auth_bizEntity" JSON query parameter,
 * plus cwk and meta parameters, and the second reads those back into an EncryptExtras.
 * buildEncryptedUrl collects these values from a message and passes them to appendEncryptParams.
 */
package com.alibaba.taurus.im.utils

import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.MessageDelegate

object EncryptUtils {
    private val TAG: String = "EncryptUtils"

    /**
     * Mutable holder that parseEncryptExtras fills from a URL.
     */
    class EncryptExtras(
        public var cid: String?,
        public var mid: String?,
        public var cwk: String?,
        public var encryptMeta: String?
    )

    /**
     * 从消息中解析出EncryptMeta
     */
    @JvmStatic
    fun getEncryptMetaValue(msg: Message?): String? {
        /**
         * Only MessageDelegate instances are read. Any other Message implementation gives null.
         */
        if (msg == null || msg !is MessageDelegate) {
            return null
        }
        val extension = msg.extension()
        val encryptMetas = extension?.get("encryptionMetas")
        if (TextUtils.isEmpty(encryptMetas)) {
            //未获取到 encryptionMetas 时直接返回 null
            IMLogger.logError(TAG, "message extension encryptionMetas is empty!");
            return null
        }
        try {
            val content = msg.messageContent()
            // Custom content reads the "file" key, and video, common video, image and audio
            // content read "multimedia". Other content, or metas holding only the other key, give
            // null.
            if (content is MessageContent.CustomMessageContent) {
                val metaJson = JSON.parseObject(encryptMetas)
                return metaJson.getString("file")
            } else if (content is MessageContent.VideoContent ||
                content is MessageContent.CommonVideoContent ||
                content is MessageContent.ImageContent ||
                content is MessageContent.AudioContent
            ) {
                val metaJson = JSON.parseObject(encryptMetas)
                return metaJson.getString("multimedia")
            }
        } catch (e: Exception) {
            IMLogger.logException(TAG, "parse meta exception", e)
        }
        return null
    }

    @JvmStatic
    fun saveFileEncryptMeta(meta: EncryptMeta?, message: Message?) {
        if (meta == null) {
            return
        }
        try {
            val metaJson = JSONObject()
            // Writes a fresh object holding only "file", so this replaces any existing
            // encryptionMetas, including a multimedia entry.
            metaJson["file"] = meta
            if (message != null) {
                // When extension() is null, nothing is stored and no error is logged.
                message.extension()?.let {
                    it["encryptionMetas"] =
                        JSON.toJSONString(metaJson)
                }
            }
        } catch (e: Exception) {
            IMLogger.logException(
                TAG,
                "saveFileEncryptMetaToMessage exception",
                e
            )
        } //catch
    }

    @JvmStatic
    fun saveMultimediaEncryptMeta(meta: EncryptMeta?, message: Message?) {
        if (meta == null) {
            return
        }
        try {
            val metaJson = JSONObject()
            // Mirrors saveFileEncryptMeta but stores only the "multimedia" key, replacing any file
            // entry.
            metaJson["multimedia"] = meta
            if (message != null) {
                message.extension()?.let {
                    it["encryptionMetas"] =
                        JSON.toJSONString(metaJson)
                }
            }
        } catch (e: Exception) {
            IMLogger.logException(
                TAG,
                "saveFileEncryptMetaToMessage exception",
                e
            )
        } //catch
    }

    /**
     * 保存EncryptMeta数据到消息中
     */
    @JvmStatic
    fun saveEncryptMeta(meta: EncryptMeta?, message: Message?) {
        if (meta == null || message == null) return
        val content = message.messageContent() ?: return
        // Content types not listed here store nothing.
        when (content.type()) {
            2, 3, 103, 104, 202 -> saveMultimediaEncryptMeta(meta, message)
            6000, 6003 -> saveFileEncryptMeta(meta, message)
        } //when
    }

    @JvmStatic
    fun buildEncryptedUrl(url: String, message: Message): String {
        // Without a conversation, cid is null. A null cid, cwk or meta is then left out of the
        // URL.
        val conversation = message.conversation()
        val cid = conversation?.conversationId()
        val mid = message.messageId().toString()
        val cwk = message.extension("open_crypto_cwk")
        val meta = getEncryptMetaValue(message)
        return appendEncryptParams(url, cid, mid, cwk, meta)
    }

    /**
     * 为url添加必要的加密参数
     *
     * @param url
     * @param cid           会话id
     * @param mid           消息id
     * @param cwk
     * @param encryptMetas
     * @return
     */
    @JvmStatic
    fun appendEncryptParams(
        url: String,
        cid: String?,
        mid: String?,
        cwk: String?,
        encryptMetas: String?
    ): String {
        // Only non-null ids are added, so with both ids null the entity is still appended as an
        // empty JSON object.
        val bizEntity = JSONObject()
        if (cid != null) {
            bizEntity["cid"] = cid
        }
        if (mid != null) {
            bizEntity["mid"] = mid
        }
        val uri: Uri? = try {
            Uri.parse(url)
        } catch (e: Exception) {
            IMLogger.logException(
                TAG,
                "getEncryptExtrasFromUrl:",
                e
            )
            return url
        }
        if (uri != null && uri.isHierarchical) {
            val sb = StringBuilder()
            // The URL is rebuilt from scheme, authority and path only. The fragment is not
            // carried over.
            val newUrl = sb.append(uri.scheme)
                .append("://")
                .append(uri.encodedAuthority)
                .append(uri.path)
                .toString()
            val ub = Uri.parse(newUrl).buildUpon()
            // auth_bizEntity is removed before the other parameters are copied, so an existing one
            // is replaced rather than duplicated. Each copied key keeps only its first value, and
            // HashSet order does not keep the original parameter order.
            val keys = HashSet<String>(uri.queryParameterNames)
            keys.remove("auth_bizEntity")
            for (key in keys) {
                ub.appendQueryParameter(key, uri.getQueryParameter(key))
            }
            ub.appendQueryParameter(
                "auth_bizEntity",
                bizEntity.toJSONString()
            )
            if (cwk != null) {
                ub.appendQueryParameter("open_crypto_cwk", cwk)
            }
            if (encryptMetas != null) {
                ub.appendQueryParameter("encryptionMetas", encryptMetas)
            }
            return ub.toString()
        } else {
            // Non-hierarchical URIs such as "mailto:x" are returned unchanged.
            IMLogger.logError(TAG, "uri is not hierarchical")
            return url
        }
    }


    @JvmStatic
    fun parseEncryptExtras(url: String?): EncryptExtras? {
        if (url == null) return null
        val uri: Uri? = try {
            Uri.parse(url)
        } catch (e: Exception) {
            IMLogger.logException(
                TAG,
                "getEncryptExtrasFromUrl:",
                e
            )
            return null
        }
        if (uri != null && uri.isHierarchical) {
            val authBizEntity = uri.getQueryParameter("auth_bizEntity")
            var bizEntity: JSONObject
            try {
                // A missing or malformed auth_bizEntity becomes an empty object, so cid ends up
                // "".
                bizEntity = JSON.parseObject(authBizEntity) ?: JSONObject()
            } catch (e: Exception) {
                bizEntity = JSONObject()
            }
            val cid = bizEntity.getString("cid") ?: ""
            var mid: String? = bizEntity.getString("mid") ?: ""
            // When "mid" is missing or empty, "msgId" is used instead: {"msgId":"42"} gives "42",
            // and an entity with neither key gives null.
            if (mid.isNullOrEmpty()) {
                mid = bizEntity.getString("msgId")
            }
            // cwk and meta default to empty strings, never null, unlike mid.
            val cwk = uri.getQueryParameter("open_crypto_cwk") ?: ""
            val meta = uri.getQueryParameter("encryptionMetas") ?: ""
            return EncryptExtras(cid, mid, cwk, meta)
        } else {
            IMLogger.logError(TAG, "uri is not hierarchical")
            return null
        }
    }
}
