/*
 * Sends a request that switches a document's online-edit permission on or off, following
 * openEditPermission, and then reports the result. handle checks the context and docUuid, builds a
 * request to /doc/modifyDocEditPermission, and sends it asynchronously through the NetworkService
 * that BundlePlatform provides. On success, the callback shows a toast, works out whether the file
 * is a PDF, and builds a Menu entry titled with the opposite action. When the context is
 * CDocumentsPreviewActivity, it passes that entry to addMenuItem. On failure, it shows and logs
 * the server's error message.
 */
package com.alibaba.taurus.cdocuments.menus.handler

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.menus.Menu
import com.alibaba.taurus.cdocuments.menus.MenuContext
import com.alibaba.taurus.cdocuments.menus.MenuHandler
import com.alibaba.taurus.cdocuments.model.EditPermissionResp
import com.alibaba.taurus.cdocuments.ui.activity.CDocumentsPreviewActivity
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

/**
 * 编辑权限开关
 */
class MenuEditPermissionHandler(val openEditPermission: Boolean) : MenuHandler() {
    /**
     * This tag is used only for the checks in handle. The callback logs its success and failure
     * under "CDocumentsApiManager" instead.
     */
    private val logTag = "MenuEditPermissionHandler"
    override fun handle(menuContext: MenuContext, controller: MenuUIController?) {
        // The callback reads menuContext.context again later, so no request is sent without a
        // context.
        if (menuContext.context == null) {
            CDocumentLogger.error(logTag, "menuContext.context is null")
            return
        }
        val docUuid = menuContext.docUuid
        // docUuid is a required request parameter. Without it, nothing is sent and the user sees
        // nothing.
        if (docUuid == null) {
            CDocumentLogger.error(logTag, "menuContext.docUuid is null")
            return
        }
        // canEditV2 carries the state being requested: true opens editing and false closes it.
        val request = NetworkRequest.Builder()
            .setPath("/doc/modifyDocEditPermission")
            .addBooleanParam("canEditV2", openEditPermission)
            .addParam("docUuid", docUuid)
            .build()

        val callBack = object : ServiceCallBack<EditPermissionResp>() {
            override fun onSuccess(o: EditPermissionResp?) {
                onEditPermissionResult(o)
            }


            // The toast depends only on openEditPermission. resp appears only in the debug log, so
            // a null resp still shows the success toast and logs "null".
            fun onEditPermissionResult(resp: EditPermissionResp?) {
                if (openEditPermission) {
                    ToastUtil.show(
                        DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(
                            R.string.cdocument_online_edit_open_success
                        )
                    )
                } else {
                    ToastUtil.show(
                        DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(
                            R.string.cdocument_online_edit_close_success
                        )
                    )
                }
                CDocumentLogger.debug("CDocumentsApiManager", "${request.path} = ${resp?.docUuid}")


                // 208 is the file type MimeUtils reports for PDF files
                val isPdf = if (menuContext.diskFile != null) {
                    // If diskFile is present, a missing name or extension is passed to MimeUtils
                    // as an empty string.
                    MimeUtils.getFileType(menuContext.diskFile?.name ?: "", menuContext.diskFile?.extension ?: "") == 208
                } else {
                    false
                }
                // This title names the opposite action. For example, after opening editing on a
                // PDF, the entry offers cdocument_online_edit_close_pdf.
                var resourceTitle = ""
                if (openEditPermission) {
                    resourceTitle = if (isPdf) {
                        DinggovAppContext.getApplication().getString(R.string.cdocument_online_edit_close_pdf)
                    } else {
                        DinggovAppContext.getApplication().getString(R.string.cdocument_online_edit_close)
                    }
                } else {
                    resourceTitle = if (isPdf) {
                        DinggovAppContext.getApplication().getString(R.string.cdocument_online_edit_open_pdf)
                    } else {
                        DinggovAppContext.getApplication().getString(R.string.cdocument_online_edit_open)
                    }
                }
                // The menu id depends on the state: 91 after opening and 90 after closing. Both
                // use the same edit icon.
                val menu = if (openEditPermission) Menu(91, R.string.taurus_v2_icon_edit_line, resourceTitle) else Menu(90, R.string.taurus_v2_icon_edit_line, resourceTitle)

                // Only the preview activity receives the entry. For any other context, the menu
                // built above is discarded.
                if (menuContext.context is CDocumentsPreviewActivity){
                    // This shadows the outer title and chooses the reverse, which names the action
                    // just applied. For example, opening editing on a non-PDF gives
                    // cdocument_online_edit_open. That text becomes the first argument of
                    // addMenuItem, while the menu keeps the outer title.
                    val resourceTitle: String = if (openEditPermission) {
                        if (isPdf) {
                            DinggovAppContext.getApplication().getString(R.string.cdocument_online_edit_open_pdf)
                        } else {
                            DinggovAppContext.getApplication().getString(R.string.cdocument_online_edit_open)
                        }
                    } else {
                        if (isPdf) {
                            DinggovAppContext.getApplication().getString(R.string.cdocument_online_edit_close_pdf)
                        } else {
                            DinggovAppContext.getApplication().getString(R.string.cdocument_online_edit_close)
                        }

                    }
                    CDocumentLogger.error(logTag, "replaceMoreIcon  resourceTitle： $resourceTitle")
                    (menuContext.context as CDocumentsPreviewActivity).addMenuItem(resourceTitle,menu)
                }
            }

            // A failure leaves the menu unchanged and shows errorMsg exactly as received.
            override fun onFailure(error: BaseErrorMessage) {
                ToastUtil.show(DinggovAppContext.getApplication(), error.errorMsg)
                CDocumentLogger.error("CDocumentsApiManager", error.errorMsg)
            }
        }
        // If no NetworkService is registered, handle returns quietly, with no toast and no
        // callback.
        val taurusNetworkService =
            BundlePlatform.getService(NetworkService::class.java) ?: return
        taurusNetworkService.sendAsyncWithCallback(request, EditPermissionResp::class.java, callBack)
    }
}
