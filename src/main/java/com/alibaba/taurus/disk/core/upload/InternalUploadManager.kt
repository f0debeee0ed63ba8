/*
 * Uploads files as Rx pipelines keyed by identifier. A pre-upload step yields a destination path;
 * the file is then encrypted into it, or not, and uploaded. Start, progress and outcome are
 * reported through an UploadTask to its callback. A task stays in uploadTasks from start until
 * success, failure or cancellation removes it, and only the path that removes it sends the final
 * notification. The built-in internalCallback passes every event on to listeners added through
 * addCallback or registerCallback.
 */
package com.alibaba.taurus.disk.core.upload

import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.encrypt.RxEncryption

import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.write

object InternalUploadManager {

    private const val TAG = "InternalUploadManager"

    private val uploadTasks = ConcurrentHashMap<String, UploadTask>()
    /**
     * Read lock for dispatching events and write lock for adding listeners, since the ArrayList is
     * not safe under concurrent modification.
     */
    private val callbackLock = ReentrantReadWriteLock()
    private val callbacks = ArrayList<UploadCallback>()

    private val internalCallback: UploadCallback = object : UploadCallback {

        override fun onStart(identifier: String, appId: String) {
            callbackLock.read {
                callbacks.forEach { it.onStart(identifier, appId) }
            }
        }

        override fun onProgress(identifier: String, appId: String, current: Long, total: Long) {
            callbackLock.read {
                callbacks.forEach { it.onProgress(identifier, appId, current, total) }
            }
        }

        override fun onFailure(identifier: String, appId: String, e: Throwable) {
            callbackLock.read {
                callbacks.forEach { it.onFailure(identifier, appId, e) }
            }
        }

        override fun onSuccess(
            identifier: String,
            appId: String,
            mediaId: String,
            encryptExt: EncryptMeta,
            startTime: Long
        ) {
            // Listeners first get a 100/100 progress event, so they see completion even if the
            // last progress report was lower.
            callbackLock.read {
                callbacks.forEach { it.onProgress(identifier, appId, 100, 100) }
            }
            callbackLock.read {
                callbacks.forEach {
                    it.onSuccess(identifier, appId, mediaId, encryptExt, startTime)
                }
            }
        }

    }

    /**
     * Plain uploads always encrypt and report through the shared fan-out callback.
     */
    fun upload(appId: String, identifier: String, path: String) {
        uploadWithCallback(appId, identifier, path, true, internalCallback)
    }

    fun uploadWithCallback(
        appId: String,
        identifier: String,
        path: String,
        encrypt: Boolean,
        callback: UploadCallback
    ) {
        val task = UploadTask.create(identifier, appId, encrypt, callback)
        // A task already stored under the same identifier is replaced in the map.
        uploadTasks[identifier] = task

        // The disposable is kept on the task so that cancel can stop this pipeline.
        task.disposable = RxPreUpload().preUpload(identifier, path)
            .flatMap { destPath ->
                val file = File(path)
                // The reported start size is that of the original file at path, read before
                // encryption.
                task.notifyStart(file.length())

                RxEncryption().encrypt(path, destPath, task.encrypt)
            }
            .filter { bullet ->
                when (bullet.state) {
                    // STARTED is filtered out, so only the finished encryption result moves on to
                    // the upload.
                    RxEncryption.State.STARTED -> {
                        DiskLogger.logWarning(TAG, "UploadTask encrypt $identifier STARTED")
                        false
                    }
                    RxEncryption.State.SUCCESS -> {
                        DiskLogger.logWarning(TAG, "UploadTask encrypt $identifier SUCCESS")
                        true
                    }
                }
            }
            .flatMap { bullet ->
                val file = File(bullet.path)
                // Stores the length of the encrypted file; this value is later passed to onSuccess
                // as its startTime argument.
                task.startTime = file.length()
                DiskLogger.logWarning(
                    TAG,
                    "size of file is: ${task.startTime}."
                )
                // A null encryptExt throws here, and Rx delivers that to the error handler below
                // as a failure.
                RxUpload(bullet.encryptExt!!).upload(bullet.path)
            }
            .filter { bullet ->
                var result = false
                // upload states: 1 created, 2 started, 3 success, 4 progress
                when (bullet.state) {
                    // Only state 3 lets an item through the filter; the other states only record,
                    // log or report progress, and unknown states are dropped.
                    1 -> {
                        DiskLogger.logWarning(TAG, "UploadTask upload $identifier CREATED")
                        task.mediaId = bullet.uploadKey
                    }
                    2 -> {
                        DiskLogger.logWarning(TAG, "UploadTask upload $identifier STARTED")
                    }
                    4 -> {
                        task.notifyProgress(bullet.current, bullet.total)
                    }
                    3 -> {
                        DiskLogger.logWarning(TAG, "UploadTask upload $identifier SUCCESS")
                        result = true
                    }
                }
                result
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ bullet ->
                uploadTasks.remove(identifier)?.apply {
                    // Notifies only if this path removed the task, so an upload cancelled first
                    // reports nothing; the media id comes from the success item, not from
                    // task.mediaId.
                    notifySuccess(bullet.mediaId, bullet.encryptExt!!, task.startTime)
                }
                DiskLogger.logWarning(TAG, "UploadTask $identifier SUCCESS")
            }, { throwable ->
                uploadTasks.remove(identifier)?.notifyFailed(throwable)
                // As on success, the failure callback fires only if the task was still registered.
                DiskLogger.logInfo(TAG, "UploadTask $identifier ERROR", throwable)
            })
    }

    fun addCallback(callback: UploadCallback) {
        callbackLock.write {
            callbacks.add(callback)
        }
    }

    fun registerCallback(callback: UploadCallback) {
        callbackLock.write {
            callbacks.add(callback)
        }
    }

    fun cancelUpload(identifier: String) {
        // After removal, a late success or error from the disposed pipeline finds no task and
        // notifies nobody.
        uploadTasks.remove(identifier)?.let {
            it.cancel()
            DiskLogger.logWarning(TAG, "UploadTask $identifier CANCEL")
        }
    }

    fun cancelAllUploads() {
        DiskLogger.logWarning(TAG, "UploadTask CANCEL ALL")
        // Cancels each stored task, then empties the map so that results still pending find no
        // task to notify.
        synchronized(uploadTasks) {
            uploadTasks.forEach {
                it.value.cancel()
                DiskLogger.logWarning(TAG, "UploadTask ${it.key} CANCELED")
            }
            uploadTasks.clear()
        }
    }

}
