/*
 * Works out the largest file size allowed for sending in IM by clamping a flavor value and then a
 * tenant value against one ceiling.
 */
package com.alibaba.taurus.im.utils

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.im.kit.R
import kotlin.jvm.JvmStatic

object UploadUtils {
    private const val logTag = "UploadUtils"
    /**
     * 200 MiB (209,715,200 bytes). It is the ceiling when no DiskService exists and the fallback
     * for sizes that are zero or negative.
     */
    private const val defaultMaxSize = 200 * 1024 * 1024L
    private const val maxSendFileSizeKey = "max_send_file_size_im"

    @JvmStatic
    fun getMaxUploadSize(): Long {
        // 默认:200M 或 DiskService 上限(取小的算)
        var size = defaultMaxSize
        val diskService = BundlePlatform.getService(DiskService::class.java)
        if (diskService != null) {
            size = diskService.getUsedSpace()
        }
        // maxSize is the ceiling for both clamps below. For example, a ceiling of 100 MiB and a
        // flavor value of 300 MiB give 100 MiB, while 0 or a negative value gives the 200 MiB
        // default.
        val maxSize = size
        // 远程配置获取
        size = FlavorConfigUtils.getLongConfig(R.string.max_send_file_size_im, defaultMaxSize)
        if (size > maxSize) {
            size = maxSize
        } else if (size <= 0) {
            size = defaultMaxSize
        }
        val configService = BundlePlatform.getService(
            ConfigService::class.java
        )
        if (configService != null) {
            try {
                // The tenant value overrides the flavor value, which also serves as its fallback.
                // A value that cannot be parsed is logged, and the previous size is kept.
                size = configService.getStringConfigWithFallback(
                    "tenant_config",
                    maxSendFileSizeKey,
                    size.toString()
                ).toLong()
            } catch (e: Exception) {
                IMLogger.logException(logTag, "getImMaxUploadSize:", e)
            }
        }
        if (size > maxSize) {
            size = maxSize
        } else if (size <= 0) {
            size = defaultMaxSize
        }
        return size
    }
}
