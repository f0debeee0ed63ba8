/*
 * Shows a download-progress dialog for one cloud-space file, then hands the local copy to the
 * right previewer. onCreate checks the PreviewModel passed in the intent and registers a callback
 * with the shared PreviewManager. It then starts a size-limited preview download and keeps the
 * returned identifier. The callback ignores events for other identifiers and moves UI updates onto
 * the main thread. On success it decides whether download is allowed, and navigateToPreview
 * records a security-audit event before opening an image, video or document viewer and finishing.
 */
package com.alibaba.taurus.cdocuments.localpreview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.cdocuments.api.model.PreviewModel
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.utils.Utils
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.disk.interfaze.model.DentryPermission
import com.alibaba.taurus.docinterface.Document
import com.alibaba.taurus.docinterface.DocumentService
import com.alibaba.taurus.framework.exp.TaurusServerException
import com.alibaba.taurus.user.interfaze.service.UserTrackService
import java.util.Locale

class DocDownloadDialogActivity : BaseActivity() {
    private var previewModel: PreviewModel? = null
    private var spaceFileDo: SpaceFileDo? = null
    private var encryptMeta: EncryptMeta? = null

    private lateinit var ivIcon: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvProgress: TextView
    private lateinit var tvName: TextView
    private lateinit var tvCancel: TextView
    private var taskIdentifier: String? = null

    private var previewManager: PreviewManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cdocuments_activity_download_dialog)
        // The extra key must match the one written by createIntent, including its spelling.
        previewModel = intent.getParcelableExtra("cdocuments_key_preivew")
        // Keeps a direct reference to the model's SpaceFileDo so later code can use it without
        // going through previewModel again.
        previewModel?.spaceFileDo?.run {
            spaceFileDo = this
        }
        // With no file record there is nothing to download, so the dialog reports a data error,
        // traces subtype -2 and closes before any view or callback is set up.
        if (previewModel?.spaceFileDo == null) {
            ToastUtil.show(this, getString(R.string.cdocument_preview_data_error))
            TraceUtils.logEventWithSubType(
                "CloudDocuments", "cspace_preview_data",
                "-2", "spaceFile is null"
            )
            finish()
            return
        }

        // Both ids are later passed to preview and to getDentryPermissions with !!, so an empty or
        // null id ends the screen here with trace subtype -3.
        if (TextUtils.isEmpty(spaceFileDo?.spaceId) || TextUtils.isEmpty(spaceFileDo?.dentryId)) {
            ToastUtil.show(this, getString(R.string.cdocument_preview_data_error))
            TraceUtils.logEventWithSubType(
                "CloudDocuments", "cspace_preview_data",
                "-3", "id is null"
            )
            finish()
            return
        }

        // 密级处理
        encryptMeta = if (null == spaceFileDo?.encryptMeta) {
            CDocumentLogger.warn(TAG, "encrypt meta is null, " + spaceFileDo?.dentryId)
            EncryptMeta.buildNoEncryptMeta()
        } else {
            CDocumentLogger.warn(TAG, "encrypt meta ," + spaceFileDo?.dentryId + "," + spaceFileDo?.encryptMeta?.method)
            spaceFileDo?.encryptMeta
        }

        spaceFileDo?.run {
            val fileName = this.fileName
            // This mutates the shared SpaceFileDo, so the fallback name also reaches the icon
            // lookup, the title and the preview call.
            this.fileName = (if (TextUtils.isEmpty(fileName)) "unknow" else fileName)
        }
        previewManager = PreviewManager.getInstance()
        // The callback must be removed in onDestroy, or the manager keeps a reference to this
        // finished activity.
        previewManager?.addCallback(callback)

        ivIcon = findViewById(R.id.iv_icon)
        progressBar = findViewById(R.id.download_progress_bar)
        tvProgress = findViewById(R.id.tv_progress)
        tvName = findViewById(R.id.tv_name)
        tvCancel = findViewById(R.id.tv_cancel)
        ivIcon.setImageResource(MimeUtils.getFileIcon(spaceFileDo?.fileName, ""))
        tvName.setText(spaceFileDo?.fileName)
        tvCancel.setOnClickListener {
            // Cancel only reaches the manager once preview has returned an identifier; before
            // that, pressing it just closes the dialog.
            taskIdentifier?.run {
                previewManager?.cancel(taskIdentifier!!)
            }
            finish()
        }
        progressBar.max = PROGRESS_MAX
        // The download starts in a posted runnable, so it runs after the views are laid out.
        // Events that arrive before taskIdentifier is assigned fail the identifier check and are
        // dropped.
        progressBar.post {
            taskIdentifier = previewManager?.preview(
                spaceFileDo?.spaceId!!, spaceFileDo?.dentryId!!,
                spaceFileDo?.fileName!!, FILE_SIZE_LIMIT
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the screen by any route cancels an unfinished download and stops further
        // callbacks.
        taskIdentifier?.let {
            previewManager?.cancel(taskIdentifier!!)
        }
        previewManager?.removeCallback(callback)
    }

    private val callback = object : PreviewManager.Callback {
        override fun onStart(identifier: String) {
            // PreviewManager is a shared instance, so every callback first discards events that
            // belong to other tasks.
            if (identifier != taskIdentifier) {
                return
            }
            ThreadPool.getMainHandler().post {
                progressBar.progress = 0
                tvProgress.text = "0%"
            }
        }

        override fun onProgress(identifier: String, progress: Long, total: Long) {
            if (identifier != taskIdentifier) {
                return
            }
            ThreadPool.getMainHandler().post {
                // The percentage uses double division, so large byte counts keep their precision.
                // For example, 512 of 2048 gives 0.25 × 100 = 25%. A total of 0 shows 0% instead
                // of dividing by zero.
                val processValue: Long = if (total != 0L) (progress.toDouble() / total * 100).toLong() else 0
                progressBar.setProgress(progress.toInt())
                tvProgress.text = "$processValue%"
            }
        }

        override fun onError(identifier: String, e: Throwable) {
            if (identifier != taskIdentifier) {
                return
            }
            CDocumentLogger.logWithThrowable(TAG, "onFailed $identifier", e)
            // Only the server error code 13023003 gets the "file no longer exists" message. Every
            // other failure is reported as a network problem.
            if (e is TaurusServerException && "13023003" == e.errorCode) {
                ToastUtil.show(
                    DinggovAppContext.getApplication(),
                    getString(R.string.cdocument_dentry_is_not_exist)
                )
            } else {
                ToastUtil.show(
                    DinggovAppContext.getApplication(),
                    getString(R.string.cdocument_network_error_tip)
                )
            }
            finish()
        }

        override fun onSuccess(identifier: String, path: String) {
            if (identifier != taskIdentifier) {
                return
            }

            // 仅以下来源允许下载，且需具备文件的下载权限
            var isDownloadEnable =
                previewModel?.bizType != null && previewModel?.bizType in listOf(
                    "dingdisk",
                    "dingfile",
                    "im_chat_merge",
                    "im_group_file",
                    "im_chat_detail",
                    "im_connectivity"
                )

            if (isDownloadEnable) {
                val diskService = BundlePlatform.getService(DiskService::class.java)
                if (!TextUtils.isEmpty(spaceFileDo?.spaceId)
                    && !TextUtils.isEmpty(spaceFileDo?.dentryId)
                    && null != diskService
                ) {
                    // This copies the boolean for the background block. In this branch it is
                    // always true.
                    val finalPreviewModel = isDownloadEnable
                    // The permission query runs on the IO pool. navigateToPreview posts back to
                    // the main thread itself, so it can be called from here.
                    ThreadPool.getInstance().ioPool.execute {
                        val response = diskService.getDentryPermissions(
                            spaceFileDo!!.spaceId!!,
                            spaceFileDo!!.dentryId!!
                        )
                        if (!response.isSuccess) {
                            CDocumentLogger.warn(
                                TAG,
                                "getDentryPermissions failed: " + response.error.errorCode + ", " + response.error.errorMsg
                            )
                        }
                        // Download is granted only if the request succeeded and the returned
                        // permissions include DOWNLOAD. A failed request falls back to preview
                        // without download.
                        val isDownload =
                            response.isSuccess && response.data.contains(DentryPermission.DOWNLOAD) && finalPreviewModel
                        if (isDownload) {
                            navigateToPreview(path, true)
                        } else {
                            navigateToPreview(path, false)
                        }
                    }
                    // Returning here stops the branches below from navigating a second time while
                    // the permission query is still running.
                    return
                } else {
                    // Reached when DiskService is not registered. The source whitelist alone then
                    // decides, and here it is true.
                    navigateToPreview(path, isDownloadEnable)
                }
            } else {
                navigateToPreview(path, false)
            }
        }
    }


    private fun navigateToPreview(unEncPath: String, isDownloadEnable: Boolean) {
        ThreadPool.getMainHandler().post {
            // The posted runnable may run after the activity is destroyed. In that state it does
            // nothing, so no viewer is opened for a closed dialog.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                progressBar.progress = PROGRESS_MAX
                tvProgress.text = "100%"
                // The extension is the text after the last dot, lowercased. For example,
                // "/x/Report.PDF" gives "pdf". A path with no dot yields the whole path.
                val fileExtension: String =
                    unEncPath.substring(unEncPath.lastIndexOf(".") + 1)
                    .lowercase(Locale.getDefault())
                val fileType = MimeUtils.getFileType(unEncPath, fileExtension)
                // The audit event is recorded before any viewer is opened, whichever branch
                // follows.
                reportUserOperatorLogs(fileType)
                // The code logs type 214 as a picture preview and types 215 and 216 as video
                // previews. All three go to PreviewActivity with the download flag.
                if (fileType == 214) {
                    CDocumentLogger.debug(TAG, "navigate to pic preview")
                    PreviewActivity.start(
                        DinggovAppContext.getApplication(),
                        214,
                        unEncPath,
                        isDownloadEnable,
                        previewModel
                    )
                    finish()
                } else if (fileType == 215 || fileType == 216) {
                    CDocumentLogger.debug(TAG, "navigate to video preview")
                    PreviewActivity.start(
                        DinggovAppContext.getApplication(),
                        fileType,
                        unEncPath,
                        isDownloadEnable,
                        previewModel
                    )
                    finish()
                } else {
                    val documentService = BundlePlatform.getService(
                        DocumentService::class.java
                    )
                    // Other types go to DocumentService with the path and extension. If the
                    // service is not registered, nothing opens, but the dialog still finishes.
                    if (documentService != null) {
                        CDocumentLogger.debug(TAG, "navigate to DOC preview")
                        val document = Document()
                        document.filePath = unEncPath
                        document.type = fileExtension
                        documentService.open(this, document)
                    } else {
                        CDocumentLogger.verbose(
                            TAG, "DocumentService was not register, so we could not preview file!"
                        )
                    }
                    finish()
                }
            }
        }
    }

    /**
     * 操作行为日志上报logStore，用于安全审计
     *
     * @param fileType 文件类型
     */
    private fun reportUserOperatorLogs(fileType: Int) {
        // Any exception while building or sending the event is logged and swallowed, so a
        // reporting failure never blocks the preview.
        try {
            val mediaId: String = spaceFileDo?.mediaId ?: ""
            val dentryId: String = spaceFileDo?.dentryId ?: ""
            val params: MutableMap<String, String> = HashMap()
            params["operatorType"] =
                Utils.getOperatorPreviewTypeName(fileType)
            // operatorObject is set only when a media id exists. It takes the media id for types
            // 214 to 216 and the dentry id otherwise. Missing ids become empty strings in extra.
            if (!TextUtils.isEmpty(mediaId)) {
                // 图片、音视频使用多媒体id，其余使用云文档id
                params["operatorObject"] =
                    if (fileType == 214
                        || fileType == 215
                        || fileType == 216
                    ) mediaId                    else dentryId
            }
            params["objectType"] =
                Utils.getFileTypeName(fileType) //文件类型
            params["action"] = "preview" //操作行为
            params["operatorLog"] =
                Utils.getOperatorPreviewLogText(fileType)
            //扩展参数(操作对象按照类型吐出)
            val extParams = JSONObject()
            extParams["mediaId"] = mediaId //多媒体id
            extParams["dentryId"] = dentryId //云文档id
            extParams["senderUid"] = spaceFileDo?.senderUid ?: "" //下载内容来源者
            params["extra"] =
                JSON.toJSONString(extParams)
            val userTrackService: UserTrackService? =
                BundlePlatform.getService(UserTrackService::class.java)
            // The event goes out under "security_audit" with no result callback. If
            // UserTrackService is not registered, nothing is sent.
            userTrackService?.trackEventWithCallback(
                "security_audit",
                params,
                null
            )
        } catch (e: Exception) {
            CDocumentLogger.logWithThrowable(TAG, "reportUserOperatorLogsToLogHub exception", e)
        }
    }

    companion object {
        const val TAG: String = "DocDownloadDialogActivity"
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes, passed to PreviewManager.preview as its size limit.
         */
        const val FILE_SIZE_LIMIT: Long = 10 * 1024 * 1024L
        /**
         * This is the progress bar's maximum. A finished download sets the bar to this value.
         */
        const val PROGRESS_MAX: Int = 1000

        fun start(previewModel: PreviewModel, context: Context?) {
            // A null context makes start do nothing.
            if (context != null) {
                context.startActivity(createIntent(previewModel, context))
            }
        }

        fun createIntent(previewModel: PreviewModel, context: Context?): Intent {
            val intent = Intent(context, DocDownloadDialogActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The cast makes putExtra store the model as a Parcelable, which onCreate reads back
            // with getParcelableExtra under the same key.
            intent.putExtra("cdocuments_key_preivew", previewModel as Parcelable)
            return intent
        }
    }
}
