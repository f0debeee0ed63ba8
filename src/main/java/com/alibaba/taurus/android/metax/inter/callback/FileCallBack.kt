package com.alibaba.taurus.android.metax.inter.callback

import com.alibaba.taurus.android.metax.inter.bean.FileInfo

interface FileCallBack {
    fun onFileResult(fileName: String, filePath: String)
    /**
     * The list may be null, so implementations must check it.
     */
    fun onFilesResult(fileInfos: List<FileInfo>?)
}
