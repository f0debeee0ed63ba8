/*
 * Decides whether downloads are enabled for documents, pictures and videos, and all three use the
 * same lookup. Each passes two remote config keys to getBooleanRemoteConfigWithFallback, and as
 * the default it passes the result of getFlavorBooleanConfigWithFallback over two string
 * resources, with false as the last resort. Because Kotlin evaluates arguments first, the flavor
 * lookup runs on every call, even when a remote value exists.
 */
package com.alibaba.taurus.cdocuments.utils

import com.alibaba.dinggov.util.FlavorRemoteConfigs
import com.alibaba.taurus.cdocuments.impl.R

object PreviewConfigs {

    /**
     * Each pair of keys differs only in "enabled" against "enable". The "enabled" key is always
     * passed first and the "enable" key second.
     */
    private const val DOC_DOWNLOAD_ENABLED_KEY = "is_doc_download_enabled"
    private const val PIC_DOWNLOAD_ENABLED_KEY = "is_pic_download_enabled"
    private const val VIDEO_DOWNLOAD_ENABLED_KEY = "is_video_download_enabled"

    private const val DOC_DOWNLOAD_ENABLE_KEY = "is_doc_download_enable"
    private const val PIC_DOWNLOAD_ENABLE_KEY = "is_pic_download_enable"
    private const val VIDEO_DOWNLOAD_ENABLE_KEY = "is_video_download_enable"

    /**
     * 是否开启Doc下载.
     * @return Boolean
     */
    fun isDocDownloadEnabled(): Boolean {
        // The same two-key order is used for the resources, with the cdocument_ default passed
        // before the is_ resource.
        return FlavorRemoteConfigs.getBooleanRemoteConfigWithFallback(
            DOC_DOWNLOAD_ENABLED_KEY,
            DOC_DOWNLOAD_ENABLE_KEY,
            defaultValue = FlavorRemoteConfigs.getFlavorBooleanConfigWithFallback(
                R.string.cdocument_doc_download_enable_default,
                R.string.is_doc_download_enable,
                defaultValue = false
            )
        )
    }

    /**
     * 是否开启Pic下载.
     * @return Boolean
     */
    fun isPicDownloadEnabled(): Boolean {
        return FlavorRemoteConfigs.getBooleanRemoteConfigWithFallback(
            PIC_DOWNLOAD_ENABLED_KEY,
            PIC_DOWNLOAD_ENABLE_KEY,
            defaultValue = FlavorRemoteConfigs.getFlavorBooleanConfigWithFallback(
                R.string.cdocument_pic_download_enable_default,
                R.string.is_pic_download_enable,
                defaultValue = false
            )
        )
    }

    /**
     * 是否开启Video下载.
     * @return Boolean
     */
    fun isVideoDownloadEnabled(): Boolean {
        return FlavorRemoteConfigs.getBooleanRemoteConfigWithFallback(
            VIDEO_DOWNLOAD_ENABLED_KEY,
            VIDEO_DOWNLOAD_ENABLE_KEY,
            defaultValue = FlavorRemoteConfigs.getFlavorBooleanConfigWithFallback(
                R.string.cdocument_video_download_enable_default,
                R.string.is_video_download_enable,
                defaultValue = false
            )
        )
    }
}
