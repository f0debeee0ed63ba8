package com.alibaba.taurus.cdocuments.menus.handler

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.menus.MenuContext
import com.alibaba.taurus.cdocuments.menus.MenuHandler
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.disk.interfaze.model.DiskSpaceDentry
import com.alibaba.taurus.disk.interfaze.model.SaveFileModel

/**
 * Saves the previewed file of the disk to a folder of the user's disk; the disk asks for the
 * folder.
 */
class MenuSaveToDiskHandler : MenuHandler() {
    private val logTag = "MenuSaveToDiskHandler"

    override fun handle(menuContext: MenuContext, menuUIController: MenuUIController?) {
        val dentryId = menuContext.previewModel?.spaceFileDo?.dentryId ?: menuContext.diskFile?.id
        if (dentryId.isNullOrEmpty()) {
            CDocumentLogger.error(logTag, "no dentry to save")
            return
        }
        val diskService = BundlePlatform.getService(DiskService::class.java)
        if (diskService == null) {
            CDocumentLogger.error(logTag, "DiskService is null")
            return
        }
        diskService.saveFile(SaveFileModel.create(DiskSpaceDentry.asSource(dentryId)))
    }
}
