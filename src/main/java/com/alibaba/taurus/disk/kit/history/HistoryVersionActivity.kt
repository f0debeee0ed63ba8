/*
 * Screen that lists the saved versions of one document and opens a preview of a version when it is
 * tapped. onCreate reads the DENTRY_ID extra, hands it to a HistoryPresenter and starts loading.
 * The presenter calls back through IHistoryView to show or hide a progress dialog, show errors as
 * toasts, and fill the list. The private Adapter holds the versions plus the document-wide name,
 * suffix and business id. ViewHolder combines these with each item to render a row and to build
 * the preview request.
 */
package com.alibaba.taurus.disk.kit.history

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager
import com.alibaba.taurus.cdocuments.api.model.PreviewModel
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.model.HistoryItem
import com.alibaba.taurus.disk.core.model.HistoryVersionResponse
import com.alibaba.taurus.disk.kit.R
import com.alibaba.taurus.framework.exp.TaurusServerException
import com.alibaba.taurus.uikit.util.TaurusTextFormatter
import com.alibaba.taurus.utils.ProgressHelper

/**
 * 历史版本界面
 *
 */
class HistoryVersionActivity : BaseActionBarActivity<IPresenter>(), IHistoryView {

    private lateinit var list: RecyclerView
    private val adapter: Adapter = Adapter()
    private lateinit var progressOption: ProgressHelper.ProgressOption
    private lateinit var progressHelper: ProgressHelper
    private lateinit var presenter: HistoryPresenter

    companion object {
        private const val TAG = "HistoryVersionActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.disk_history_version)
        list = findViewById(R.id.rv_history)
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(this)
        progressOption = ProgressHelper.ProgressOption().apply {
            cancelable = true
            canceledOnTouchOutside = false
        }
        progressHelper = ProgressHelper()
        presenter = HistoryPresenter(this)
        val dentryId = intent.getStringExtra("DENTRY_ID")
        // TextUtils.isEmpty rejects both null and empty; in that case nothing is loaded, the error
        // is logged, and the list stays empty with no progress shown.
        if (TextUtils.isEmpty(dentryId)) {
            DiskLogger.logError(TAG, "params is invalid! dentryId is empty.")
            return
        }
        // The !! cannot fail here because the isEmpty check above already returned on null.
        presenter.setDentryId(dentryId!!)
        presenter.loadHistories()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history_version
    }

    override fun showProgress() {
        progressHelper.show(this, progressOption)
    }

    override fun hideProgress() {
        progressHelper.dismiss()
    }

    /**
     * Server errors show their own message; any other throwable shows a generic string.
     */
    override fun showError(throwable: Throwable) {
        if (throwable is TaurusServerException) {
            ToastUtil.show(this, throwable.errorMsg)
        } else {
            ToastUtil.show(this, this.getString(R.string.disk_unknown_error))
        }
    }

    /**
     * The list is replaced rather than appended to, so a reload shows only the latest versions,
     * and then the whole list is redrawn.
     */
    override fun showHistories(res: HistoryVersionResponse) {
        adapter.histories.clear()
        adapter.histories.addAll(res.historyVersions)
        adapter.bizId = res.bizId
        adapter.docName = res.docName
        adapter.suffix = res.suffix
        adapter.notifyDataSetChanged()
    }

    override fun needActionBar(): Boolean {
        return true
    }

    /**
     * Holds the rows together with fields shared by every row, which the holder reads when binding
     * and building previews.
     */
    private class Adapter : RecyclerView.Adapter<ViewHolder>() {
        /**
         * The response order is kept as is; the row at position 0 is the one labelled as the
         * newest version.
         */
        val histories: MutableList<HistoryItem> = ArrayList()
        var suffix: String = ""
        var docName: String = ""
        var bizId: String = ""

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_history_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return histories.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The adapter passes itself so the holder can read the document-wide name, suffix and
            // business id.
            holder.bind(position, this)
        }

    }

    private class ViewHolder internal constructor(root: View) : RecyclerView.ViewHolder(root) {
        private val versionText: TextView = root.findViewById(R.id.tv_version)
        private val nameText: TextView = root.findViewById(R.id.tv_name)
        private val descText: TextView = root.findViewById(R.id.tv_desc)

        fun bind(p: Int, adapter: Adapter) {
            val item: HistoryItem = adapter.histories[p]
            versionText.text = getVersionTitle(p, item)
            nameText.text = adapter.docName
            val title = StringBuilder()
            // The description reads as size, a " | " separator, and time, followed by a space and
            // the modifier name only when HistoriesMapper matched a creator.
            title.append(TaurusTextFormatter.formatSize(item.docSize))
                    .append(" | ").append(TaurusTextFormatter.formatTime(item.gmtCreateTime))
            if (item.modifier != null) {
                title.append(" ").append(item.modifier?.name)
            }
            descText.text = title.toString()
            // A fresh listener is set on each bind and captures this row's item, so a recycled
            // view opens the version it currently shows.
            itemView.setOnClickListener {
                val sfd = SpaceFileDo().apply {
                    // The file's dentryId is filled with the response's bizId and its type with
                    // the shared suffix; the space id, name, size, encryption meta and history
                    // uuid come from the tapped item.
                    dentryId = adapter.bizId
                    spaceId = item.spaceId
                    fileSize = item.docSize.toString()
                    fileType = adapter.suffix
                    fileName = item.docName
                    encryptMeta = item.encryptMeta
                    historyUuid = item.docHistoryUuid
                }
                // Preview is handed to CDocumentsInterfaceManager with the fixed tags
                // "previewHistory" and "history".
                val model = PreviewModel.create(sfd, "previewHistory", "history")
                CDocumentsInterfaceManager.preview(model)
            }
        }

        private fun getVersionTitle(position: Int, historyItem: HistoryItem): String {
            // Position, not versionNum, decides the newest label: row 0 always reads as newest,
            // while any other row shows its versionNum in a formatted string, for example
            // versionNum 3 at row 2.
            return if (position == 0) {
                DinggovAppContext.getApplication().getString(R.string.disk_newest_history_version)
            } else {
                DinggovAppContext.getApplication().getString(R.string.disk_history_version_number,
                        historyItem.versionNum)
            }
        }
    }
}
