package com.alibaba.taurus.share.interfaze.system

import android.content.pm.ResolveInfo
import android.net.Uri

import com.alibaba.taurus.share.interfaze.ShareService

/**
 * 原生系统分享服务, 使用系统标准接口完成分享
 */
interface SystemShareService : ShareService {
    /**
     * 根据mimeType查询所有参与处理分享的activity
     */
    fun queryShareTargets(mimeType: String): List<ResolveInfo>

    /**
     * 分享指定类型的 uri
     * @param uri 系统支持的uri
     * @param mimeType uri的mimeType类型
     * @param defaultText 默认文本
     */
    fun share(uri: Uri, mimeType: String, defaultText: String? = null)

    /**
     * 分享到指定的目标
     * @param target [SystemShareTarget]
     * @param uri 分享uri
     * @param mimeType 内容类型
     */
    fun share(target: String, uri: Uri, mimeType: String, defaultText: String? = null)

    /**
     * 分享文本
     * @param text 待分享文本
     * @param subject 常用于邮件主题、发帖等场景
     */
    fun shareTextToAny(text: String, subject: String? = null)
    /**
     * Like shareTextToAny above, but limited to one target, given as a SystemShareTarget value.
     */
    fun shareText(target: String, text: String, subject: String? = null)
    /**
     * Reports whether the target can take content of mimeType, for example a MimeType constant.
     */
    fun canShare(target: String, mimeType: String): Boolean
    fun addInterceptor(interceptor: Interceptor)
}
