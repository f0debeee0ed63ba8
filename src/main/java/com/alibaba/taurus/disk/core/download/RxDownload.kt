/*
 * Wraps an IMMediaService media download in an RxJava Observable that emits Bullet events.
 * download resolves a local media path for the mediaId and creates the destination file and its
 * parent directories up front. Each subscription then starts downloadMedia with a listener. The
 * listener forwards the create, start, progress and success callbacks as Bullet items, and turns
 * failures, cancellation and an empty success path into DiskException errors. Once the subscriber
 * has disposed, callbacks are only logged. The downloadKey field is set in onCreate and read by
 * every later callback, so onCreate has to arrive first.
 */
package com.alibaba.taurus.disk.core.download

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.exp.DiskException
import com.alibaba.taurus.im.base.IMMediaService
import com.alibaba.taurus.im.base.model.media.IMDownloadListener
import com.alibaba.taurus.im.base.model.media.IMDownloadParams
import io.reactivex.Observable
import java.io.File
import java.io.IOException

class RxDownload {
    companion object {
        private const val logTag = "RxDownload"

        private const val defaultBizType = "DINGDISK"
    }

    /**
     * Shared by every download started from this instance, and each onCreate overwrites it.
     * Reading it before any onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var downloadKey: String

    /**
     * The IOException comes from the eager mkdirs/createNewFile steps, which run when download is
     * called, not when the Observable is subscribed.
     */
    @Throws(IOException::class)
    fun download(mediaId: String, path: String, bizType: String = defaultBizType): Observable<Bullet> {
        val mediaMgr = BundlePlatform.getService(IMMediaService::class.java)
        // Falls back to an empty string when the service is missing. This resolved path, not the
        // mediaId itself, is what goes into IMDownloadParams.
        val localFilePath = mediaMgr?.getLocalMediaPath(mediaId) ?: ""

        // 如果下载文件不存在，则预先创建下载文件
        val destFile = File(path)
        if (destFile.parentFile != null && !destFile.parentFile!!.exists()) destFile.parentFile!!.mkdirs()
        if (!destFile.exists()) destFile.createNewFile()

        // An explicitly empty bizType still gets the default, so download(id, p, "") sends
        // "DINGDISK".
        val realBizType = if (TextUtils.isEmpty(bizType)) {
            defaultBizType
        } else {
            bizType
        }

        // This is a cold Observable: each subscribe calls downloadMedia again. If the service is
        // absent at subscribe time, the stream emits nothing at all.
        return Observable.create {
            BundlePlatform.getService(IMMediaService::class.java)?.downloadMedia(
                IMDownloadParams.create(localFilePath, path, realBizType),
                object : IMDownloadListener() {
                    // Stores the key before emitting, so the start, progress and success Bullets
                    // that follow can carry it.
                    override fun onCreate(_downloadKey: String) {
                        downloadKey = _downloadKey
                        if (!it.isDisposed) {
                            it.onNext(Bullet.create(_downloadKey))
                        } else {
                            DiskLogger.logWarning(
                                logTag,
                                "download task is canceled, so we won't callback OnCreate"
                            )
                        }
                    }

                    override fun onStart() {
                        if (!it.isDisposed) {
                            // The start Bullet always reports 0 for both current and total.
                            it.onNext(Bullet.start(downloadKey, 0, 0))
                        } else {
                            DiskLogger.logWarning(
                                logTag,
                                "download task is canceled, so we won't callback OnStart"
                            )
                        }
                    }

                    override fun onProgress(current: Long, total: Long) {
                        if (!it.isDisposed) {
                            it.onNext(Bullet.progress(downloadKey, current, total))
                        } else {
                            DiskLogger.logWarning(
                                logTag,
                                "download task is canceled, so we won't callback OnProgress"
                            )
                        }
                    }

                    override fun onSuccess(_path: String) {
                        if (!it.isDisposed) {
                            // An empty result path is reported as error 1004 instead of a success
                            // Bullet.
                            if (TextUtils.isEmpty(_path)) {
                                it.onError(DiskException("1004", "AimServiceManager return empty mediaId"))
                            } else {
                                it.onNext(Bullet.success(downloadKey, _path))
                            }
                        } else {
                            DiskLogger.logWarning(
                                logTag,
                                "download task is canceled, so we won't callback OnSuccess"
                            )
                        }
                    }

                    override fun onFailure(code: String, msg: String) {
                        if (!it.isDisposed) {
                            if (TextUtils.isEmpty(msg)) {
                                // A blank message falls back to a generic text, so code "500" with
                                // msg "" gives "code=500, download failed".
                                it.onError(DiskException("1004", "code=$code, download failed"))
                            } else {
                                it.onError(DiskException("1004", "code=$code, $msg"))
                            }
                        } else {
                            DiskLogger.logWarning(
                                logTag,
                                "download task is canceled, so we won't callback OnFailure"
                            )
                        }
                    }

                    // Cancellation maps to error 1005. Unlike the other callbacks, it writes no
                    // log when the subscriber has already disposed.
                    override fun onCancel() {
                        if (!it.isDisposed) {
                            it.onError(DiskException("1005", "download task is canceled."))
                        }
                    }
                }
            )
        }
    }

    /**
     * Instances come only from the factory methods, which leave unused fields at their defaults.
     * Only success sets path, and only start and progress set current and total.
     */
    class Bullet private constructor(val state: Int, val downloadKey: String, val current: Long = 0, val total: Long = 0, val path: String = "") {
        companion object {
            fun create(downloadKey: String) = Bullet(STATE_CREATED, downloadKey)
            fun start(downloadKey: String, current: Long, total: Long) = Bullet(STATE_STARTED, downloadKey, current, total)
            fun success(downloadKey: String, path: String) = Bullet(STATE_SUCCESS, downloadKey, path = path)
            fun progress(downloadKey: String, current: Long, total: Long) = Bullet(STATE_PROGRESS, downloadKey, current, total)

            /**
             * No factory here produces STATE_FAILED; failures reach subscribers as onError.
             */
            const val STATE_FAILED = -1
            const val STATE_CREATED = 1
            const val STATE_STARTED = 2
            const val STATE_SUCCESS = 3
            const val STATE_PROGRESS = 4
        }
    }
}
