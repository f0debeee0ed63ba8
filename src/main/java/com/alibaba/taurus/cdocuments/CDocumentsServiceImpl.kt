/*
 * Routes a request to open a cloud-space file through a fixed cascade of handlers, and answers
 * feature-flag queries about preview and edit. preview tries, in order: the built-in online
 * preview activity; for "edit" requests, the registered edit extensions; the registered preview
 * extensions; local preview (chosen by file type code or the local document service); the extra
 * preview extensions; and finally the built-in preview activity. Extension handlers receive a
 * PreviewFileItem built from the SpaceFileDo, plus an options map whose scene comes from
 * resolveScene. The enabled flags are re-read from remote config, with the flavor config as
 * default, on each isPreviewEnabled or isEditEnabled call.
 */
package com.alibaba.taurus.cdocuments

import android.text.TextUtils
import com.alibaba.android.dingtalk.openapi.preview.model.PreviewFileItem
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager
import com.alibaba.taurus.cdocuments.api.CDocumentsService
import com.alibaba.taurus.cdocuments.api.FileEditExtensionContainer
import com.alibaba.taurus.cdocuments.api.PreviewExtensionContainer
import com.alibaba.taurus.cdocuments.api.model.OnlineDocInfo
import com.alibaba.taurus.cdocuments.api.model.PreviewModel
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.localpreview.DocDownloadDialogActivity
import com.alibaba.taurus.cdocuments.preview.TaurusPreviewActivity
import com.alibaba.taurus.cdocuments.preview.model.SpaceFilePreviewModel
import com.alibaba.taurus.cdocuments.ui.activity.CDocumentsPreviewActivity
import com.alibaba.taurus.cdocuments.ui.activity.DocumentPreviewByUrlActivity
import com.alibaba.taurus.cdocuments.utils.PreviewConfigs
import com.alibaba.taurus.cdocuments.utils.Utils
import com.alibaba.taurus.docinterface.Document
import com.alibaba.taurus.docinterface.DocumentService

/**
 *
 * 文档预览模块对外的Service实现
 */
class CDocumentsServiceImpl : CDocumentsService {

    /**
     * Starts from the flavor default, is overwritten in init, and is overwritten again on every
     * isPreviewEnabled call.
     */
    private var onlinePreviewEnabled: Boolean = FlavorConfigUtils.getBooleanConfig(R.string.cdocument_online_preview_enable_default, false)
    /**
     * Refreshed only by isEditEnabled; init leaves it at the flavor default.
     */
    private var onlineEditEnabled: Boolean = FlavorConfigUtils.getBooleanConfig(R.string.cdocument_online_edit_feature_enable_default, false)
    private val logTag: String = "CDocumentsServiceImpl"

    init {
        // The remote value overrides the flavor default at construction; the flavor value is used
        // when remote config gives none.
        onlinePreviewEnabled = Utils.getBooleanRemoteConfig("is_online_preview_edit_enabled", onlinePreviewEnabled)
    }


    override fun preview(previewModel: PreviewModel) {

        // When online preview is on and MimeUtils accepts the name or extension, this branch wins
        // outright. The request type is not checked here, so an "edit" request for a previewable
        // file still opens the preview activity.
        if (isPreviewEnabled() && MimeUtils.isPreviewable(previewModel.spaceFileDo.fileName, previewModel.spaceFileDo.extension)) {
            CDocumentLogger.debug(logTag, "support online preview")
            CDocumentsPreviewActivity.start(previewModel, DinggovAppContext.getApplication())
            return
        } else if ("edit" == previewModel.type) {
            // Reached only for "edit" requests not taken above. The first edit service that lists
            // the file's extension and accepts it in canEdit opens it. If none accepts, control
            // falls through to the preview chain below.
            val fileEditExtensionContainer = FileEditExtensionContainer()
            val epFileEditList = fileEditExtensionContainer.getEditServices()
            epFileEditList?.let {
                for (edit in epFileEditList) {
                    // Null entries in the edit list are skipped rather than failing the loop.
                    if (edit != null) {
                        // 遍历当前模块的编辑能力
                        val supportFileTypes = edit.supportFileTypes()


                        // The extension is taken from the file name only, not from
                        // spaceFileDo.extension, so a file whose name lacks a suffix matches no
                        // editor.
                        if (supportFileTypes.contains(MimeUtils.getExtension(previewModel.spaceFileDo.fileName))) {
                            // 判断文件类型是否在编辑能力的支持范围内
                            val epPreviewFileItem = PreviewFileItem()
                            epPreviewFileItem.dentryId = previewModel.spaceFileDo.dentryId
                            epPreviewFileItem.spaceId = previewModel.spaceFileDo.spaceId
                            epPreviewFileItem.fileName = previewModel.spaceFileDo.fileName
                            // A null size becomes 0. A non-numeric string makes toLong throw
                            // NumberFormatException, which aborts the whole preview call.
                            epPreviewFileItem.fileSize = previewModel.spaceFileDo.fileSize?.toLong() ?: 0L
                            if (edit.canEdit(epPreviewFileItem)) {
                                // 在响应的编辑模块类型支持内能够成功唤起编辑页面

                                val options: MutableMap<String, String> = HashMap()
                                // conversationId and messageId are added only when non-empty, so
                                // handlers see the key missing rather than blank.
                                options["scene"] = resolveScene(previewModel)

                                if (!TextUtils.isEmpty(previewModel.spaceFileDo.cid)) {
                                    options["conversationId"] = previewModel.spaceFileDo.cid

                                }
                                if (!TextUtils.isEmpty(previewModel.spaceFileDo.messageId)) {
                                    options["messageId"] = previewModel.spaceFileDo.messageId
                                }

                                // 唤起编辑模块并打开文档
                                edit.edit(DinggovAppContext.getApplication(), epPreviewFileItem, options)
                                // Stops at the first editor that accepts, so later editors in the
                                // list are never asked.
                                return
                            }

                        }
                    }


                }
            }
        }
        // Reached when online preview declined and no editor accepted. This container is reused
        // for the extra services in the last branch.
        val extensionContainer = PreviewExtensionContainer()

        val previewList = extensionContainer.getPreviewServices()
        // 判断当前文件是否可预览，如果可以预览通过预览能力进行预览
        previewList?.let {
            for (preview in previewList) {
                // A fresh item is built on each pass, so one service cannot alter what the next
                // one sees.
                val epPreviewFileItem = PreviewFileItem()
                epPreviewFileItem.dentryId = previewModel.spaceFileDo.dentryId
                epPreviewFileItem.spaceId = previewModel.spaceFileDo.spaceId
                epPreviewFileItem.fileName = previewModel.spaceFileDo.fileName
                epPreviewFileItem.fileSize = previewModel.spaceFileDo.fileSize?.toLong() ?: 0L

                if (preview.supportFileTypes().contains(MimeUtils.getExtension(previewModel.spaceFileDo.fileName))) {

                    // The first service that both lists the extension and returns true from
                    // canPreview handles the file. Refusals are only logged, and the loop moves
                    // on.
                    val canPreview = preview.canPreview(epPreviewFileItem)
                    if (canPreview) {

                        val options: MutableMap<String, String> = HashMap()
                        options["scene"] = resolveScene(previewModel)

                        if (!TextUtils.isEmpty(previewModel.spaceFileDo.cid)) {
                            options["conversationId"] = previewModel.spaceFileDo.cid

                        }
                        if (!TextUtils.isEmpty(previewModel.spaceFileDo.messageId)) {
                            options["messageId"] = previewModel.spaceFileDo.messageId
                        }

                        preview.preview(DinggovAppContext.getApplication(), epPreviewFileItem, options)
                        return
                    }
                    CDocumentLogger.debug(logTag, "not canPreview")
                } else {
                    CDocumentLogger.debug(logTag, "supportFileTypes not contains " + previewModel.spaceFileDo.fileType)
                }
            }

        }
        // Local preview applies when the file type code is 214, 215 or 216, or when the local
        // document service can open the file.
        if (supportOfflinePreview(previewModel.spaceFileDo)) {
            CDocumentLogger.debug(logTag, "support local preview")

            // A null size is treated as "0". Files that Utils considers too large go to the
            // built-in preview activity instead of the download dialog.
            if (previewModel.spaceFileDo != null && Utils.isFileTooLarge(previewModel.spaceFileDo.fileSize ?: "0")) {
                CDocumentsPreviewActivity.start(previewModel, DinggovAppContext.getApplication())
            } else {
                DocDownloadDialogActivity.start(previewModel, DinggovAppContext.getApplication())
            }
        } else {
            // Extra services are asked with only the extension. The first that accepts gets
            // TaurusPreviewActivity with online preview set.
            val extraList = extensionContainer.getPreviewExtraServices()

            extraList?.let {
                for (epExtraPreview in extraList) {
                    if (epExtraPreview.canPreview(MimeUtils.getExtension(previewModel.spaceFileDo.fileName))) {
                        TaurusPreviewActivity.start(SpaceFilePreviewModel.Builder(previewModel.spaceFileDo)
                                .setBizType(previewModel.bizType)
                                .setOnlinePreview(true)
                                .build(), DinggovAppContext.getApplication())
                        return
                    }
                }

            }

            // Last fallback, used when no extra service accepts or the list is null.
            CDocumentsPreviewActivity.start(previewModel, DinggovAppContext.getApplication())
        }


    }

    /**
     * A cid takes precedence over bizType. For example, a cid of "a:b" gives IMSingleChat, a cid
     * of "g1" gives IMGroupChat, no cid with bizType "dingdisk" gives cloudSpace, and anything
     * else, including "dingfile", keeps "default".
     */
    private fun resolveScene(previewModel: PreviewModel): String {

        var scene = "default"
        if (!TextUtils.isEmpty(previewModel.spaceFileDo?.cid)) {
            scene = if (previewModel.spaceFileDo.cid.contains(":")) {
                "IMSingleChat"
            } else {
                "IMGroupChat"
            }
        } else if ("dingdisk" == previewModel.bizType) {
            scene = "cloudSpace"
        } else if ("dingfile" == previewModel.bizType) {
            // dingfile 使用默认场景
        }

        return scene
    }


    /**
     *  云空间文件文档预览是否可用
     */
    override fun supportOnlinePreview(spaceFileDo: SpaceFileDo): Boolean {
        // All three flags are read up front. Code 214 uses the picture flag, 215 uses the video
        // flag, and every other code uses the document flag.
        val docPreviewEnable = PreviewConfigs.isDocDownloadEnabled()
        val picPreviewEnable = PreviewConfigs.isPicDownloadEnabled()
        val videoPreviewEnable = PreviewConfigs.isVideoDownloadEnabled()
        var isPreviewSupported = docPreviewEnable
        val fileType: Int = MimeUtils.getFileType(spaceFileDo.fileName, spaceFileDo.extension)
        if (fileType == 214) {
            isPreviewSupported = picPreviewEnable
        } else if (fileType == 215) {
            isPreviewSupported = videoPreviewEnable
        }
        return isPreviewSupported
    }


    override fun isPdfPreviewEnabled(): Boolean {
        return PreviewConfigs.isPicDownloadEnabled()
    }

    override fun isOfficePreviewEnabled(): Boolean {
        return PreviewConfigs.isVideoDownloadEnabled()
    }

    override fun isDownloadEnabled(): Boolean {
        return PreviewConfigs.isDocDownloadEnabled()
    }

    override fun isOfdPreviewEnabled(): Boolean {
        // When remote config has no value, the default is the app's debug state, so debug builds
        // get true.
        return Utils.getBooleanRemoteConfig("enable_ofd_preview_for_wps", DinggovAppContext.isDebug())
    }

    /**
     *  @param onlineDoc 在线文档
     *
     * 根据信息跳转文档预览页面
     */
    override fun updateOnlineDocInfo(onlineDoc: OnlineDocInfo) {
        // The activity is started before logging, and the full OnlineDocInfo is written as JSON at
        // warn level.
        DocumentPreviewByUrlActivity.start(onlineDoc, DinggovAppContext.getApplication())
        CDocumentLogger.warn(logTag, "navigationToPreviewOnLineDocPage :" + JSON.toJSONString(onlineDoc))
    }

    override fun isPreviewEnabled(): Boolean {
        // Re-read on each call, so a remote change takes effect without a new instance. The result
        // is also gated on the module being loaded.
        onlinePreviewEnabled = Utils.getBooleanRemoteConfig("is_online_preview_edit_enabled",
                FlavorConfigUtils.getBooleanConfig(R.string.cdocument_online_preview_enable_default, false))
        return CDocumentsInterfaceManager.isModuleLoaded() && onlinePreviewEnabled
    }


    /**
     * 在线编辑功能是否开启
     */
    override fun isEditEnabled(): Boolean {
        // Edit additionally requires preview to be enabled, and that check also refreshes
        // onlinePreviewEnabled.
        onlineEditEnabled = Utils.getBooleanRemoteConfig("is_online_edit_enabled",
                FlavorConfigUtils.getBooleanConfig(R.string.cdocument_online_edit_feature_enable_default, false))
        return isPreviewEnabled() && onlineEditEnabled
    }

    override fun supportPreview(): Boolean = isPreviewEnabled()

    override fun supportEdit(): Boolean = isEditEnabled()

    /** Offline edit is the edit extensions' work, so it is there when one is registered. */
    override fun supportOfflineEdit(): Boolean = !FileEditExtensionContainer().getEditServices().isNullOrEmpty()

    /**
     * Checks only module load, without the remote preview flag that isPreviewEnabled also applies.
     */
    override fun isCloudDocReady(): Boolean = CDocumentsInterfaceManager.isModuleLoaded()

    override fun supportOfflinePreview(spaceFileDo: SpaceFileDo): Boolean {
        // Type codes 214, 215 and 216 return true before the local document service is consulted.
        return if (isOfficeFileType(spaceFileDo)) {
            true
        } else canPreviewLocally(spaceFileDo)
    }

    /**
     * MimeUtils.getFileType may run up to three times. The result is true for codes 214, 216 and
     * 215.
     */
    private fun isOfficeFileType(sfd: SpaceFileDo): Boolean {
        return (MimeUtils.getFileType(sfd.fileName, sfd.extension) == 214
                || MimeUtils.getFileType(sfd.fileName, sfd.extension) == 216
                || MimeUtils.getFileType(sfd.fileName, sfd.extension) == 215)
    }

    /**
     * 本地文档模块是否可以打开该文件
     */
    private fun canPreviewLocally(sfd: SpaceFileDo?): Boolean {
        // A null file info is logged and reported as not previewable.
        if (sfd == null) {
            CDocumentLogger.error(logTag, "file info is null")
            return false
        }
        // The file is rejected only when both name and extension are empty; either one alone is
        // enough to continue.
        if (TextUtils.isEmpty(sfd.fileName)
                && TextUtils.isEmpty(sfd.extension)) {
            CDocumentLogger.error(logTag, "file name and extension is null")
            return false
        }
        CDocumentLogger.debug(logTag, "file info = " + sfd.fileName + "," + sfd.extension)
        val document = Document()
        document.filePath = sfd.fileName
        if (!TextUtils.isEmpty(sfd.extension)) {
            // An explicit extension wins and is lowercased. Otherwise the text after the last dot
            // is used, e.g. "Plan.PDF" gives "pdf". A name without a dot gives lastIndexOf -1, so
            // the whole name becomes the type, e.g. "README" gives "readme".
            document.type = sfd.extension.lowercase()
        } else {
            document.type = document.filePath.substring(document.filePath.lastIndexOf(".") + 1).lowercase()
        }
        // If no DocumentService is registered, local preview is reported unavailable and an error
        // is logged instead of throwing.
        val docService = BundlePlatform.getService(DocumentService::class.java)
        val canOpen: Boolean
        if (null != docService) {
            canOpen = (docService as DocumentService).canOpen(document)
        } else {
            canOpen = false
            CDocumentLogger.error(logTag, "local preview doc module not exist")
        }
        return canOpen
    }
}
