/*
 * Holds one upload's identity, options and progress state, and forwards lifecycle events to its
 * callback. The manager drives it through attachDisposable, onProgress and one terminal call. The
 * Builder sets options on a single instance, and build returns that same object.
 */
package com.alibaba.taurus.disk.core.upload

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.im.base.IMMediaService
import io.reactivex.disposables.Disposable

class TaurusUploadTask private constructor(
    /**
     * 上传任务唯一标识（会影响加密文件的存放路径）
     */
    val identifier: String,
    val path: String
) {
    var encrypt: Boolean = true
        private set

    var callback: TaurusUploadCallback? = null
        private set

    var disposable: Disposable? = null

    var mediaId: String? = null

    /**
     * Defaults to false; the manager also requires its remote switch before resuming.
     */
    var resume = false
        private set

    fun attachDisposable(disposable: Disposable) {
        this.disposable = disposable
        callback?.onStart(identifier)
    }

    fun onProgress(current: Long, total: Long) {
        callback?.onProgress(identifier, current, total)
    }

    fun onSuccess(mediaId: String, encryptExt: EncryptMeta, totalSize: Long) {
        callback?.onSuccess(identifier, mediaId, encryptExt, totalSize)
        // Clearing the callback after a terminal event means any later event reaches no one.
        callback = null
    }

    fun onFailure(e: Throwable) {
        callback?.onFailure(identifier, e)
        callback = null
    }

    /**
     * mediaId is set once the upload key arrives. If it is present, the remote media is deleted
     * through IMMediaService, and the delete is skipped when that service is absent.
     */
    fun cancel() {
        disposable?.dispose()
        if (!TextUtils.isEmpty(mediaId)) {
            val mediaManager = BundlePlatform.getService(
                IMMediaService::class.java
            )
            if (mediaManager != null) mediaManager.deleteMedia(mediaId!!)
        }
        callback = null
    }

    class Builder(identifier: String, path: String) {

        private val task: TaurusUploadTask = TaurusUploadTask(identifier, path)

        fun setEncrypt(encrypt: Boolean): Builder {
            task.encrypt = encrypt
            return this
        }

        fun setCallback(callback: TaurusUploadCallback): Builder {
            task.callback = callback
            return this
        }

        fun setResume(resume: Boolean): Builder {
            task.resume = resume
            return this
        }

        fun build(): TaurusUploadTask {
            return task
        }
    }
}
