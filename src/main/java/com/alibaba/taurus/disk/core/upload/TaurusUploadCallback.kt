/*
 * Receives upload task events keyed by identifier. Every hook does nothing by default, so
 * subclasses override only the events they need.
 */
package com.alibaba.taurus.disk.core.upload

import com.alibaba.taurus.dingsecret.api.model.EncryptMeta

/**
 * 上传任务的回调
 */
abstract class TaurusUploadCallback {

    open fun onStart(identifier: String) {}

    open fun onProgress(identifier: String,current: Long, total: Long) {}

    open fun onSuccess(identifier: String, mediaId: String, encryptExt: EncryptMeta, size: Long) {}

    open fun onFailure(identifier: String, e: Throwable) {}

}
