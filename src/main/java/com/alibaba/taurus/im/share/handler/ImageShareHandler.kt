/*
 * Share handler for an image: the preview is a subsampling image view loaded from the local path,
 * with zoom and pan turned off so it acts as a still preview. Its height is the image's own pixel
 * height, capped at 210 dp converted to pixels, and it is centered horizontally. The message is
 * built from the ImageModel by MessageBuilderHelper, and it adds no interceptor or prebuilt
 * message list.
 */
package com.alibaba.taurus.im.share.handler

import android.app.Activity
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.im.base.model.share.ImageModel
import com.alibaba.taurus.im.base.model.share.ShareModel
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.share.MessageBuilderHelper
import com.alibaba.taurus.media.image.subscaleview.ImageSource
import com.alibaba.taurus.media.image.subscaleview.SubsamplingScaleImageView
import com.alibaba.wukong.im.Message
import java.io.File

class ImageShareHandler(private val imageModel: ImageModel) : IMShareHandler {

    private val maxHeightDp = 210f

    override fun createView(activity: Activity, parent: ViewGroup): View {
        val v = LayoutInflater.from(activity).inflate(R.layout.view_stub_share_image, parent, true)

        val maxHeight = AndroidUtil.dpToPx(activity, maxHeightDp)
        val actualHeight = readImageHeight(imageModel.path)

        val videoSubsamplingView = v.findViewById<SubsamplingScaleImageView>(R.id.image)
        videoSubsamplingView.setZoomEnabled(false)
        videoSubsamplingView.setPanEnabled(false)
        // A failed bounds decode gives a height of -1, so the cap is used instead; otherwise the
        // smaller value wins, e.g. with a 630 px cap a 1000 px image gets 630 and a 400 px image
        // keeps 400.
        videoSubsamplingView.layoutParams.height = if (actualHeight > 0) actualHeight.coerceAtMost(maxHeight) else maxHeight
        (videoSubsamplingView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        videoSubsamplingView.setImage(ImageSource.uri(Uri.fromFile(File(imageModel.path))))
        return v
    }

    override fun buildMessage3(): Message? {
        return MessageBuilderHelper.buildMessage(imageModel)
    }

    override fun getInterceptor(): IMShareInterceptor? {
        return null
    }

    override fun getShareModel(): ShareModel? {
        return imageModel
    }

    override fun getMessages(): List<Message>? {
        return null
    }

    // 只解码图片边界，读取其高度
    private fun readImageHeight(imagePath: String): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        return options.outHeight
    }
}
