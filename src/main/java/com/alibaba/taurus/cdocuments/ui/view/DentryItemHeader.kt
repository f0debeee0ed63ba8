/*
 * Builds the action-sheet header for a file entry. It inflates a header layout, then sets three
 * things: an icon that MimeUtils picks from the name and extension, the name itself, and a
 * one-line description built from size and time.
 */
package com.alibaba.taurus.cdocuments.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.dinggov.ui.actionsheet.header.BaseHeaderItem
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.uikit.util.TaurusTextFormatter

/**
 * Header for Dentry
 */
class DentryItemHeader(
        private val name: String,
        private val size: Long,
        private val time: Long,
        private val extension: String?
) : BaseHeaderItem() {

    override fun onCreateView(context: Context, parent: ViewGroup): View {
        val headerView = LayoutInflater.from(context)
                .inflate(R.layout.cdocuments_layout_file_header, parent, false)
        headerView.findViewById<ImageView>(R.id.iv_icon).setImageResource(
                MimeUtils.instance.getFileIcon(name, extension))
        headerView.findViewById<TextView>(R.id.tv_name).text = name
        val desc = headerView.findViewById<TextView>(R.id.tv_desc)
        try {
            // A positive time gives "size | time"; a time of zero or less shows the size alone.
            if (time > 0) {
                val sizeStr = TaurusTextFormatter.formatSize(size)
                val timeStr = TaurusTextFormatter.formatTime(time)
                desc.text = "$sizeStr | $timeStr"
            } else {
                desc.text = TaurusTextFormatter.formatSize(size)
            }
        } catch (e: Exception) {

            // A formatting failure is logged with both raw values and leaves the description
            // blank, so the header view is still returned.
            CDocumentLogger.logWithThrowable(TAG, "format error, size = $size, createTime = $time.", e)
            desc.text = ""
        }
        return headerView
    }

    companion object {
        private const val TAG = "DentryItemHeader"
    }
}
