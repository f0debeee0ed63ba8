/*
 * Builds the preview and the IM messages for sharing one or more external files. A single file
 * gets an inflated card showing its name, a media icon from IMMediaService and a human-readable
 * size. Several files get a count view from ShareUtils instead. getMessages turns each FileModel
 * into a Message through IMShareService, and an empty list yields an empty result plus an error
 * log.
 */
package com.alibaba.taurus.share.impl.externale.processor

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.im.base.IMMediaService
import com.alibaba.taurus.im.base.model.share.FileModel
import com.alibaba.taurus.im.share.IMShareService
import com.alibaba.taurus.share.R
import com.alibaba.taurus.share.impl.utils.ShareLogger
import com.alibaba.taurus.share.impl.utils.ShareUtils
import com.alibaba.wukong.im.Message
import java.io.File

open class ExternalFileShareProcessor(
    private val fileModels: List<FileModel>
) : ExternalShareProcessor<FileModel>(fileModels) {
    private val logTag = "ExternalFileShareProcessor"

    override fun getTag(): String {
        return logTag
    }

    override fun createView(activity: Activity, parent: ViewGroup): View {
        if (fileModels.size == 1) {
            val fileModel = fileModels[0]
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.external_share_file_content_layout, parent, true)
            val imageFile: ImageView = view.findViewById(R.id.image_file)
            val tvFileMame: TextView = view.findViewById(R.id.tv_file_name)
            val tvFileSize: TextView = view.findViewById(R.id.tv_file_size)
            tvFileMame.text = fileModel.fileName
            val imService = BundlePlatform.getService(IMMediaService::class.java)
            imageFile.setImageDrawable(imService?.getMediaIcon(fileModel.fileName))
            // An empty path gives a size of 0, which formatSize renders as an empty string;
            // File.length also returns 0 for a missing file.
            val fileSize = if (!TextUtils.isEmpty(fileModel.path))
                File(fileModel.path!!).length() else 0L
            tvFileSize.text = formatSize(fileSize)
            return view
        } else {
            val view = ShareUtils.createFileCountView(activity, fileModels.size)
            return view
        }
    }

    override fun getMessages(): MutableList<Message> {
        if (fileModels.isNotEmpty()) {
            val messages = mutableListOf<Message>()
            fileModels.forEach {
                // The service is looked up for each file; when it is absent or returns null, that
                // file is skipped, so the result can be shorter than fileModels.
                val message = BundlePlatform.getService(IMShareService::class.java)
                    ?.buildMessage2(it)
                if (message != null) {
                    messages.add(message)
                }
            }
            return messages
        } else {
            ShareLogger.e(getTag(), "fileModels is empty")
        }
        return mutableListOf()
    }

    override fun buildMessage3(): Message? {
        return null
    }

    /**
     * Picks the largest unit the size reaches, with GB defined as 1024 cubed. The KB branch needs
     * strictly more than 1024, so exactly 1024 bytes uses the byte format. For example, 1536 bytes
     * gives 1.5 in the KB format and 3221225472 bytes gives 3.0 in the GB format.
     */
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
