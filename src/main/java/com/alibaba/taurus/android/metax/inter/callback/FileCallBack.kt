/*
 * Receives file results either one at a time, as name and path, or as a FileInfo batch.
 */
package com.alibaba.taurus.android.metax.inter.callback

import com.alibaba.taurus.android.metax.inter.bean.FileInfo

interface FileCallBack {
    fun onFileResult(fileName: String, filePath: String)
    fun onFilesResult(fileInfos: List<FileInfo>)
}
