/*
 * Shared error code strings that upload code passes into BaseErrorMessage.
 */
package com.alibaba.taurus.android.upload.services.fileupload

object UploadErrorCode {
    // 默认错误码
    val defaultErrorCode = " -1"
    // 次级(二级)错误
    val secondaryErrorCode = "-2"
}
