/*
 * Runs local preview and download jobs as RxJava chains. Each job is tracked in tasks under the
 * identifier that preview or download returns. A chain looks up disk file info (preview only),
 * reuses a cached file when one is found or downloads it, and passes only the final success bullet
 * to the subscriber. The subscriber removes the task and hands it the path or the error. cancel
 * also removes the task first, so whichever of success, error or cancel removes it first is the
 * only one that acts on it. Task events fan out through internalCallback to every registered
 * Callback under the read lock, while add, remove and clear take the write lock.
 */
package com.alibaba.taurus.cdocuments.localpreview

import android.text.TextUtils
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.disk.RxDiskOperate
import com.alibaba.taurus.cdocuments.download.RxDownload
import com.alibaba.taurus.cdocuments.utils.DownloadUtils
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * 本地预览管理器
 */
class PreviewManager private constructor() {

    // 任务列表
    private val tasks: ConcurrentHashMap<String, PreviewTask> = ConcurrentHashMap<String, PreviewTask>()

    // 读写锁
    private val lock: ReentrantReadWriteLock = ReentrantReadWriteLock()

    // 回调列表
    private val callbacks: ArrayList<Callback> = ArrayList<Callback>()

    // 内部回调
    private val internalCallback = object : Callback {
        // Each of the four relays holds the read lock, so several threads can notify at once while
        // addCallback, removeCallback and clearCallbacks wait. Each loops over a copy of
        // callbacks, so a callback that changes the registrations while being notified does not
        // disturb the loop in progress.
        override fun onStart(identifier: String) {
            val readLock: ReentrantReadWriteLock.ReadLock = lock.readLock()
            readLock.lock()
            try {
                for (callback in ArrayList(callbacks)) {
                    callback.onStart(identifier)
                }
            } finally {
                readLock.unlock()
            }
        }

        override fun onProgress(identifier: String, current: Long, total: Long) {
            val readLock: ReentrantReadWriteLock.ReadLock = lock.readLock()
            readLock.lock()
            try {
                for (callback in ArrayList(callbacks)) {
                    callback.onProgress(identifier, current, total)
                }
            } finally {
                readLock.unlock()
            }
        }

        override fun onError(identifier: String, throwable: Throwable) {
            val readLock: ReentrantReadWriteLock.ReadLock = lock.readLock()
            readLock.lock()
            try {
                for (callback in ArrayList(callbacks)) {
                    callback.onError(identifier, throwable)
                }
            } finally {
                readLock.unlock()
            }
        }

        override fun onSuccess(identifier: String, path: String) {
            val readLock: ReentrantReadWriteLock.ReadLock = lock.readLock()
            readLock.lock()
            try {
                for (callback in ArrayList(callbacks)) {
                    callback.onSuccess(identifier, path)
                }
            } finally {
                readLock.unlock()
            }
        }
    }

    // 当前identifier
    private var currentIdentifier: String? = null

    /**
     * 预览
     */
    fun preview(spaceId: String, dentryId: String, name: String, duration: Long): String {
        // The identifier is built from the file name alone and keys both the tasks entry and every
        // callback notification for this job.
        val identifier: String = PreviewTask.generateKey(name)
        val previewTask = PreviewTask.create(identifier, internalCallback)
        // The task enters tasks before this chain is subscribed. It leaves on
        // success, error or cancel, and cancel finds it until then.
        tasks.put(identifier, previewTask)
        // Nothing runs until subscribe at the end of this chain. subscribeOn moves the create
        // block, the disk lookup and the file checks onto the io scheduler, and with no observeOn
        // the subscriber lambdas run on whichever thread emits the final bullet.
        previewTask.disposable = (
            Observable.create(ObservableOnSubscribe<String> { emitter ->
                if (tasks[identifier] !== previewTask) {
                    return@ObservableOnSubscribe
                }
                // duration is handed to the task's start; download passes 0 here instead.
                previewTask.start(duration)
                emitter.onNext("")
            })
                .flatMap { RxDiskOperate().getFileInfo(spaceId, dentryId) }
                .flatMap { diskFile: DiskFile ->
                    val dentryIdPathStr: String = DownloadUtils.getDentryCachePath(dentryId)
                    // The cache directory depends on dentryId and the file inside it on name, so a
                    // file already at the joined path is reused instead of downloaded.
                    val filePath = File(dentryIdPathStr)
                    // Creates the per-dentry directory and any missing parents before the download
                    // writes into it; the mkdirs result is not checked.
                    if (!filePath.exists()) {
                        filePath.mkdirs()
                    }
                    val targetPath = DownloadUtils.joinPath(dentryIdPathStr, name)
                    val destFile = File(targetPath)
                    CDocumentLogger.warn(TAG, "PreviewTask " + identifier + " CREATED, targetPath=" + targetPath)
                    // An existing file is reported as a single success bullet carrying targetPath,
                    // so diskFile is used only on the download branch.
                    if (destFile.exists()) {
                        CDocumentLogger.warn(TAG, "PreviewTask " + identifier + ", destFile is exists, try reuse.")
                        return@flatMap Observable.create(ObservableOnSubscribe<RxDownload.Bullet> { emitter ->
                            emitter.onNext(
                                RxDownload.Bullet.ofSuccess(
                                    identifier,
                                    targetPath
                                )
                            )
                        })
                    } else {
                        // Otherwise the download's bullets flow on to the filter below.
                        return@flatMap RxDownload().downloadByDiskFile(diskFile, targetPath)
                    }
                }
                .filter { bullet: RxDownload.Bullet ->
                    when (bullet.state) {
                        // Only state 3 reaches the subscriber. State 1 stores downloadKey as the
                        // task's localPath before being dropped, and state 2 is only logged. Any
                        // other value falls through to false, so preview forwards no byte progress
                        // to callbacks.
                        1 -> {
                            CDocumentLogger.warn(TAG, "PreviewTask " + identifier + " download CREATED")
                            previewTask.localPath = bullet.downloadKey
                            return@filter false
                        }

                        2 -> {
                            CDocumentLogger.warn(TAG, "PreviewTask " + identifier + " download STARTED")
                            return@filter false
                        }

                        3 -> {
                            CDocumentLogger.warn(TAG, "PreviewTask " + identifier + " download SUCCESS")
                            return@filter true
                        }
                    }
                    return@filter false
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { bullet ->
                        CDocumentLogger.warn(TAG, "PreviewTask " + identifier + " SUCCEED")
                        // Removing before completing means the task is completed only if cancel or
                        // the error path did not take it first.
                        val task = tasks.remove(identifier)
                        if (task != null) {
                            task.complete(bullet.path)
                        }
                    },
                    { throwable ->
                        val task = tasks.remove(identifier)
                        // Same guard on the error path: a task already removed is not failed,
                        // though the error is still logged.
                        if (task != null) {
                            task.fail(throwable)
                        }
                        CDocumentLogger.logWithThrowable(TAG, "PreviewTask " + identifier + " ERROR", throwable)
                    })
        )
        return identifier
    }

    /**
     * 下载
     */
    fun download(diskFile: DiskFile): String {
        val identifier: String = PreviewTask.generateKey(diskFile.name)
        val previewTask = PreviewTask.create(identifier, internalCallback)
        // Set before the task is registered or started. Progress for download jobs reaches
        // callbacks through the state 4 branch in the filter below.
        previewTask.isProgressDisabled = true
        tasks.put(identifier, previewTask)
        previewTask.disposable = (
            Observable.create(ObservableOnSubscribe<String> { emitter ->
                if (tasks[identifier] !== previewTask) {
                    return@ObservableOnSubscribe
                }
                // Started with 0 where preview passes its duration.
                previewTask.start(0)
                emitter.onNext("")
            })
                .flatMap {
                    // The cache location depends only on mediaId, not on the file name, so two
                    // DiskFiles with the same mediaId share a directory and a target path.
                    val mediaPathStr: String =
                        DownloadUtils.getMediaFilePath(diskFile.mediaId)
                    val targetPath = DownloadUtils.buildTargetPath(mediaPathStr, diskFile.mediaId)
                    CDocumentLogger.warn(TAG, "PreviewTask " + identifier + " CREATED, targetPath=" + targetPath)
                    val filePath = File(mediaPathStr)
                    if (!filePath.exists()) {
                        filePath.mkdirs()
                    }

                    val destFile = File(targetPath)
                    val isFileExists: Boolean
                    var reusePath: String = targetPath

                    // Besides targetPath itself, any file in the media directory whose name lacks
                    // ".temp" counts as a cached copy. The emitted path is that file's path.
                    if (destFile.exists()) {
                        isFileExists = true
                    } else {
                        // 判断缓存目录下是否存在旧文件
                        var filesInCacheDir: List<File> = filePath.listFiles().toList()
                        // 过滤掉临时文件
                        filesInCacheDir = filesInCacheDir.filterNot { file: File -> file.getName().contains(".temp") }
                        // 缓存目录为空，则不存在
                        isFileExists = !filesInCacheDir.isEmpty()
                        // Picks the first entry listFiles returns, and File.listFiles has no set
                        // order, so with several non-temp files any of them may be reused.
                        // Example: a directory holding only x.temp and y.pdf reuses y.pdf, while
                        // one holding only x.temp downloads afresh.
                        if (isFileExists) {
                            reusePath = filesInCacheDir[0].path
                        }
                    }
                    if (isFileExists) {
                        CDocumentLogger.warn(TAG, "PreviewTask " + identifier + ", destFile is exists, try reuse.")
                        return@flatMap Observable.create(ObservableOnSubscribe<RxDownload.Bullet> { emitter ->
                            emitter.onNext(
                                RxDownload.Bullet.ofSuccess(
                                    identifier,
                                    reusePath
                                )
                            )
                        })
                    } else {
                        // Reached when targetPath is absent and the directory holds nothing or
                        // only .temp files.
                        return@flatMap RxDownload().downloadByDiskFile(diskFile, targetPath, false)
                    }
                }
                .filter { bullet: RxDownload.Bullet ->
                    when (bullet.state) {
                        1 -> {
                            CDocumentLogger.warn(TAG, "PreviewTask " + identifier + " download CREATED")
                            previewTask.localPath = bullet.downloadKey
                            return@filter false
                        }

                        2 -> {
                            CDocumentLogger.warn(TAG, "PreviewTask " + identifier + " download STARTED")
                            return@filter false
                        }

                        3 -> {
                            CDocumentLogger.warn(TAG, "PreviewTask " + identifier + " download SUCCESS")
                            return@filter true
                        }

                        // Byte progress goes straight to internalCallback, and so to every
                        // registered callback, on the emitting thread. The bullet itself is
                        // dropped, so only the success bullet reaches the subscriber.
                        4 -> {
                            internalCallback.onProgress(
                                identifier,
                                bullet.current,
                                bullet.total
                            )
                            return@filter false
                        }
                    }
                    return@filter false
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { bullet ->
                        CDocumentLogger.warn(TAG, "PreviewTask " + identifier + " SUCCEED")
                        val task = tasks.remove(identifier)
                        if (task != null) {
                            task.complete(bullet.path)
                        }
                    },
                    { throwable ->
                        val task = tasks.remove(identifier)
                        if (task != null) {
                            task.fail(throwable)
                        }
                        CDocumentLogger.logWithThrowable(TAG, "PreviewTask " + identifier + " ERROR", throwable)
                    })
        )
        // Only download records its identifier here, so release acts on the most recent download
        // and never on a preview task. Each call overwrites the previous value.
        currentIdentifier = identifier
        return identifier
    }

    /**
     * 添加回调
     */
    fun addCallback(callback: Callback) {
        // ReentrantReadWriteLock cannot upgrade a read hold to the write lock. A thread that calls
        // this from inside a callback, while internalCallback holds the read lock, would otherwise
        // block forever on writeLock, so its read holds are counted and released first.
        val readLock = lock.readLock()
        // A thread already holding the write lock may take it again reentrantly, so its read holds
        // are left alone and the count is 0. Example: a call from within onStart, where one relay
        // holds the read lock, gives holdCount 1; that hold is released here and retaken below.
        val holdCount: Int = if (this.lock.getWriteHoldCount() == 0) this.lock.getReadHoldCount() else 0
        for (i in 0..<holdCount) {
            readLock.unlock()
        }
        val writeLock = this.lock.writeLock()
        writeLock.lock()
        try {
            callbacks.add(callback)
        } finally {
            // Read holds are retaken while the write lock is still held, which the lock allows as
            // a downgrade. This gives the caller's relay loop its read lock back before any other
            // writer can get in.
            for (i in 0..<holdCount) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }

    /**
     * 移除回调
     */
    fun removeCallback(callback: Callback) {
        // Same lock handling as addCallback. remove drops only the first entry equal to callback,
        // so a callback registered twice needs two calls.
        val readLock = lock.readLock()
        val holdCount: Int = if (this.lock.getWriteHoldCount() == 0) this.lock.getReadHoldCount() else 0
        for (i in 0..<holdCount) {
            readLock.unlock()
        }
        val writeLock = this.lock.writeLock()
        writeLock.lock()
        try {
            callbacks.remove(callback)
        } finally {
            for (i in 0..<holdCount) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }

    /**
     * 清空回调列表
     */
    fun clearCallbacks() {
        // Same lock handling as addCallback.
        val readLock = lock.readLock()
        val holdCount: Int = if (this.lock.getWriteHoldCount() == 0) this.lock.getReadHoldCount() else 0
        for (i in 0..<holdCount) {
            readLock.unlock()
        }
        val writeLock = this.lock.writeLock()
        writeLock.lock()
        try {
            callbacks.clear()
        } finally {
            for (i in 0..<holdCount) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }

    /**
     * 取消任务
     */
    fun cancel(identifier: String) {
        // Removal comes first, so a success or error arriving afterwards finds no task and does
        // nothing to it. Unknown or already finished identifiers are ignored.
        val task = tasks.remove(identifier)
        if (task != null) {
            task.cancel()
            CDocumentLogger.warn(TAG, "PreviewTask " + identifier + " CANCEL")
        }
    }

    /**
     * 释放
     */
    fun release() {
        // Returns without touching callbacks when no download has been recorded since the last
        // release.
        if (TextUtils.isEmpty(currentIdentifier)) {
            return
        }
        // Callbacks for all tasks are cleared, not just those of the current one. Clearing happens
        // before cancel, so anything the cancel reports through internalCallback reaches no
        // listener.
        clearCallbacks()
        cancel(currentIdentifier!!)
        currentIdentifier = null
    }

    /**
     * 回调
     */
    interface Callback {
        /**
         * identifier is the value returned by preview or download. internalCallback relays each
         * call on the thread that calls it, with no switch to the main thread.
         */
        fun onStart(identifier: String)

        fun onProgress(identifier: String, current: Long, total: Long)

        fun onSuccess(identifier: String, path: String)

        fun onError(identifier: String, throwable: Throwable)
    }

    companion object {
        private const val TAG: String = "PreviewManager"

        // 单例
        private val INSTANCE: PreviewManager = PreviewManager()

        /**
         * INSTANCE is built when the companion object initialises, so every call returns the same
         * manager.
         */
        @Synchronized
        fun getInstance(): PreviewManager {
            return INSTANCE
        }
    }
}
