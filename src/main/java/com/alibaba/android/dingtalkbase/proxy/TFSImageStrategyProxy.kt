/*
 * Decides the URL used for small images. Requests whose size converts to at most 48 dp worth of
 * pixels in both dimensions go to EncryptImageUrlInterceptor with shrunken dimensions, and larger
 * requests keep the original URL. The shrink factor is read once from remote config when the
 * object is first initialized.
 */
package com.alibaba.android.dingtalkbase.proxy

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy
import com.alibaba.selrovel.photokit.utils.AndTools
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.image.EncryptImageUrlInterceptor

object TFSImageStrategyProxy : TFSImageStrategy.ITFSImageStrategyProxy {
    private val imageUrlInterceptor = EncryptImageUrlInterceptor()
    private val DEFAULT_SIZE_PX = AndTools.dp2px(DinggovAppContext.getApplication(), 48f)
    /**
     * Evaluated once. It uses config "app_config"/"avatar_compress_ratio" with a fallback of
     * "0.8", or 1.0 when no ConfigService is registered. A non-numeric config value would throw
     * from toFloat during initialization.
     */
    private val compressRatio: Float = let {
        val configService: ConfigService? = BundlePlatform.getService(ConfigService::class.java)
        val dynamicConfig: String? =  configService?.getStringConfigWithFallback(
            "app_config",
            "avatar_compress_ratio",
            "0.8"
        )

        dynamicConfig?.toFloat() ?: 1.0f
    }

    /**
     * width and height are taken as dp and converted to pixels. At density 3, a 40×40 request
     * becomes 120×120 px, which is under the 144 px limit, so the interceptor receives 96×96 with
     * ratio 0.8. A width of 50 gives 150 px, and the URL is returned unchanged. A null URL gives
     * null.
     */
    override fun getFinalImageUrl(originUrl: String?, width: Int, height: Int): String? {
        val widthV2:Int = AndTools.dp2px(DinggovAppContext.getApplication(), width.toFloat())
        val heightV2:Int =  AndTools.dp2px(DinggovAppContext.getApplication(), height.toFloat())
        if(widthV2 > DEFAULT_SIZE_PX || heightV2 > DEFAULT_SIZE_PX) return originUrl

        return originUrl?.let { imageUrlInterceptor.inspectFinalUrl(originUrl, (widthV2 * compressRatio).toInt(), (heightV2 * compressRatio).toInt()) }
    }
}
