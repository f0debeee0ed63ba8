/*
 * Display operations a file preview screen implements: showing loading, an embedded fragment, a
 * file at a position, its permissions, an error code, a tip bar, and toggling progress.
 */
package com.alibaba.taurus.cdocuments.preview.view

import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.taurus.disk.interfaze.model.DentryPermission
import com.alibaba.taurus.disk.interfaze.model.DiskFile

interface ITaurusPreviewView {
    fun showLoading()

    fun showFragment(fragment: Fragment?)

    fun showFile(file: DiskFile?, position: Int)

    fun showFilePermissions(file: DiskFile?, permissions: List<DentryPermission>?)

    fun showError(errorCode: String?)

    fun showTipBar(title: String?, message: String?, closable: Boolean?, actionText: String?, listener: View.OnClickListener?)

    fun setProgressVisible(visible: Boolean)
}
