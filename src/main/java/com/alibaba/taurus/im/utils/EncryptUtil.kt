/*
 * Reads and writes the crypto fields a message carries. The cwk is kept in the "open_crypto_cwk"
 * extension as NO_WRAP Base64 and decoded back to bytes, the crypto version is read as an int, and
 * an EncryptMeta is parsed from the JSON string that EncryptUtils extracts. verifyCwk asks the
 * AclSecretService obtained from BundlePlatform first to parse the cwk and then to sign it.
 * getMaxUnencryptedSize derives a byte limit from flavor config, tenant config and the disk's
 * total space.
 */
package com.alibaba.taurus.im.utils

import android.util.Base64
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.dingsecret.api.AclSecretService
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.dingtalkadapter.encrypt.IMEncryptMetaWrap
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Message
import java.util.HashMap

object EncryptUtil {
    const val TAG = "EncryptUtil"


    /**
     * Key looked up in the "tenant_config" group of ConfigService.
     */
    private const val MAX_UNENCRYPTED_SIZE_KEY = "max_unencrypted_file_size_im"
    /**
     * 200 × 1024 × 1024 = 209,715,200 bytes, used as the starting value and whenever a computed
     * limit is not positive.
     */
    private const val DEFAULT_MAX_UNENCRYPTED_SIZE = (200L * 1024 * 1024)//200M;


    /**
     * 从消息中获取cwk字段值
     */
    @JvmStatic
    fun getCwkBytes(message: Message): ByteArray? {
        val cwk = message.extension("open_crypto_cwk") ?: return null
        // A missing or blank value gives null. Malformed Base64 is not caught here.
        return if (cwk.isBlank()) null else Base64.decode(cwk, Base64.NO_WRAP)
    }


    /**
     * 解析EncryptMeta
     */
    @JvmStatic
    fun parseEncryptMeta(message: Message?): EncryptMeta? {
        // Any failure while extracting or parsing is logged, and null is returned.
        try {
            val content = EncryptUtils.getEncryptMetaValue(message)
            return JSON.parseObject(content, EncryptMeta::class.java)
        } catch (e: Exception) {
            IMLogger.logException(TAG, "parse meta exception", e)
        }
        return null
    }


    /**
     * 设置cwk值
     * */
    fun setCwk(cwk: ByteArray?, message: Message) {
        // The cast needs extension() to be a HashMap at runtime, or it throws ClassCastException.
        // A null cwk leaves the message unchanged.
        if (cwk != null) (message.extension() as HashMap<String?, String?>)["open_crypto_cwk"] = Base64.encodeToString(cwk, Base64.NO_WRAP)
    }

    /**
     * Stores the string exactly as given, so it must already be NO_WRAP Base64 to be read back by
     * getCwkBytes.
     */
    fun setCwk(cwk: String?, message: Message) {
        if (cwk != null) (message.extension() as HashMap<String?, String?>)["open_crypto_cwk"] = cwk
    }

    /**
     * 校验cwk
     */
    fun verifyCwk(cwk: ByteArray?): Boolean {
        // A code of 0 from parseAcl is enough. Otherwise a code of 0 from signData also passes. A
        // missing service makes both codes null and gives false. Only the signData call is inside
        // the try, so its exceptions give false.
        var verify = false
        val aclSecretService = BundlePlatform.getService(AclSecretService::class.java)
        val response = aclSecretService?.parseAcl(cwk)
        verify = response?.code == 0
        if (!verify) {
            try {
                val signRes = aclSecretService?.signData(cwk)
                verify = signRes?.code == 0
                if (!verify && signRes?.code != -533) {
                    signRes?.code
                }
            } catch (e: Exception) {
                verify = false
            }
        }
        return verify
    }

    @JvmStatic
    fun getCryptoVersion(message: Message): Int {
        var version = 0
        try {
            // A missing value gives 0, and a non-numeric one gives 0 through the caught
            // NumberFormatException: "3" becomes 3 and "v3" becomes 0.
            version = message.extension("open_crypto_version")?.toInt() ?: 0
        } catch (ignored: Exception) {
        }
        return version
    }

    @JvmStatic
    fun pickEncryptMeta(imEncryptMetaWrap: IMEncryptMetaWrap, vision: Int): EncryptMeta? {
        // Versions 2, 3, 103 and 202 select the multimedia meta. Every other value, including the
        // default 0, selects the file meta.
        return when(vision){
            2,3,103, 202 ->{
                imEncryptMetaWrap.multimedia
            }
            else ->{
                imEncryptMetaWrap.file
            }
        }

    }

    @JvmStatic
    fun getMaxUnencryptedSize(): Long{
        // Without a DiskService, the upper bound falls back to the 200 MiB default.
        val diskService = BundlePlatform.getService(DiskService::class.java)
        val maxSpace = if (diskService != null) diskService.getTotalSpace() else DEFAULT_MAX_UNENCRYPTED_SIZE

        var maxSizeStr: Long =  FlavorConfigUtils.getLongConfig(R.string.max_unencrypted_file_size_im,
            DEFAULT_MAX_UNENCRYPTED_SIZE);
        // The flavor value is clamped to the disk bound, and a non-positive value is replaced by
        // the default.
        if (maxSizeStr> maxSpace){
            maxSizeStr = maxSpace
        }else if (maxSizeStr <= 0){
            maxSizeStr = DEFAULT_MAX_UNENCRYPTED_SIZE
        }

        val configService = BundlePlatform.getService(ConfigService::class.java)
        if (configService != null) {
            try {
                // The clamped flavor value is the fallback, so a failed lookup or a non-numeric
                // tenant value keeps it. The exception is only logged.
                val maxUnencryptedSizeStr: String = configService.getStringConfigWithFallback("tenant_config",
                    MAX_UNENCRYPTED_SIZE_KEY, maxSizeStr.toString())
                maxSizeStr =
                    maxUnencryptedSizeStr.toLong()
            } catch (e: Exception) {
                IMLogger.logException(TAG, "getImMaxEncryptSize:", e);
            }
        }

        // The tenant value is clamped again. With a flavor value of 500 MiB and a large disk, a
        // tenant value of "104857600" gives 100 MiB, "-1" gives 200 MiB, and "abc" keeps 500 MiB.
        return if (maxSizeStr > maxSpace) maxSpace else if (maxSizeStr > 0) maxSizeStr else DEFAULT_MAX_UNENCRYPTED_SIZE
    }
}
