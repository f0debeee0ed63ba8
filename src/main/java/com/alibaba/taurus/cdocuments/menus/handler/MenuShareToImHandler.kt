/*
 * Shares the file behind a menu entry into an instant-messaging conversation. handle gathers the
 * name and size, preferring the disk file over the preview model's space file. shareToIm then
 * packs them, with the space file's dentry id and encryption metadata, into an EncryptFileModel
 * for the share service. Sharing needs an Activity context, and any other context only logs an
 * error.
 */
package com.alibaba.taurus.cdocuments.menus.handler

import android.app.Activity
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.menus.MenuContext
import com.alibaba.taurus.cdocuments.menus.MenuHandler
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.im.base.IMMessageShareService
import com.alibaba.taurus.im.base.model.share.EncryptFileModel

class MenuShareToImHandler : MenuHandler() {

    private val logTag = "MenuShareToImHandler"

    override fun handle(menuContext: MenuContext, controller: MenuUIController?) {
        val diskFile = menuContext.diskFile
        val previewModel = menuContext.previewModel
        val spaceFileDo = previewModel?.spaceFileDo
        // The name falls back from the disk file's name to the space file's name to an empty
        // string, so with no disk file and a fileName of "a.doc" the result is "a.doc".
        val name = diskFile?.name ?: spaceFileDo?.fileName ?: ""
        // The space file's size is widened to Long, and 0 is used when neither source has a size.
        val size = diskFile?.size ?: spaceFileDo?.fileSize?.toLong() ?: 0L
        val updatedTime = diskFile?.let { if (it.modifiedTime > 0) it.modifiedTime else it.createTime } ?: 0
        when (val context = menuContext.context) {
            is Activity -> {
                shareToIm(
                    context,
                    spaceFileDo?.dentryId ?: "",
                    name,
                    size,
                    spaceFileDo?.encryptMeta
                )
            }
            else -> {
                CDocumentLogger.error(logTag, "context is not activity")
            }
        }
    }

    private fun shareToIm(
        activity: Activity,
        path: String,
        fileName: String,
        size: Long,
        encryptMeta: EncryptMeta?,
    ) {
        // If no share service is registered this is null, and the safe call below skips sharing
        // without logging.
        val service = BundlePlatform.getService(IMMessageShareService::class.java)
        val model = EncryptFileModel()
        model.path = path
        model.fileName = fileName
        model.size = size
        model.encryptMeta = encryptMeta
        // Every share started from this handler carries the same fixed scene label.
        model.selectScene = "share-shareToIm"
        service?.shareEncryptFile(activity, model, null)
    }
}
