/*
 * Turns each video model into a message through the IMShareService found via BundlePlatform, and
 * keeps only the models for which buildMessage2 returns a message. When a kept message's video
 * content has no picture URL, a cover is requested from ExternalShareInfoHelper. The callback
 * writes the URL into that same content object only when onSuccess runs, so a returned message can
 * get its thumbnail after getMessages has returned.
 */
package com.alibaba.taurus.share.impl.externale.processor

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.IServiceCallback
import com.alibaba.taurus.im.base.model.share.VideoModel
import com.alibaba.taurus.im.share.IMShareService
import com.alibaba.taurus.share.impl.utils.ExternalShareInfoHelper
import com.alibaba.taurus.share.impl.utils.ShareLogger
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

class ExternalVideoShareProcessor(private val videos: List<VideoModel>) :
    ExternalFileShareProcessor(videos) {

    override fun getMessages(): MutableList<Message> {
        if (!videos.isNullOrEmpty()) {
            val result: ArrayList<Message> = ArrayList()
            videos.forEach {
                // The service is looked up once per video; if none is registered, every video is
                // skipped and the result is empty.
                val shareService: IMShareService? =
                    BundlePlatform.getService(IMShareService::class.java)
                val message: Message? = shareService?.buildMessage2(it)
                if (message != null) {
                    dealMessage(message, it)
                    result.add(message)
                }
            }
            return result
        }
        // Null or empty input logs an error and returns a new empty list.
        ShareLogger.e(TAG, "fileModels is empty")
        return ArrayList()

    }

    private fun dealMessage(message: Message, videoModel: VideoModel) {
        val messageContent = message.messageContent()
        // Content of any other type is returned as built, with no cover lookup.
        if (messageContent !is MessageContent.VideoContent) {
            return
        }

        val videoContent = message.messageContent() as MessageContent.VideoContent
        var thumbPath = videoContent.picUrl()
        // Without a thumbnail, fetch a cover for the video and fill it in later
        if (thumbPath.isNullOrEmpty()) {
            ExternalShareInfoHelper.getVideoCover(videoModel.path, videoModel.origId.toLong(),
                object : IServiceCallback<String, String> {
                    override fun onSuccess(result: String) {
                        updatePicUrl(result)
                    }

                    override fun onError(error: String) {
                        logError(error)
                    }

                    fun updatePicUrl(result: String) {
                        videoContent.setPicUrl(result)

                    }

                    fun logError(error: String) {
                        ShareLogger.e(TAG, "getVideoThumbPath error" + error)
                    }

                })
        }

    }

}
