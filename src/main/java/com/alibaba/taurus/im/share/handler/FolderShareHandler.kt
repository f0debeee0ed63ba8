/*
 * Share handler for a folder: it reuses the file-preview layout with a fixed folder icon, the
 * folder name and the size carried by the FolderModel. The message is built from the model by
 * MessageBuilderHelper. It adds no interceptor and no prebuilt message list.
 */
package com.alibaba.taurus.im.share.handler

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.im.base.model.share.FolderModel
import com.alibaba.taurus.im.base.model.share.ShareModel
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.share.MessageBuilderHelper
import com.alibaba.wukong.im.Message

class FolderShareHandler(private val folderModel: FolderModel) : IMShareHandler {

    override fun createView(activity: Activity, parent: ViewGroup): View {
        // Inflation attaches to the parent and returns it, so the ids are found within the parent.
        val v = LayoutInflater.from(activity).inflate(R.layout.view_stub_share_file, parent, true)
        val fileImage = v.findViewById<ImageView>(R.id.image_file)
        val nameTv = v.findViewById<TextView>(R.id.tv_file_name)
        val sizeTv = v.findViewById<TextView>(R.id.tv_file_size)

        nameTv.text = folderModel.folderName
        // A folder always gets the same icon, unlike files, whose icon depends on the name.
        fileImage.setImageResource(R.drawable.ic_folder)

        // The size comes from the model, not from the disk, so it is only as accurate as whoever
        // filled FolderModel.size.
        sizeTv.text = formatSize(folderModel.size)

        return v
    }

    override fun buildMessage3(): Message? {
        return MessageBuilderHelper.buildMessage(folderModel)
    }

    override fun getInterceptor(): IMShareInterceptor? {
        return null
    }

    override fun getShareModel(): ShareModel? {
        return folderModel
    }

    override fun getMessages(): List<Message>? {
        return null
    }

    /**
     * Chooses GB, MB, KB or bytes by comparing against 1024-based thresholds and divides as a
     * float, e.g. 3221225472 bytes gives 3.0 in the GB string; a size of 0 yields an empty string.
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
