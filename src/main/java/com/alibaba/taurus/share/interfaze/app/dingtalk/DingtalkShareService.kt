package com.alibaba.taurus.share.interfaze.app.dingtalk

import android.graphics.Bitmap

import com.alibaba.taurus.share.interfaze.app.AppShareService

/**
 * 单独提供给使用者的能力, 如果使用者想实现更加丰富的分享逻辑, 则可以参考如下能力
 */
interface DingtalkShareService : AppShareService {
    /**
     * 分享文本到dingtalk
     * @param description 文本内容
     */
    fun shareText(description: String?)
    /**
     * 分享到 dingtalk 的 link
     */
    fun shareLink(
        title: String,
        desc: String?,
        contentUrl: String,
        queryImageUrl: String?,
        bitmap: Bitmap?
    )

    /**
     * 分享图片到 dingtalk
     */
    fun shareImage(sourcePath: String)

    /**
     * DingTalk是否安装
     */
    fun isInstalled(): Boolean

    /**
     * DingTalk是否支持
     */
    fun isSdkShareSupported(): Boolean

    /**
     * DingTalk OpenApi是否可用
     */
    fun isSdkShareAvailable(): Boolean
}
