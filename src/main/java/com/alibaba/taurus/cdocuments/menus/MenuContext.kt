/*
 * Holds what a menu handler works on: a fixed Android context plus a preview model, disk file and
 * docUuid that may be null or replaced.
 */
package com.alibaba.taurus.cdocuments.menus

import android.content.Context

import com.alibaba.taurus.cdocuments.api.model.PreviewModel
import com.alibaba.taurus.disk.interfaze.model.DiskFile

class MenuContext(context: Context, diskFile: DiskFile?, previewModel: PreviewModel?) {

    val context: Context = context
    var previewModel: PreviewModel? = previewModel
    var diskFile: DiskFile? = diskFile
    var docUuid: String? = null
}
