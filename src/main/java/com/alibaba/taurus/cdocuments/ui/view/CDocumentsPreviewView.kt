package com.alibaba.taurus.cdocuments.ui.view

import android.view.View
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.taurus.cdocuments.model.DocOperateResp
import com.alibaba.taurus.disk.interfaze.model.DentryPermission
import com.alibaba.taurus.disk.interfaze.model.DiskFile

/**
 * Document preview view.
 */
interface CDocumentsPreviewView {

    /**
     * Called once the preview content can be displayed.
     */
    fun onPreviewReady()

    fun onPreviewClosed()

    fun setLoading(loading: Boolean)

    /**
     * By default the error offers no local preview, has empty local preview text and a listener
     * that does nothing.
     */
    fun showError(error: BaseErrorMessage,
                  showLocalPreview: Boolean? = false,
                  localPreviewText: String? = "",
                  localPreviewClickListener: View.OnClickListener? = View.OnClickListener { })

    fun showMessage(message: String)

    fun showOperateResult(result: DocOperateResp?)

    /**
     * Shows the file together with the permissions and the operation response the preview was
     * opened with.
     */
    fun showPreview(file: DiskFile?, permissions: List<DentryPermission?>, resp: DocOperateResp?)


}
