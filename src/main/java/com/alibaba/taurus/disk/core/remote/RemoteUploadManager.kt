/*
 * Copies a remote media file into a disk space through a single RxJava chain running on the IO
 * scheduler. The chain downloads the source into a per-task cache folder, rejects files over the
 * upload limit, encrypts the file, uploads the encrypted copy and finally adds a dentry for it.
 * While a task runs it is kept in a concurrent map keyed by computeMd5(), so cancelAll can reach
 * it. The success and error handlers remove the task from the map only if the same instance is
 * still stored there.
 */
package com.alibaba.taurus.disk.core.remote

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.R
import com.alibaba.taurus.disk.core.Utils
import com.alibaba.taurus.disk.core.cache.DiskCacheManager
import com.alibaba.taurus.disk.core.download.RxDownload
import com.alibaba.taurus.disk.core.encrypt.RxEncryption
import com.alibaba.taurus.disk.core.enhance.onErrorSafely
import com.alibaba.taurus.disk.core.exp.TaurusNetException
import com.alibaba.taurus.disk.core.upload.RxUpload
import com.alibaba.taurus.uikit.util.TaurusTextFormatter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object RemoteUploadManager {

    private const val TAG = "RemoteUploadManager"

    /**
     * Read and advanced by nextSequence.
     */
    private var sequence: Int = 0

    /**
     * Keyed by computeMd5(), so a second task with the same key replaces the first in the map.
     */
    private val tasks = ConcurrentHashMap<String, RemoteUploadTask>()

    fun upload(task: RemoteUploadTask) {
        task.disposable = Observable.create<String> {
            try {
                // The task is registered only when the chain is subscribed on the IO thread, not
                // when upload is called.
                tasks[task.computeMd5()] = task
                val saveDirPath = DiskCacheManager.remoteFileDownloadCachePath + File.separator + task.computeMd5()
                val saveDir = File(saveDirPath)
                if (!saveDir.exists()) {
                    saveDir.mkdirs()
                }
                val destFile = File(saveDirPath + File.separator + task.fileName)
                // Any leftover file at the target path is deleted so the download writes a fresh
                // copy.
                if (destFile.exists()) {
                    DiskLogger.logWarning(TAG, "UploadTask $RemoteUploadTask, destFile is exists, so delete it first.")
                    destFile.delete()
                }
                it.onNext(destFile.absolutePath)
            } catch (e: Exception) {
                it.onError(e)
            }
        }.flatMap {
            RxDownload().download(task.srcMediaId, it)
        }.filter {
            // State 2 carries the download key, which is saved as task.mediaId and then dropped;
            // only state 3 passes downstream, and every other state is filtered out.
            when (it.state) {
                2 -> {
                    task.mediaId = it.downloadKey
                    false
                }
                3 -> true
                else -> false
            }
        }.flatMap {
            Observable.create<String> { obs: ObservableEmitter<String> ->
                try {
                    val file = File(it.path)
                    // A file larger than Utils.getMaxUploadSize() ends the chain with
                    // TaurusNetException code 300019, whose message shows the formatted limit.
                    if (file.length() > Utils.getMaxUploadSize()) {
                        val msg = DinggovAppContext.getApplication().getString(R.string.disk_max_upload_tips, TaurusTextFormatter.formatSize(Utils.getMaxUploadSize()))
                        obs.onErrorSafely(TaurusNetException("300019", msg))
                    } else {
                        obs.onNext(it.path)
                    }
                } catch (e: Exception) {
                    obs.onErrorSafely(e)
                }
            }
        }.flatMap {
            // The encrypted copy is written to the shared upload cache folder under the plain file
            // name, not under the per-task folder.
            val targetFile = DiskCacheManager.remoteFileUploadCachePath + "/" + task.fileName
            RxEncryption().encrypt(it, targetFile, true)
        }.filter {
            when (it.state) {
                // Only a SUCCESS event passes, and its encryptExt is kept because the dentry step
                // serializes task.encryptMeta.
                RxEncryption.State.SUCCESS -> {
                    task.encryptMeta = it.encryptExt
                    true
                }
                else -> false
            }
        }.flatMap {
            val file = File(it.path)
            // progress holds the byte length of the encrypted file, and that value is later sent
            // to addDentry as the size.
            task.progress = file.length()
            DiskLogger.logWarning(TAG, "size of file is: ${task.progress}.")
            RxUpload(it.encryptExt!!).upload(it.path)
        }.filter {
            // State 2 saves the upload key as tempMediaId; state 3 saves the final mediaId as
            // uploadId, which the dentry step uses.
            when (it.state) {
                2 -> {
                    task.tempMediaId = it.uploadKey
                    false
                }
                3 -> {
                    task.uploadId = it.mediaId
                    true
                }
                else -> false
            }
        }.flatMap {
            RxAddDentry().addDentry(task.spaceId, task.dirId, task.fileName, task.uploadId, Utils.toEncryptMetaJson(task.encryptMeta!!), task.progress)
        }.subscribeOn(Schedulers.io()).subscribe({
            // remove(key, value) succeeds only if this exact task is still mapped, so a task
            // cleared by cancelAll or replaced by a newer task gets no callback.
            val remove = if (tasks.remove(task.computeMd5(), task)) task else null
            remove?.onUploadSuccess(it.model)
            DiskLogger.logWarning(TAG, "RemoteUploadTask ${remove?.computeMd5()} SUCCESS")
        }, {
            val remove = if (tasks.remove(task.computeMd5(), task)) task else null
            remove?.onUploadError(it)
            DiskLogger.logInfo(TAG, "RemoteUploadTask ${remove?.computeMd5()} ERROR", it)
        })

    }


    /**
     * Returns the current value and then increments it, so the first call returns 0 and the next
     * returns 1.
     */
    fun nextSequence() = sequence++


    fun cancelAll() {
        DiskLogger.logWarning(TAG, "UploadTask CANCEL ALL")
        // Every registered task is cancelled and the map is emptied inside one lock on the map.
        synchronized(tasks) {
            tasks.forEach {
                it.value.cancel()
                DiskLogger.logWarning(TAG, "RemoteUploadManager ${it.key} CANCELED")
            }
            tasks.clear()
        }

    }

}
