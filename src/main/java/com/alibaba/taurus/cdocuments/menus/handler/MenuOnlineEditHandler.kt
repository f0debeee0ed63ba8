/*
 * Reopens the current document preview in edit mode. handle marks the PreviewModel as type "edit",
 * passes it to CDocumentsInterfaceManager.preview, and then finishes the hosting Activity. A
 * missing model is logged and nothing else happens.
 */
package com.alibaba.taurus.cdocuments.menus.handler

import android.app.Activity
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager
import com.alibaba.taurus.cdocuments.api.model.PreviewModel
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.menus.MenuContext
import com.alibaba.taurus.cdocuments.menus.MenuHandler

class MenuOnlineEditHandler : MenuHandler() {
    private val logTag = "MenuOnlineEditHandler"
    override fun handle(menuContext: MenuContext, controller: MenuUIController?) {
        val previewModel : PreviewModel?= menuContext.previewModel

        // This runs before the null check. The safe call skips it when previewModel is null.
        previewModel?.type = "edit"

        if (previewModel == null){
            CDocumentLogger.error(logTag,"previewModel is null")
            return
        }

        CDocumentsInterfaceManager.preview(previewModel)
        if (menuContext.context is Activity) {
            (menuContext.context as Activity).finish()
        }
    }
}
