/*
 * Shows a fallback screen for a document, where the user can download the file and then hand it to
 * an external app. onCreate reads the file name, URL, folder and a cache flag from the intent,
 * then chooses which of the two buttons to show: a non-empty file already in the folder skips
 * straight to the open button. The download button calls preview, which asks DocumentPreviewHelper
 * to fetch the file and then stores the resulting path in localPath on the main thread. openFile
 * depends on localPath, so it does nothing until a cached file or a successful download has set
 * it.
 */
package com.alibaba.taurus.web.core.open.jsapi.doc

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.dingtalkbase.utils.ExternalFileUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.cdocuments.api.CDocumentsService
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.web.core.R
import com.alibaba.taurus.web.model.WebLogger
import java.io.File

class FilePreviewActivity : BaseActionBarActivity<IPresenter>() {

    private val downloadEnabledKey = "is_doc_download_enabled"

    private var fileName: String = ""
    private var fileUrl: String = ""
    private var fileFolder: String = ""
    /**
     * Stays empty until a cached file is found or a download succeeds; openFile treats empty as
     * nothing to open.
     */
    private var localPath: String = ""
    private var readFromCache: Boolean = false

    private lateinit var previewHelper: DocumentPreviewHelper
    private lateinit var downloadBtn: Button
    private lateinit var openBtn: Button

    override fun getLayoutId(): Int {
        return R.layout.web_file_preview_error_page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.getStringExtra("file_name")?.let { fileName = it }
        intent?.getStringExtra("file_url")?.let { fileUrl = it }
        intent?.getStringExtra("file_folder")?.let { fileFolder = it }
        intent?.getBooleanExtra("readCache", false)?.let {
            readFromCache = it
        }

        setTitle(fileName)
        previewHelper = DocumentPreviewHelper()

        val fileNameView = findViewById<TextView>(R.id.file_name)
        fileNameView.text = fileName

        downloadBtn = findViewById(R.id.preview_download)
        downloadBtn.setOnClickListener {
            // Disabling the button blocks a second download while one is in flight; both preview
            // callbacks re-enable it.
            it.isEnabled = false
            preview()
        }

        openBtn = findViewById(R.id.preview_open)
        openBtn.setOnClickListener { openFile() }

        // For example, with the cache flag set and a zero-length file at folder/name, the file
        // counts as missing and the download button is shown.
        if (readFromCache) {
            val file = File(fileFolder, fileName)
            if (!file.exists() || file.length() <= 0) {
                downloadBtn.visibility = View.VISIBLE
                openBtn.visibility = View.GONE
            } else {
                localPath = file.absolutePath
                downloadBtn.visibility = View.GONE
                openBtn.visibility = View.VISIBLE
            }
        } else {
            downloadBtn.visibility = View.VISIBLE
            openBtn.visibility = View.GONE
        }

        // Hide both actions when the documents service is missing or disallows downloads
        val docService = BundlePlatform.getService(CDocumentsService::class.java)
        // Runs after the cache branch, so it overrides whichever button that branch chose to show.
        if (docService == null || !docService.isDownloadEnabled()) {
            downloadBtn.visibility = View.GONE
            openBtn.visibility = View.GONE
        }
    }

    private fun preview() {
        previewHelper.downloadFile(this, fileUrl, fileFolder, fileName, false,
            object : DocumentPreviewHelper.PreviewCallback {
                override fun onSuccess(filePath: String, hasCanceledDownload: Boolean) {
                    ThreadPool.getInstance().runOnMainThread {
                        // The new path is kept only if the screen is still in the foreground and
                        // the download was not canceled; otherwise the path is dropped, the
                        // download button stays visible, and the user must download again.
                        if (previewHelper.isActivityForeground(this@FilePreviewActivity) && !hasCanceledDownload) {
                            localPath = filePath
                            downloadBtn.visibility = View.GONE
                            openBtn.visibility = View.VISIBLE
                        } else {
                            WebLogger.debug("FilePreviewActivity", "hasCanceledDownload: $hasCanceledDownload")
                        }
                        // Runs in both branches, so the user can always retry after a finished
                        // download.
                        downloadBtn.isEnabled = true
                    }
                }

                override fun onFailed(errorCode: String, errorMsg: String) {
                    ThreadPool.getInstance().runOnMainThread {
                        // On failure, localPath and the button visibility stay unchanged, and the
                        // helper's error text is shown through the application context.
                        ToastUtil.show(DinggovAppContext.getApplication(), errorMsg)
                        downloadBtn.isEnabled = true
                    }
                }
            })
    }

    private fun openFile() {
        // A click before any download has finished only logs a message.
        if (TextUtils.isEmpty(localPath)) {
            WebLogger.debug("FilePreviewActivity", "localPath is null")
            return
        }

        // The MIME type is derived from the file name alone, with an empty string as the second
        // argument.
        val mimeType = MimeUtils.instance.resolveMimeType(fileName, "")!!
        ExternalFileUtils.openFile(
            this,
            localPath,
            mimeType,
            resources.getString(R.string.js_api_preview_open_app_not_found)
        )
    }
}
