/*
 * Opens a disk page through DiskRouteService for the previewed file's dentry id, once it has
 * checked that the menu has an Android context. With no space file, the id passed is an empty
 * string.
 */
package com.alibaba.taurus.cdocuments.menus.handler

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.menus.MenuContext
import com.alibaba.taurus.cdocuments.menus.MenuHandler
import com.alibaba.taurus.disk.interfaze.DiskRouteService

class MenuToHistoryHandler : MenuHandler() {
    private val logTag = "MenuToHistoryHandler"

    override fun handle(menuContext: MenuContext, controller: MenuUIController?) {
        // This early return is what makes the non-null assertion below hold.
        if (menuContext.context == null) {
            CDocumentLogger.error(logTag, "menuContext.context is null")
            return
        }

        val spaceFileDo = menuContext.previewModel?.spaceFileDo
        // If the service is not registered, nothing opens and nothing is logged.
        val diskService = BundlePlatform.getService(DiskRouteService::class.java)
        diskService?.openPage(menuContext.context!!, spaceFileDo?.dentryId ?: "")
    }

}
