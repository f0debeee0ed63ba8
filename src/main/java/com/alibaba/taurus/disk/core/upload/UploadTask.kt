/*
 * Holds one upload's identity and cancel state, and forwards lifecycle events to an UploadCallback
 * only while the task is not canceled. Callers store the task's Rx disposable and, once known, its
 * media id. cancel sets the flag, deletes that media through IMMediaService if it is set, and
 * disposes the subscription. Every notify method checks the flag first, so events arriving after
 * cancel are logged instead of delivered.
 */
package com.alibaba.taurus.disk.core.upload

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.im.base.IMMediaService
import io.reactivex.disposables.Disposable

class UploadTask(
    private val identifier: String,
    private val appId: String,
    val encrypt: Boolean,
    private val callback: UploadCallback
) {
    var disposable: Disposable? = null

    /**
     * Volatile so that a cancel made on one thread is seen by notify calls on another.
     */
    @Volatile
    var canceled = false

    var startTime: Long = 0
    /**
     * If this is set when cancel runs, the media with this id is deleted.
     */
    var mediaId: String? = null

    companion object {
        const val TAG = "UploadTask"
        /**
         * This overload defaults encrypt to true.
         */
        fun create(
            identifier: String, appId: String, callback: UploadCallback
        ): UploadTask {
            return UploadTask(identifier, appId, true, callback)
        }

        fun create(
            identifier: String, appId: String, encrypt: Boolean, callback: UploadCallback
        ): UploadTask {
            return UploadTask(identifier, appId, encrypt, callback)
        }
    }

    /**
     * The flag is set before deleting and disposing, and nothing clears it, so a canceled task
     * stays silent for good.
     */
    fun cancel() {
        canceled = true
        if (mediaId != null) {
            val mediaService = BundlePlatform.getService(IMMediaService::class.java)
            mediaService?.deleteMedia(mediaId)
        }
        disposable?.dispose()
    }

    /**
     * totalSize is not passed on; onStart receives only the identifier and app id.
     */
    fun notifyStart(totalSize: Long) {
        if (!canceled) {
            callback.onStart(identifier, appId)
        } else {
            DiskLogger.logError(
                TAG, "task " + identifier + " is canceled, so we won't callback onStart"
            )
        }
    }

    fun notifyProgress(progress: Long, total: Long) {
        if (!canceled) {
            callback.onProgress(identifier, appId, progress, total)
        } else {
            DiskLogger.logError(
                TAG,
                "task " + identifier + " is canceled, so we won't callback onProgress"
            )
        }
    }

    fun notifyFailed(e: Throwable) {
        if (!canceled) {
            callback.onFailure(identifier, appId, e)
        } else {
            DiskLogger.logError(
                TAG, "task " + identifier + " is canceled, so we won't callback onFailed"
            )
        }
    }

    fun notifySuccess(
        mediaId: String, encryptExt: EncryptMeta, fileSize: Long
    ) {
        // The mediaId parameter here is separate from the mediaId field and does not set it.
        if (!canceled) {
            callback.onSuccess(identifier, appId, mediaId, encryptExt, fileSize)
        } else {
            DiskLogger.logError(
                TAG, "task " + identifier + " is canceled, so we won't callback onSuccess"
            )
        }
    }
}
