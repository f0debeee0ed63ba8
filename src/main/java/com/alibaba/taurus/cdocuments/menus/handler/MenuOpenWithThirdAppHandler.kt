package com.alibaba.taurus.cdocuments.menus.handler

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.menus.MenuContext
import com.alibaba.taurus.cdocuments.menus.MenuHandler
import java.io.File

/**
 * Opens the downloaded copy of the file in another app that the user picks.
 */
class MenuOpenWithThirdAppHandler : MenuHandler() {
    private val logTag = "MenuOpenWithThirdAppHandler"

    override fun handle(menuContext: MenuContext, menuUIController: MenuUIController?) {
        val path = menuContext.previewModel?.spaceFileDo?.path
        if (path.isNullOrEmpty() || !File(path).exists()) {
            CDocumentLogger.error(logTag, "local file not found: $path")
            return
        }
        val context = menuContext.context
        val file = File(path)
        try {
            val uri = FileProvider.getUriForFile(context, "com.alibaba.taurus.fileprovider", file)
            val mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val chooser = Intent.createChooser(intent, file.name)
            if (context !is Activity) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(chooser)
        } catch (e: Exception) {
            CDocumentLogger.error(logTag, "open with third app failed: ${e.message}")
        }
    }
}
