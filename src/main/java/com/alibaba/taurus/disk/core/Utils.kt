/*
 * Helpers shared by the disk module: file extension and MIME lookup, conversion of EncryptMeta to
 * and from its JSON form, random strings, and size limits for uploads and encryption. Each size
 * getter layers three sources, clamping after each: a built-in default, a flavor resource read
 * through FlavorConfigUtils, and a remote "tenant_config" value from ConfigService.
 * getDiskMaxUploadSize builds on getMaxUploadSize, and getDiskMaxEncryptSize on getMaxEncryptSize.
 * supportsBreakLimit picks the rule set. When it returns true, getMaxUploadSize and
 * getDiskMaxUploadSize write new values into mutable fields that later calls keep.
 */
package com.alibaba.taurus.disk.core

import android.util.Base64
import android.webkit.MimeTypeMap
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import java.util.Random

object Utils {
    /**
     * Used by DiskRouteServiceImpl as the app id for openUrlWithBundle and
     * OperationManager.addRequest.
     */
    const val APP_ID = "1000000000000004"
    private val TAG = "Utils"
    private val MAX_SEND_FILE_SIZE_KEY = "max_send_file_size" // 单位:byte
    private val MAX_SEND_FILE_SIZE_CLOUDSPACE_KEY = "max_send_file_size_cloudspace"
    private val DEFAULT_MAX_SEND_FILE_SIZE = 200L * 1024 * 1024 // 200MB

    private val DEFAULT_MAX_SEND_FILE_SIZE_CLOUDSPACE = 200L * 1024 * 1024

    private val MAX_UNENCRYPTED_FILE_SIZE_KEY = "max_unencrypted_file_size"
    /**
     * 200L * 1024 * 1024 = 209,715,200 bytes, used as both the fallback and, without break limit,
     * the cap for encryption sizes.
     */
    private val DEFAULT_MAX_UNENCRYPTED_FILE_SIZE = 200L * 1024 * 1024 // 200MB

    private val MAX_UNENCRYPTED_FILE_SIZE_CLOUDSPACE_KEY = "max_unencrypted_file_size_cloudspace"
    private val NEW_MAX_FILE_SIZE_RULE_KEY = "new_max_file_size_rule"

    /**
     * These start at 1 GiB and 2 GiB. After supportsBreakLimit has returned true once,
     * getMaxUploadSize overwrites them with 200MB and Long.MAX_VALUE, and nothing resets them.
     */
    private var defaultMaxSendFileSize = 1L * 1024 * 1024 * 1024
    private var maxSendFileSizeLimit = 2L * 1024 * 1024 * 1024
    /**
     * Copied at object initialization, so it starts at 1 GiB; getDiskMaxUploadSize sets it to
     * 200MB under break limit.
     */
    private var cloudspaceMaxSendFileSize = defaultMaxSendFileSize

    fun getMimeType(path: String): String? {
        val extension = getFileExtension(path)
        // MimeTypeMap returns null when the extension is unknown or empty.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    /**
     * For example, "a.tar.gz" gives "gz", while "name." and "README" give "".
     */
    fun getFileExtension(filename: String): String {
        val dotIndex = filename.lastIndexOf('.')
        return if (dotIndex > -1 && dotIndex < filename.length - 1) {
            filename.substring(dotIndex + 1)
        } else ""
    }

    /**
     * 解析加密json串
     *
     * @param jsonString 加密json串
     * @return EncryptMeta 返回加密对象
     */
    fun parseEncryptMeta(jsonString: String): EncryptMeta {
        // An empty string or "NOT_ENCRYPT" means no encryption, so the string is not parsed.
        if (jsonString.isEmpty() || jsonString == "NOT_ENCRYPT") {
            return EncryptMeta.buildNoEncryptMeta()
        }
        val json = JSON.parseObject(jsonString)
        val acl = json.getString("acl") ?: ""
        val cwk = json.getString("cwk")?: ""
        // Encryption needs both keys; a missing or empty acl or cwk yields the no-encrypt meta.
        if (acl.isEmpty() || cwk.isEmpty()) {
            return EncryptMeta.buildNoEncryptMeta()
        }
        // If there is no "encrypted" field, acl and cwk are treated as Base64 text and decoded
        // with NO_WRAP; Android's Base64.decode throws on malformed input.
        if (json.getBoolean("encrypted") == null) {
            return EncryptMeta.buildH5KMethod(Base64.decode(cwk, Base64.NO_WRAP), Base64.decode(acl, Base64.NO_WRAP))
        }
        // Otherwise the whole string is deserialized as an EncryptMeta.
        return JSON.parseObject(jsonString, EncryptMeta::class.java)
    }

    /**
     * 将加密对象转为json串
     *
     * @param encryptMeta 加密对象
     * @return 加密json串
     */
    fun toEncryptMetaJson(encryptMeta: EncryptMeta): String {
        // Round-tripping through JSON gives a mutable object. When encrypted, acl and cwk are
        // copied from params to the top level, which is where parseEncryptMeta reads them back.
        val json = JSON.parseObject(JSON.toJSONString(encryptMeta))
        val encrypted = json.getBoolean("encrypted")
        if (encrypted) {
            val param = json.getJSONObject("params")
            val acl = param.getString("acl")
            val cwk = param.getString("cwk")
            json["acl"] = acl
            json["cwk"] = cwk
        } else {
            json["acl"] = ""
            json["cwk"] = ""
        }
        return json.toJSONString()
    }

    /**
     * 生成随机字符串
     *
     * @param length 要生成的字符串的长度
     * @return 随机字符串
     */
    fun randomString(length: Int): String {
        // Each character is drawn from these 62 letters and digits; a length of 0 returns "".
        val KeyString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val sb = StringBuffer()
        val len = KeyString.length
        val random = Random()
        for (i in 0 until length) {
            sb.append(KeyString[random.nextInt(len)])
        }
        return sb.toString()
    }

    /**
     * 判断是否支持文件大小突破限制
     */
    fun supportsBreakLimit(): Boolean {
        val configService = BundlePlatform.getService(ConfigService::class.java)
        return try {
            // Returns false when ConfigService is absent or throws, and true when the service has
            // no value for the key.
            configService?.run {
                getBooleanConfigOrDefault("tenant_config", NEW_MAX_FILE_SIZE_RULE_KEY, true)
            }?: false
        } catch (ex: Exception) {
            GDLogUtil.errorWithThrowable("TaurusDisk", TAG, "supportBreakLimit:", ex)
            false
        }
    }

    /**
     * 获取最大上传大小，混合上传
     */
    fun getMaxUploadSize(): Long {
        // This changes the shared fields for all later calls, including those from
        // getDiskMaxUploadSize.
        if (supportsBreakLimit()) {
            maxSendFileSizeLimit = Long.MAX_VALUE
            defaultMaxSendFileSize = 200L * 1024 * 1024 // 200MB
        }

        var finalMaxUploadSize = FlavorConfigUtils.getLongConfig(R.string.max_send_file_size, defaultMaxSendFileSize)

        // Without break limit, a flavor value of 3 GiB becomes 2 GiB; under break limit, -1
        // becomes 200MB and any positive value is kept.
        finalMaxUploadSize = when {
            finalMaxUploadSize > maxSendFileSizeLimit -> maxSendFileSizeLimit
            finalMaxUploadSize <= 0 -> defaultMaxSendFileSize
            else -> finalMaxUploadSize
        }

        // 获取云控配置
        val configService = BundlePlatform.getService(ConfigService::class.java)
        try {
            // A non-numeric remote value makes toLong throw; the catch then leaves the earlier
            // value, because the assignment never runs.
            finalMaxUploadSize = configService?.run {
                getStringConfigWithFallback("tenant_config", MAX_SEND_FILE_SIZE_KEY, finalMaxUploadSize.toString())
            }?.toLong() ?: finalMaxUploadSize
        } catch (ex: Exception) {
            DiskLogger.logInfo(TAG, "getMaxUploadSize:", ex)
        }

        // Clamped again because the remote value may be out of range.
        finalMaxUploadSize = when {
            finalMaxUploadSize > maxSendFileSizeLimit -> maxSendFileSizeLimit
            finalMaxUploadSize <= 0 -> defaultMaxSendFileSize
            else -> finalMaxUploadSize
        }

        DiskLogger.logVerbose(TAG, "finalMaxUploadSize all :$finalMaxUploadSize")
        return finalMaxUploadSize
    }

    /**
     * 云盘最大单文件上传大小
     */
    fun getDiskMaxUploadSize(): Long {
        var finalMaxUploadSize = getMaxUploadSize()

        // supportsBreakLimit is called a second time here, because getMaxUploadSize does not
        // return its result.
        if (supportsBreakLimit()) {
            cloudspaceMaxSendFileSize = DEFAULT_MAX_SEND_FILE_SIZE_CLOUDSPACE
        }

        var maxSendFileSizeCloudspace = FlavorConfigUtils.getLongConfig(R.string.max_send_file_size_cloudspace, cloudspaceMaxSendFileSize)

        // The flavor value is capped at the overall limit first; zero or negative falls back to
        // cloudspaceMaxSendFileSize.
        maxSendFileSizeCloudspace = when {
            maxSendFileSizeCloudspace > finalMaxUploadSize -> finalMaxUploadSize
            maxSendFileSizeCloudspace <= 0 -> cloudspaceMaxSendFileSize
            else -> maxSendFileSizeCloudspace
        }

        // 获取云控配置
        val configService = BundlePlatform.getService(ConfigService::class.java)
        try {
            maxSendFileSizeCloudspace = configService?.run {
                getStringConfigWithFallback("tenant_config", MAX_SEND_FILE_SIZE_CLOUDSPACE_KEY, maxSendFileSizeCloudspace.toString())
            }?.toLong() ?: maxSendFileSizeCloudspace
        } catch (ex: Exception) {
            DiskLogger.logInfo(TAG, "getDiskMaxUploadSize:", ex)
        }

        // For example, with an overall limit of 1GB, a cloudspace value of 300MB stays 300MB, and
        // 3GB becomes 1GB. Zero or negative falls back to cloudspaceMaxSendFileSize, capped at
        // the overall limit.
        finalMaxUploadSize = if (maxSendFileSizeCloudspace <= finalMaxUploadSize) {
            if (maxSendFileSizeCloudspace > 0) maxSendFileSizeCloudspace else minOf(cloudspaceMaxSendFileSize, finalMaxUploadSize)
        } else {
            finalMaxUploadSize
        }

        DiskLogger.logVerbose(TAG, "finalMaxUploadSize Disk :$finalMaxUploadSize")
        return finalMaxUploadSize
    }

    /**
     * 混合上传最大加密大小
     */
    fun getMaxEncryptSize(): Long {
        var finalMaxEncryptSize = DEFAULT_MAX_UNENCRYPTED_FILE_SIZE
        val configService = BundlePlatform.getService(ConfigService::class.java)

        if (supportsBreakLimit()) {
            // Under break limit there is no upper cap, and only negative values are replaced, so 0
            // and a remote 500MB are both kept.
            var maxUnencryptedFileSize = FlavorConfigUtils.getLongConfig(R.string.max_unencrypted_file_size, DEFAULT_MAX_UNENCRYPTED_FILE_SIZE)
            if (maxUnencryptedFileSize < 0) {
                maxUnencryptedFileSize = DEFAULT_MAX_UNENCRYPTED_FILE_SIZE
            }
            // 检测服务端是否覆盖大小配置
            try {
                maxUnencryptedFileSize = configService?.run {
                    getStringConfigWithFallback("tenant_config", MAX_UNENCRYPTED_FILE_SIZE_KEY, maxUnencryptedFileSize.toString())
                }?.toLong() ?: maxUnencryptedFileSize
            } catch (ex: Exception) {
                GDLogUtil.errorWithThrowable("TaurusDisk", TAG, "getMaxEncryptSize:", ex)
            }

            if (maxUnencryptedFileSize < 0) {
                maxUnencryptedFileSize = DEFAULT_MAX_UNENCRYPTED_FILE_SIZE
            }
            finalMaxEncryptSize = maxUnencryptedFileSize
            DiskLogger.logVerbose(TAG, "maxEncryptSize  :$finalMaxEncryptSize")
            return finalMaxEncryptSize
        }

        var maxUnencryptedFileSize = FlavorConfigUtils.getLongConfig(R.string.max_unencrypted_file_size, DEFAULT_MAX_UNENCRYPTED_FILE_SIZE)

        // Without break limit the value must lie in (0, 200MB]; for example, 300MB or 0 becomes
        // 200MB.
        maxUnencryptedFileSize = if (maxUnencryptedFileSize > DEFAULT_MAX_UNENCRYPTED_FILE_SIZE || maxUnencryptedFileSize <= 0) {
            DEFAULT_MAX_UNENCRYPTED_FILE_SIZE
        } else {
            maxUnencryptedFileSize
        }

        // 检测服务端是否覆盖大小配置
        val remoteConfigService = BundlePlatform.getService(ConfigService::class.java)
        try {
            maxUnencryptedFileSize = remoteConfigService?.run {
                getStringConfigWithFallback("tenant_config", MAX_UNENCRYPTED_FILE_SIZE_KEY, maxUnencryptedFileSize.toString())
            }?.toLong() ?: maxUnencryptedFileSize
        } catch (ex: Exception) {
            GDLogUtil.errorWithThrowable("TaurusDisk", TAG, "getMaxEncryptSize:", ex)
        }

        // The remote value gets the same range check, so a remote 500MB is cut to 200MB.
        finalMaxEncryptSize = if (maxUnencryptedFileSize <= DEFAULT_MAX_UNENCRYPTED_FILE_SIZE &&
            maxUnencryptedFileSize > 0) {
            maxUnencryptedFileSize
        } else {
            DEFAULT_MAX_UNENCRYPTED_FILE_SIZE
        }

        return finalMaxEncryptSize
    }

    /**
     * 云盘上传加密大小
     */
    fun getDiskMaxEncryptSize(): Long {
        val maxEncryptSize = getMaxEncryptSize()

        var finalMaxEncryptSizeCloudspace = DEFAULT_MAX_UNENCRYPTED_FILE_SIZE

        val encryptSizeCloudspace = FlavorConfigUtils.getLongConfig(R.string.max_unencrypted_file_size_cloudspace,
            DEFAULT_MAX_UNENCRYPTED_FILE_SIZE)

        // For example, with maxEncryptSize 150MB, a flavor value of 180MB becomes 150MB and 0
        // becomes 200MB.
        finalMaxEncryptSizeCloudspace = if (encryptSizeCloudspace > maxEncryptSize) {
            maxEncryptSize
        } else if (encryptSizeCloudspace <= 0) {
            DEFAULT_MAX_UNENCRYPTED_FILE_SIZE
        } else {
            encryptSizeCloudspace
        }

        // 检测服务端是否覆盖大小配置
        val configService = BundlePlatform.getService(ConfigService::class.java)
        try {
            finalMaxEncryptSizeCloudspace = configService?.run {
                getStringConfigWithFallback("tenant_config", MAX_UNENCRYPTED_FILE_SIZE_CLOUDSPACE_KEY, finalMaxEncryptSizeCloudspace.toString())
            }?.toLong() ?: finalMaxEncryptSizeCloudspace
        } catch (ex: Exception) {
            DiskLogger.logInfo(TAG, "getDiskMaxEncryptSize:", ex)
        }

        // Final clamp after the remote value: above maxEncryptSize it becomes maxEncryptSize, and
        // zero or negative becomes the 200MB default even when maxEncryptSize is smaller.
        finalMaxEncryptSizeCloudspace = if ((finalMaxEncryptSizeCloudspace <= maxEncryptSize)) {
            if (finalMaxEncryptSizeCloudspace <= 0) {
                DEFAULT_MAX_UNENCRYPTED_FILE_SIZE
            } else {
                finalMaxEncryptSizeCloudspace
            }
        } else {
            maxEncryptSize
        }

        DiskLogger.logVerbose(TAG, "finalMaxDiskMaxEncryptSize disk :$finalMaxEncryptSizeCloudspace")
        return finalMaxEncryptSizeCloudspace
    }

}
