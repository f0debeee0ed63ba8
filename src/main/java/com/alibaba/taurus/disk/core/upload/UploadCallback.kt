/*
 * Declares start, progress, success and failure events for an upload, each keyed by its identifier
 * and path.
 */
package com.alibaba.taurus.disk.core.upload

import com.alibaba.taurus.dingsecret.api.model.EncryptMeta

/**
 * 上传任务回调
 */
interface UploadCallback {
    fun onStart(identifier: String, path: String)

    fun onProgress(identifier: String, path: String, current: Long, total: Long)

    fun onSuccess(identifier: String, path: String, mediaId: String, encryptMeta: EncryptMeta, totalSize: Long)

    fun onFailure(identifier: String, path: String, throwable: Throwable)
}
