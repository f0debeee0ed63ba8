/*
 * Shared helpers for the light-app runtime. They read a bundled asset as text and classify URLs as
 * plain http(s), a Taurus page link or a Taurus action link. The Taurus checks compare against the
 * app scheme or "taurus" and against host and path values from flavor config. getLongRemoteConfig
 * reads a numeric remote setting, trying tenant config first, then app config, then a caller
 * default.
 */
package com.alibaba.taurus.lightapp.utils

import android.net.Uri
import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.lightapp.api.utils.LightAppLogger
import com.alibaba.taurus.lightapp.impl.R

object LightAppUtils {
    /**
     * Sizes the buffer from available() and does a single read, then decodes the bytes with the
     * platform default charset. Any Throwable is logged and gives "", so callers cannot tell a
     * missing file from an empty one.
     */
    fun readJsFile(fileName: String): String {
        try {
            val inputStream =
                DinggovAppContext.getApplication().assets.open(fileName)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            return String(buffer)

        } catch (t: Throwable) {
            t.printStackTrace()
            LightAppLogger.logError(
                "TaurusRuntimeDownloader",
                "ReadJSFile getPluginJs onException: :$t"
            )
        }

        return "";
    }

    /**
     * 判断是否是HTTP网页连接
     */
    @JvmStatic
    fun isHttpUrl(url: String?): Boolean {
        return url != null && !TextUtils.isEmpty(url) &&
            (url.startsWith("http://") || url.startsWith("https://"))
    }

    /**
     * 判断是否是Taurus服务链接
     */
    @JvmStatic
    fun isTaurusUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }

        // Only scheme, host and path are compared, so query and fragment are ignored. Scheme and
        // host match case-insensitively, and the path must equal the configured path exactly, so a
        // trailing "/" or an extra segment fails.
        val uri: Uri = Uri.parse(url)
        val appScheme = DinggovAppContext.getAppScheme()
        val taurusHost =
            FlavorConfigUtils.getStringConfig(R.string.taurus_host)
        val taurusPath =
            FlavorConfigUtils.getStringConfig(R.string.taurus_path)
        return ((appScheme.equals(uri.scheme, true) || "taurus".equals(uri.scheme, true))
            && taurusHost.equals(uri.host, true)
            && taurusPath.equals(uri.path, true))
    }

    /**
     * 判断是否是Taurus后台服务链接
     */
    @JvmStatic
    fun isTaurusActionUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val uri: Uri = Uri.parse(url)
        val appScheme = DinggovAppContext.getAppScheme()
        val taurusHost =
            FlavorConfigUtils.getStringConfig(R.string.taurus_host)
        val taurusPath =
            FlavorConfigUtils.getStringConfig(R.string.taurus_path_action)

        // Unlike isTaurusUrl, the path only needs to start with the configured action path, and
        // this prefix test is case-sensitive. Any sub-path under it matches.
        return (appScheme.equals(uri.scheme, true) || "taurus".equals(uri.scheme, true))
            && taurusHost.equals(uri.host, true)
            && uri.path?.isNotEmpty() == true && uri.path?.startsWith(taurusPath) == true

    }

    /**
     * Tries "tenant_config" first and falls back to "app_config" only when the tenant value is
     * null or empty. For example, tenant "" and app "300" give 300. A non-numeric "5m" is logged
     * and gives defValue, as does a missing ConfigService.
     */
    fun getLongRemoteConfig(key: String, defValue: Long): Long {
        val configService: ConfigService? = BundlePlatform.getService(ConfigService::class.java)
        if (configService != null) {
            var valueConfig = configService.getRemoteConfig(
                "tenant_config",
                key,
                "",
            )
            LightAppLogger.logWarning("LightAppUtils", "valueConfig tenant $key = $valueConfig")

            if (valueConfig.isNullOrEmpty()) {
                valueConfig = configService.getRemoteConfig(
                    "app_config",
                    key,
                    "",
                )
                LightAppLogger.logWarning("LightAppUtils", "valueConfig app $key = $valueConfig")
            }
            try {
                if (!valueConfig.isNullOrEmpty()) {
                    return valueConfig.toLong()
                }
            } catch (e: Exception) {
                LightAppLogger.logInfoWithThrowable("LightAppUtils", "getLongRemoteConfig exception", e)
            }
        }
        return defValue
    }

}
