/*
 * Share handler for a single file: it fills the shared file-preview layout with the file's name, a
 * type icon and a readable size, and hands the FileModel to MessageBuilderHelper to build the
 * message. The size is read from the file on disk at view creation, so it reflects the file as it
 * is then. It adds no interceptor and no prebuilt message list.
 */
package com.alibaba.taurus.im.share.handler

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
import com.alibaba.taurus.im.base.model.share.ShareModel
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.share.MessageBuilderHelper
import com.alibaba.wukong.im.Message
import java.io.File

class FileShareHandler(private val fileModel: FileModel) : IMShareHandler {

    override fun createView(activity: Activity, parent: ViewGroup): View {
        // With attachToRoot set to true, inflate returns the parent, so the lookups below search
        // the whole parent hierarchy.
        val v = LayoutInflater.from(activity).inflate(R.layout.view_stub_share_file, parent, true)
        val fileImage = v.findViewById<ImageView>(R.id.image_file)
        val nameTv = v.findViewById<TextView>(R.id.tv_file_name)
        val sizeTv = v.findViewById<TextView>(R.id.tv_file_size)

        nameTv.text = fileModel.fileName

        val mediaService = BundlePlatform.getService(IMMediaService::class.java)
        // If the media service is not registered, the icon is set to null and stays empty.
        fileImage.setImageDrawable(mediaService?.getMediaIcon(fileModel.fileName))
        // An empty path gives size 0, and a path to a missing file also gives length 0; either way
        // the size text comes out empty.
        sizeTv.text = formatSize(if (TextUtils.isEmpty(fileModel.path)) 0 else File(fileModel.path).length())

        return v
    }

    override fun buildMessage3(): Message? {
        return MessageBuilderHelper.buildMessage(fileModel)
    }

    override fun getInterceptor(): IMShareInterceptor? {
        return null
    }

    override fun getShareModel(): ShareModel? {
        return fileModel
    }

    override fun getMessages(): List<Message>? {
        return null
    }

    /**
     * Picks the largest unit the size reaches and divides as a float, e.g. 1572864 bytes is at
     * least 1048576, so the MB string is given 1.5.
     */
    private fun formatSize(size: Long): String {
        val kb = (1024).toLong()
        val mb = kb * 1024
        val gb = mb * 1024

        return if (size >= gb) {
            String.format(DinggovAppContext.getApplication().getString(R.string.dialog_share_fail_size_gb), size.toFloat() / gb)
        } else if (size >= mb) {
            String.format(DinggovAppContext.getApplication().getString(R.string.dialog_share_fail_size_mb), size.toFloat() / mb)
        } else if (size > kb) {
            String.format(DinggovAppContext.getApplication().getString(R.string.dialog_share_fail_size_kb), size.toFloat() / kb)
        } else if (size == 0L) {
            ""
        } else {
            String.format(DinggovAppContext.getApplication().getString(R.string.dialog_share_fail_size_b), size.toFloat())
        }
    }
}
