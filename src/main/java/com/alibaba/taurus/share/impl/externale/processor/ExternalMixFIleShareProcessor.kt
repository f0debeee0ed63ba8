/*
 * Handles a share that mixes images and files. The preview is a single count view covering both
 * lists. getMessages converts images first, then files, through IMShareService into one list. Only
 * fileModels go to the base ExternalShareProcessor; the image list is kept here and used only for
 * the count and for building messages.
 */
package com.alibaba.taurus.share.impl.externale.processor

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.im.base.model.share.FileModel
import com.alibaba.taurus.im.base.model.share.ImageModel
import com.alibaba.taurus.im.share.IMShareService
import com.alibaba.taurus.share.R
import com.alibaba.taurus.share.impl.utils.ShareLogger
import com.alibaba.taurus.share.impl.utils.ShareUtils
import com.alibaba.wukong.im.Message

open class ExternalMixFIleShareProcessor(
    private val imageModels: List<ImageModel>,
    private val fileModels: List<FileModel>
) : ExternalShareProcessor<FileModel>(fileModels) {
    private val logTag = "ExternalFileShareProcessor"
    override fun getTag(): String {
        return logTag
    }

    override fun createView(activity: Activity, parent: ViewGroup): View {
        // The count covers both lists; for example, 2 images and 3 files show 5.
        val view = ShareUtils.createFileCountView(activity, getTotalCount())
        return view
    }

    override fun getMessages(): MutableList<Message> {
        val messages = mutableListOf<Message>()
        if(imageModels.isNotEmpty()) {
            imageModels.forEach {
                // Each item looks up the service again, and items with no service or no message
                // are left out, so the order is kept but the list can be shorter.
                val message = BundlePlatform.getService(IMShareService::class.java)
                    ?.buildMessage2(it)
                if (message != null) {
                    messages.add(message)
                }
            }
        }
        if (fileModels.isNotEmpty()) {
            fileModels.forEach {
                val message = BundlePlatform.getService(IMShareService::class.java)
                    ?.buildMessage2(it)
                if (message != null) {
                    messages.add(message)
                }
            }
        } else {
            // This error is logged whenever there are no files, even if images were converted
            // above.
            ShareLogger.e(getTag(), "fileModels is empty")
        }
        return messages
    }

    override fun buildMessage3(): Message? {
        return null
    }

    private fun getTotalCount() = fileModels.size + imageModels.size

    private fun formatSize(sizeTemp: Long): String {
        val KB: Long = 1024
        val MB = KB * 1024
        val GB = KB * MB
        return if (sizeTemp >= GB) {
            String.format(
                DinggovAppContext.getApplication().getString(R.string.dialog_share_fail_size_gb),
                sizeTemp.toFloat() / GB
            )
        } else if (sizeTemp >= MB) {
            String.format(
                DinggovAppContext.getApplication().getString(R.string.dialog_share_fail_size_mb),
                sizeTemp * 1.0f / MB
            )
        } else if (sizeTemp > KB) {
            String.format(
                DinggovAppContext.getApplication().getString(R.string.dialog_share_fail_size_kb),
                sizeTemp * 1.0f / KB
            )
        } else if (sizeTemp == 0L) {
            ""
        } else {
            String.format(
                DinggovAppContext.getApplication().getString(R.string.dialog_share_fail_size_b),
                sizeTemp * 1.0f
            )
        }
    }
}
