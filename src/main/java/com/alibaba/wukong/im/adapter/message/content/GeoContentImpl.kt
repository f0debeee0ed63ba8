package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgGeoContent
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.AimServiceManager

class GeoContentImpl(val mContent: AIMMsgGeoContent) : MessageContent.GeoContent {

    override fun cloneContent(): MessageContent = this

    override fun getPicWidth(): Int = mContent.picWidth

    override fun getPicHeight(): Int = mContent.picHeight

    override fun latitude(): Double = mContent.latitude

    override fun locationName(): String = mContent.locationName

    override fun longitude(): Double = mContent.longitude

    override fun getExtension(): Map<String, String> = emptyMap()

    private var hasTransferUrl = false

    /**
     * Resolves picMediaId through the media service. The result is cached only when it is
     * non-empty. Otherwise the lookup is retried on each call and the existing picUrl, or the
     * media id when picUrl is empty, is returned.
     */
    override fun url(): String {
        if (!hasTransferUrl) {
            val mediaService = AimServiceManager.multiConvService.mediaService
            // Overwrites picUrl only when the media service returns a non-empty url.
            val transferUrl = mediaService?.TransferMediaIdToUrl(mContent.picMediaId)
            if ((transferUrl?.length ?: 0) > 0) mContent.picUrl = transferUrl
            hasTransferUrl = (transferUrl?.length ?: 0) > 0
            return if (mContent.picUrl?.length ?: 0 > 0) mContent.picUrl else mContent.picMediaId
        }
        return mContent.picUrl
    }

    override fun getAuthCode(): String = ""

    override fun getAuthUrl(): String = ""

    override fun setAuthCode(authCode: String) {}

    override fun setAuthUrl(authUrl: String) {}

    override fun setExtension(extension: Map<String, String>?) {}

    override fun setUrl(url: String) {}

    override fun size(): Long = 0L

    /**
     * Fixed type 104, not taken from the wrapped content.
     */
    override fun type(): Int = 104
}
