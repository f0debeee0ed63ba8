package com.alibaba.taurus.user.kit.vm

import android.content.Context
import android.text.format.Formatter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.bundle.contact.model.Staff
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.todo.service.TodoService
import com.alibaba.taurus.user.core.utils.UserLogUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * 缓存清理ViewModel
 *
 */
class CacheCleanViewModel : ViewModel() {

    private val state = MutableLiveData<Int>()
    private val cacheSize = MutableLiveData<Long>()
    private val cacheSizeText = MutableLiveData<String>()
    private val progress = MutableLiveData<Float>()

    /**
     * The getters expose the mutable fields as read-only LiveData so only this class posts values.
     */
    fun getState(): LiveData<Int> = state
    fun getCacheSize(): LiveData<Long> = cacheSize
    fun getCacheSizeText(): LiveData<String> = cacheSizeText
    fun getProgress(): LiveData<Float> = progress

    /**
     * Written only from the io thread during clearing, to throttle progress emissions.
     */
    private var lastUpdateTime = 0L
    private val updateInterval = 100L

    /**
     * Running byte count of deleted files, compared with cacheSize to decide whether a final full
     * pair is needed.
     */
    private var deleteFilesSize = 0L

    init {
        state.value = STATE_NONE
        cacheSize.value = 0L
        cacheSizeText.value = "0B"
        progress.value = 0f
    }

    private var calculateDisposable: Disposable? = null
    private var clearDisposable: Disposable? = null

    /**
     * Volatile because onCleared sets it on the main thread while deletion reads it on an io
     * thread.
     */
    @Volatile
    private var cancelled = false

    /**
     * 计算缓存
     */
    fun calculateCache(context: Context) {
        // setValue is used here, so this must be called on the main thread.
        state.value = STATE_CALCULATING

        calculateDisposable = Observable
            .create<Long> { emitter ->
                try {
                    // Paths that do not exist contribute 0, so missing service folders do not fail
                    // the sum.
                    val totalSize = collectCachePaths(context).sumOf {
                        computeDirectorySize(File(it))
                    }
                    emitter.onNext(totalSize)
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ size ->
                state.value = STATE_CALCULATED
                cacheSize.value = size
            }, calculateCacheError)
    }

    /**
     * 清理缓存
     */
    fun clearCache(context: Context) {
        state.value = STATE_CLEARING

        clearDisposable = Observable
            .create<Pair<Long, Long>> { emitter ->
                try {
                    // The current staff's contact entry is deleted before any files; the code may
                    // be null if there is no current staff.
                    val contactService =
                        BundlePlatform.getService(ContactService::class.java)
                    if (contactService != null) {
                        val currentUser: Staff? = contactService.getCurrentStaff()
                        contactService.deleteContact(currentUser?.code)
                    }
                    // Reset per run so repeated clears neither add to the old count nor emit
                    // progress in the first 100 ms.
                    deleteFilesSize = 0L
                    lastUpdateTime = System.currentTimeMillis()
                    collectCachePaths(context).forEach { path ->
                        deleteDirectoryContents(path, emitter)
                    }
                    // Throttled emissions may skip the last files, or sizes may differ from the
                    // calculation; sending (total, total) moves progress to 1.
                    if (deleteFilesSize != cacheSize.value) {
                        emitter.onNext(Pair(cacheSize.value!!, cacheSize.value!!))
                    }
                } catch (e: Exception) {
                    emitter.onError(e)
                }

                // This equal pair is sent after the paths are processed, so the subscriber reaches
                // CLEARED even when nothing was deleted.
                emitter.onNext(Pair(1L, 1L))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val currentSize = it.first.toFloat()
                val totalSize = it.second.toFloat()
                // For example, 30 of 120 bytes gives 0.25.
                val percent = it.first / it.second.toFloat()
                progress.value = percent
                // Only an equal pair finishes clearing; partial pairs update progress alone.
                // The state comes first: the page builds its summary from the text only once cleaned.
                if (currentSize == totalSize) {
                    state.value = STATE_CLEARED
                    cacheSizeText.value =
                        Formatter.formatFileSize(context, cacheSize.value ?: 0L)
                }
            }, clearCacheError)
    }

    /**
     * 深度遍历缓存文件并删除，同时累计已删除文件的大小
     */
    private fun deleteDirectoryContents(sPath: String, emitter: ObservableEmitter<Pair<Long, Long>>): Boolean {
        // Checked at each directory, so clearing the ViewModel stops the walk at the next
        // directory entered.
        if (cancelled) return false
        val dirFile = File(sPath)
        if (!dirFile.exists()) return false
        if (!dirFile.isDirectory) return false
        val files = dirFile.list()!!
        var isSuccess = false
        for (i in files.indices) {
            // Avoids a doubled separator when the path already ends with one.
            val temp: File = if (sPath.endsWith(File.separator)) {
                File(sPath + files[i])
            } else {
                File(sPath + File.separator + files[i])
            }
            if (temp.isFile) {
                val now = System.currentTimeMillis()
                deleteFilesSize += computeFileSize(temp)
                temp.delete()
                // Emits at most once per 100 ms; with lastUpdateTime 1000, a file deleted at 1080
                // emits nothing, one at 1100 emits.
                if (lastUpdateTime + updateInterval <= now) {
                    lastUpdateTime = now
                    emitter.onNext(Pair(deleteFilesSize, cacheSize.value!!))
                }
            }
            if (temp.isDirectory) {
                deleteDirectoryContents(sPath + File.separator + files[i], emitter)
                // The subdirectory is deleted after its contents, since File.delete removes only
                // empty directories.
                temp.delete()
                isSuccess = true
            }
        }
        // True only if at least one subdirectory was found, regardless of whether deletes
        // succeeded.
        return isSuccess
    }

    /**
     * Dispose both streams and raise the flag so a running deletion walk also stops.
     */
    override fun onCleared() {
        super.onCleared()
        cancelled = true
        clearDisposable?.dispose()
        calculateDisposable?.dispose()
    }

    companion object {
        const val TAG = "CacheCleanViewModel"

        /** 空闲状态 */
        const val STATE_NONE = -1
        /** 计算中 */
        const val STATE_CALCULATING = 1
        /** 计算完成 */
        const val STATE_CALCULATED = 2
        /** 清理中 */
        const val STATE_CLEARING = 3
        /** 清理完成 */
        const val STATE_CLEARED = 4

        /**
         * Errors are only printed, so state stays CALCULATING or CLEARING after a failure.
         */
        private val calculateCacheError = Consumer<Throwable> { it.printStackTrace() }

        private val clearCacheError = Consumer<Throwable> { it.printStackTrace() }

        /**
         * 计算文件夹大小
         */
        private fun computeDirectorySize(dir: File): Long {
            // A plain file passed here yields 0 because listFiles returns null for
            // non-directories; unreadable directories also add nothing.
            if (!dir.exists()) return 0
            var size: Long = 0
            val files = dir.listFiles()
            if (files != null) {
                for (f in files) {
                    size += if (f.isDirectory) {
                        computeDirectorySize(f)
                    } else {
                        computeFileSize(f)
                    }
                }
            }
            return size
        }

        /**
         * 计算文件大小
         */
        private fun computeFileSize(file: File): Long {
            var size: Long = 0
            // A missing file returns 0 without opening a stream.
            if (!file.exists()) return size
            var fis: FileInputStream? = null
            try {
                // Opening the stream first means a file that cannot be opened throws before length
                // is read and counts as 0.
                fis = FileInputStream(file)
                // File.length() gives the file's byte count; an
                // IOException leaves the size at 0.
                size = file.length()
            } catch (e: IOException) {
                UserLogUtils.logException(TAG, "CacheCleanViewModel getFileSize() ", e)
            } finally {
                try {
                    fis?.close()
                } catch (e: IOException) {
                    UserLogUtils.logException(TAG, "CacheCleanViewModel getFileSize() ", e)
                }
            }
            return size
        }
    }

    /**
     * 收集需要清理的缓存路径
     */
    private fun collectCachePaths(context: Context): List<String> {
        val paths = mutableListOf<String>()
        val spaceIds: List<String> =
            BundlePlatform.getService(DiskService::class.java)?.getSpaceIdTypes() ?: emptyList()
        paths.addAll(spaceIds)
        val tIds: List<String> =
            BundlePlatform.getService(TodoService::class.java)?.getTodoIds() ?: emptyList()
        paths.addAll(tIds)
        paths.add(context.cacheDir.absolutePath)
        return paths
    }
}
