/*
 * Handles the "previewDiskFile" JS call by reading the file's identity from the call parameters
 * and opening a preview for it. If no preview extensions are registered, or the call carries a
 * cid, it hands the file straight to CDocumentsInterfaceManager. Otherwise it looks up the file
 * and its space on the IO pool, gives the file to the first extension that accepts it and falls
 * back to CDocumentsInterfaceManager when none does. The callback reports success as soon as the
 * preview is dispatched, before that background lookup finishes.
 */
package com.alibaba.taurus.disk.core.preview

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager
import com.alibaba.taurus.android.disk.openapi.external.model.DiskFileObject
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager
import com.alibaba.taurus.cdocuments.api.model.PreviewModel
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.Utils
import com.alibaba.taurus.disk.core.api.DiskApi
import com.alibaba.taurus.disk.core.jsapi.JsMethodHandler
import com.alibaba.taurus.disk.core.model.DiskSpace
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext

class PreviewMethodHandler : JsMethodHandler {

    /**
     * The single method name registered in init; canHandle matches against it and getApiNames
     * returns the same list.
     */
    private val supportedMethods = ArrayList<String>()

    init {
        supportedMethods.add(PREVIEW_METHOD)
    }

    override fun handleApi(name: String, context: JsApiContext, back: JsApiCallBack?) {
        try {
            val params = context.params
            val id = params.getString("id")
            val mediaId = params.getString("mediaID")
            val ext = params.getString("ext")
            val fileName = params.getString("name")
            val contentType: String? = params.getString("contentType")
            val extension = params.getString("extension")
            // A missing size becomes 0 and a missing spaceId or cId becomes an empty string, so
            // only spaceId can still fail the check below.
            val size = params.getLong("size") ?: 0L
            val spaceId = params.getString("spaceId") ?: ""
            val cid = params.getString("cId") ?: ""
            // Only mediaID, name, contentType and spaceId are required; id and extension may be
            // absent and are copied into the model as they are.
            if (!TextUtils.isEmpty(mediaId) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(contentType) && !TextUtils.isEmpty(spaceId)) {

                val spaceFileDo = SpaceFileDo().apply {
                    this.dentryId = id
                    this.fileSize = size.toString()
                    this.fileType = extension
                    this.fileName = fileName
                    this.spaceId = spaceId
                    this.encryptMeta = Utils.parseEncryptMeta(ext)
                    this.cid = cid
                }
                val previewExtensionContainer = PluginManager.getInstance()
                        .getPlugin(PreviewExtensionContainer::class.java)
                // A non-empty cid marks a group-chat file and always takes the direct path, even
                // when extensions exist, with the source tag "im_group_file" instead of
                // "dingdisk".
                if (previewExtensionContainer.supportedTypes == null || previewExtensionContainer.supportedTypes.isEmpty() || !TextUtils.isEmpty(cid)) {
                    CDocumentsInterfaceManager.preview(PreviewModel.create(spaceFileDo, "preview", if (TextUtils.isEmpty(cid)) "dingdisk" else "im_group_file"))
                    if (back != null) {
                        back.onSuccessObject(true)
                    }
                } else {
                    // getFile and getSpaceDetail are network calls, so they run on the IO pool,
                    // and the preview UI is posted back to the main thread.
                    ThreadPool.getInstance().ioPool.execute {
                        var hasPreviewFile = false
                        val diskService = BundlePlatform.getService(DiskService::class.java)!!
                        val downloadFileRet = diskService.getFile(spaceId, id)
                        if (downloadFileRet != null && downloadFileRet.isSuccess) {
                            val spaceRet = DiskApi.getSpaceDetail(downloadFileRet.model.spaceId)
                            if (spaceRet.isSuccess) {
                                val fileObject = DiskFileObject().apply {
                                    dentryId = downloadFileRet.model.id
                                    folderDentryId = downloadFileRet.model.parentId
                                    this.spaceId = downloadFileRet.model.spaceId
                                    this.fileName = downloadFileRet.model.name
                                    spaceType = (spaceRet.model as DiskSpace).spaceType
                                }
                                // The list is walked in order and the first extension whose
                                // canPreview returns true wins; break stops any later extension
                                // from also opening the file.
                                for (previewExtension in previewExtensionContainer.supportedTypes) {
                                    if (previewExtension.canPreview(fileObject)) {
                                        hasPreviewFile = true
                                        ThreadPool.getInstance().runOnMainThread { previewExtension.preview(context.activity, fileObject) }
                                        break
                                    }
                                }
                            }
                        }
                        // The fallback runs when the file lookup fails, the space lookup fails or
                        // no extension accepts the file, so some preview is still attempted in
                        // each of those cases.
                        if (!hasPreviewFile) {
                            ThreadPool.getInstance().runOnMainThread {
                                CDocumentsInterfaceManager.preview(PreviewModel.create(spaceFileDo, "preview", if (TextUtils.isEmpty(cid)) "dingdisk" else "im_group_file"))
                            }
                        }
                    }
                    if (back != null) {
                        back.onSuccessObject(true)
                    }
                }
            } else {
                DiskLogger.logVerbose(TAG, "js call previewDiskFile params invalid, mediaID=$mediaId name=$fileName contentType=$contentType")
                if (back != null) {
                    back.onError("50001", "js call previewDiskFile params invalid")
                }
            }

        } catch (e: Exception) {

            if (back != null) {
                back.onError("50001", "js call previewDiskFile error" + e.message)
            }
        }
    }

    override fun canHandle(name: String): Boolean {
        return supportedMethods.contains(name)
    }

    override fun getApiNames(): List<String> {
        return supportedMethods
    }

    companion object {
        private const val TAG = "PreviewMethodHandler"
        private const val PREVIEW_METHOD = "previewDiskFile"

    }
}
