package com.alibaba.taurus.cdocuments.localpreview

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.MD5Util
import com.alibaba.taurus.disk.interfaze.DiskService
import io.reactivex.disposables.Disposable

/**
 * Pay attention to the class design. Take care of every scenario where a preview task may be stopped, impacting your code or not.
 *
 */
class PreviewTask(
    private val identifier: String,
    private val callback: PreviewManager.Callback
) {

    // 预览文件本地路径
    internal var localPath: String? = null

    // 异步任务
    internal var disposable: Disposable? = null

    // 是否已取消预览
    @Volatile
    internal var isCancelled: Boolean = false

    // 是否禁用显示进度条
    internal var isProgressDisabled: Boolean = false

    private var progressTimer: PreviewProgressTimer? = null

    /**
     * Set isProgressDisabled before this call; it is read only here, so changing it afterwards
     * never creates or removes the timer.
     */
    fun start(docid: Long) {
        callback.onStart(identifier)

        if (!isProgressDisabled) {
            progressTimer = PreviewProgressTimer(0, 1000, object : PreviewProgressTimer.Listener {

                override fun onProgress(current: Int, total: Int) {
                    updateProgress(current.toLong(), total.toLong())
                }
            })
            progressTimer?.start()
        }
    }

    fun updateProgress(current: Long, total: Long) {
        callback.onProgress(identifier, current, total)
    }

    fun fail(e: Throwable) {
        // The timer is stopped before the final callback so that no further progress is reported
        // after the error.
        progressTimer?.stop()
        callback.onError(identifier, e)
    }

    fun complete(path: String) {
        progressTimer?.stop()
        callback.onSuccess(identifier, path)
    }

    fun cancel() {
        // The volatile flag is set before disposing, so work running on another thread can see the
        // cancellation even if it has already passed the disposal point.
        isCancelled = true
        disposable?.dispose()

        // The cache is cleared only if a local path was recorded. Cancelling never calls onError
        // or onSuccess.
        localPath?.let {
            BundlePlatform.getService(DiskService::class.java)?.clearCache(it)
        }
        progressTimer?.stop()
    }

    companion object {

        fun create(identifier: String, callback: PreviewManager.Callback): PreviewTask {
            return PreviewTask(identifier, callback)
        }

        // The key is built from the name and the current time, so it differs on every call
        fun generateKey(name: String): String {
            return MD5Util.getStringMD5(name + System.currentTimeMillis().toString())
        }
    }
}
