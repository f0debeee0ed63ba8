/*
 * Declares photo browsing, album, preview and compression entry points, whose real behavior comes
 * from a subclass found through InterfaceFactory. Every method has an open default. The navigation
 * methods do nothing, and isPickStyle2Open returns false. The three-argument compressAll forwards
 * to the four-argument one, which returns null. The overloads differ mainly in where the photos
 * come from: an encrypted fetcher tied to a Message, a plain or paging fetcher, or a fixed
 * PhotoObject array.
 */
package com.alibaba.android.dingtalk.photoui

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory
import com.alibaba.dingtalk.launcherbase.CompressorPresenter
import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher
import com.alibaba.laiwang.photokit.browser.PagingPhotoObjectsFetcher
import com.alibaba.selrovel.photokit.browser.PhotoObject
import com.alibaba.laiwang.photokit.browser.PhotoObjectsFetcher
import com.alibaba.laiwang.photokit.picker.VideoCompressWorker
import com.alibaba.wukong.im.Message

open class PhotoUIInterface : BaseInterface {
    companion object {

        const val CLOSE_PREVIEW = "close_preview"

        @JvmStatic
        fun getInterfaceImpl(): PhotoUIInterface {
            // The unchecked as cast throws if the factory returns null or an object of another
            // type.
            return InterfaceFactory.getInstance().getInterface(PhotoUIInterface::class.java) as PhotoUIInterface
        }
    }

    constructor() : super() {}

    /**
     * hasImpl is passed straight to BaseInterface; the no-argument constructor relies on
     * BaseInterface's own default.
     */
    constructor(hasImpl: Boolean) : super(hasImpl) {}

    open fun compressAll(
        urls: List<String>,
        view: CompressorPresenter.ICompressorFactory.ICompressorView?
    ): CompressorPresenter? {
        // Passes -1.0f as the quality. Because the call dispatches virtually, a subclass that
        // overrides only the four-argument compressAll still handles this overload.
        return compressAll(urls, -1.0f, view)
    }

    /**
     * Encrypted-fetcher variants take the current Message as the starting item instead of a
     * PhotoObject.
     */
    open fun nav2PicListPage(
        activity: Activity,
        fetcher: EncryptPhotoObjectsFetcher<*>,
        currentMessage: Message,
        extras: Bundle
    ) {
    }

    open fun nav2PicPreviewPage(
        context: Activity,
        fetcher: EncryptPhotoObjectsFetcher<*>,
        currentMessage: Message,
        showOriginBtn: Boolean,
        extras: Bundle
    ) {
    }

    /**
     * The current photo may be null; the default does nothing either way.
     */
    open fun preDownloadBigImage(current: PhotoObject?) {}

    /**
     * The fetcher is typed Any, so checking its type is left to the override.
     */
    open fun nav2PicPreviewPage(
        activity: Activity,
        bundle: Bundle,
        hideListBtn: Boolean,
        showOriginBtn: Boolean,
        cacheList: Boolean,
        cacheKey: String,
        fetcher: Any,
        photoObject: PhotoObject
    ) {
    }

    open fun nav2AlbumPageForResult(activity: Activity, requestCode: Int, bundle: Bundle) {}

    open fun nav2AlbumPage(activity: Activity, pkgName: String, bundle: Bundle) {}

    open fun nav2AlbumPage(
        context: Activity,
        save: Boolean,
        origin: Boolean,
        forResult: Boolean,
        action: String,
        requestCode: Int,
        preCompress: Boolean,
        preDecode: Boolean
    ) {
    }

    /**
     * Adds video options to the eight-argument overload. Neither album overload delegates to the
     * other, so an override has to cover each one it needs.
     */
    open fun nav2AlbumPage(
        context: Activity,
        save: Boolean,
        origin: Boolean,
        forResult: Boolean,
        action: String,
        requestCode: Int,
        preCompress: Boolean,
        preDecode: Boolean,
        includeVideo: Boolean,
        compressVideo: Boolean,
        videoCompressWorker: VideoCompressWorker
    ) {
    }

    open fun nav2PicPreviewPage(
        activity: Activity,
        photoArray: Array<PhotoObject>,
        current: PhotoObject,
        showOriginButton: Boolean,
        showFavoriteButton: Boolean,
        showSave2SpaceButton: Boolean,
        bundle: Bundle
    ) {
    }

    open fun nav2PicPreviewPage(
        context: Activity,
        datas: Array<PhotoObject>,
        current: PhotoObject,
        showOriginBtn: Boolean,
        extras: Bundle
    ) {
    }

    open fun nav2PicPreviewPage(
        context: Activity,
        fetcher: PhotoObjectsFetcher,
        current: PhotoObject,
        showOriginBtn: Boolean,
        extras: Bundle
    ) {
    }

    open fun nav2PicListPage(
        activity: Activity,
        fetcher: PhotoObjectsFetcher,
        current: PhotoObject,
        extras: Bundle
    ) {
    }

    open fun nav2PicPreviewPage(
        activity: Activity,
        bundle: Bundle,
        hideListBtn: Boolean,
        showOriginBtn: Boolean,
        photoArray: Array<PhotoObject>
    ) {
    }

    open fun nav2PicPreviewPage(
        activity: Activity,
        bundle: Bundle,
        hideListBtn: Boolean,
        showOriginBtn: Boolean,
        photoArray: Array<PhotoObject>,
        current: PhotoObject
    ) {
    }

    open fun nav2PicListPage(
        activity: Activity,
        datas: Array<PhotoObject>,
        current: PhotoObject,
        extras: Bundle
    ) {
    }

    open fun nav2PicPreviewPage(
        context: Activity,
        fetcher: PagingPhotoObjectsFetcher,
        current: PhotoObject,
        showOriginBtn: Boolean,
        extras: Bundle
    ) {
    }

    /**
     * Takes the same package name, target action and maxSelection parameters as
     * NavigatorInterface.nav2FilePage.
     */
    open fun nav2PicPreviewPage(
        activity: Activity,
        pkgName: String,
        targetAction: String,
        maxSelection: Int
    ) {
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    open fun isPickStyle2Open(): Boolean {
        return false
    }

    open fun navToPicSendPreview(activity: Activity, url: String, targetAction: String) {}

    open fun compressAll(
        urls: List<String>,
        quality: Float,
        view: CompressorPresenter.ICompressorFactory.ICompressorView?
    ): CompressorPresenter? {
        // Returns null for any input, so callers of either compressAll overload have to handle a
        // missing presenter.
        return null
    }
}
