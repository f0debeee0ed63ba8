package com.alibaba.taurus.share.interfaze

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 *
 * 该类提供 mimeType 常量值, 可用于设置 [com.alibaba.taurus.share.interfaze.system.SystemShareService.queryShareTargets] 中的 mimeType
 * @property TEXT 文本类型, 例如文本、类似微信名片的分享等
 */
@Retention(AnnotationRetention.SOURCE)
annotation class MimeType {
    companion object {
        const val TEXT = "text/plain"
        /**
         * The wildcard subtype matches any image format. ALL matches every content type.
         */
        const val IMAGE = "image/*"
        const val ALL = "*/*"
    }
}
