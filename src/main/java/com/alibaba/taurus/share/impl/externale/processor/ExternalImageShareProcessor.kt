/*
 * Builds the preview and the IM messages for sharing external images. One image is shown in a
 * non-interactive SubsamplingScaleImageView whose height is the file's pixel height capped at 210
 * dp. Several images get a count view instead. getMessages converts each ImageModel through
 * IMShareService and drops any that produce no message.
 */
package com.alibaba.taurus.share.impl.externale.processor

import android.app.Activity
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.im.base.model.share.ImageModel
import com.alibaba.taurus.im.share.IMShareService
import com.alibaba.taurus.media.image.subscaleview.ImageSource
import com.alibaba.taurus.media.image.subscaleview.SubsamplingScaleImageView
import com.alibaba.taurus.share.R
import com.alibaba.taurus.share.impl.utils.ShareUtils
import com.alibaba.wukong.im.Message
import java.io.File

class ExternalImageShareProcessor(
    private val imageModels: List<ImageModel>,
) : ExternalShareProcessor<ImageModel>(imageModels) {
    /**
     * Upper bound for the single-image preview height, converted to pixels for the device density
     * when used.
     */
    private val maxHeightDp = 210F

    override fun createView(activity: Activity, parent: ViewGroup): View {
        if (imageModels.size == 1) {
            val imageModel = imageModels[0]
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.external_share_image_content_layout, parent, true)
            val path: String = imageModel.path
            // Reads the stored image's pixel height without decoding the bitmap, because
            // inJustDecodeBounds makes decodeFile fill only the size fields.
            val imageHeight = readImageHeight(path)
            val maxHeightPx = AndroidUtil.dpToPx(activity, maxHeightDp)
            val imageView: SubsamplingScaleImageView = view.findViewById(R.id.image)
            // Zoom and pan are turned off so the preview stays static.
            imageView.setZoomEnabled(false)
            imageView.setPanEnabled(false)
            // The raw pixel height is used unscaled and then capped. For example, where 210 dp is
            // 630 px, a 1000-pixel image gets 630 and a 400-pixel image keeps 400.
            imageView.layoutParams.height = imageHeight.coerceAtMost(maxHeightPx)
            (imageView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
            imageView.setImage(ImageSource.uri(Uri.fromFile(File(imageModel.path!!))));
            return view
        } else {
            return ShareUtils.createFileCountView(activity, imageModels.size)
        }
    }

    private fun readImageHeight(path: String): Int {
        val bitmapOptions = BitmapFactory.Options()
        bitmapOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bitmapOptions)
        return bitmapOptions.outHeight
    }

    override fun getMessages(): MutableList<Message> {
        if (imageModels.isNotEmpty()) {
            val messages = mutableListOf<Message>()
            imageModels.forEach {
                val message = BundlePlatform.getService(IMShareService::class.java)
                    ?.buildMessage2(it)
                if (message != null) {
                    messages.add(message)
                }
            }
            return messages
        }
        return mutableListOf()
    }

    override fun buildMessage3(): Message? {
        return null
    }

}
