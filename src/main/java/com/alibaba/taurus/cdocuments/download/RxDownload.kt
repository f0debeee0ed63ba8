/*
 * Wraps DiskService.downloadFile in an Observable that turns listener callbacks into Bullet
 * events. downloadBySpace and downloadByDiskFile only build a DownloadFileModel with a destination
 * path and enabled flag, then share downloadByModel. Each callback first checks whether the
 * subscriber has disposed and, if so, drops the event with a warning. The identifier from onStart
 * is kept and tagged onto later Bullets, and an empty success path or a server error ends the
 * stream with onError.
 */
package com.alibaba.taurus.cdocuments.download

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.DownloadFileModel
import io.reactivex.Observable

class RxDownload {

    /**
     * Set in onStart and read by onProgress and onSuccess, so those callbacks rely on onStart
     * having run first; the field is shared by every download started through the same instance,
     * and each onStart replaces it.
     */
    private lateinit var downloadKey: String

    companion object {

        const val TAG = "RxDownload"

    }

    fun downloadByModel(model: DownloadFileModel): Observable<Bullet> {
        // The download is requested only when the Observable is subscribed; if DiskService is not
        // available, nothing is requested and nothing is emitted.
        return Observable.create { emitter ->
            val downloadService = BundlePlatform.getService(DiskService::class.java)
            downloadService?.downloadFile(model, object : DiskService.DownloadListener {
                override fun onStart(identifier: String) {
                    downloadKey = identifier
                    if (!emitter.isDisposed) {
                        emitter.onNext(Bullet.ofCreated(identifier))
                    } else {
                        CDocumentLogger.warn(TAG, "download task is canceled, so we won't callback OnCreate")
                    }
                }

                override fun onProgress(currentSize: Long, totalSize: Long) {
                    if (!emitter.isDisposed) {
                        emitter.onNext(Bullet.ofFailure(downloadKey, currentSize, totalSize))
                    } else {
                        CDocumentLogger.warn(TAG, "download task is canceled, so we won't callback OnProgress")
                    }
                }

                override fun onSuccess(diskFile: DiskFile, path: String) {
                    CDocumentLogger.info(TAG, "onSuccess path = $path")
                    if (!emitter.isDisposed) {
                        // An empty path counts as failure: it is traced with the file's mediaId
                        // under code "-1" and delivered as an IllegalArgumentException.
                        if (TextUtils.isEmpty(path)) {
                            val args = HashMap<String, String>(1)
                            args["mediaId"] = diskFile.mediaId
                            TraceUtils.logEventWithSubTypeAndArgs("CloudDocuments",
                                    "cspace_download_file", "-1",
                                    "path is null", args)
                            emitter.onError(IllegalArgumentException("AimServiceManager return empty mediaId"))
                        } else {
                            TraceUtils.logWarning("CloudDocuments", "cspace_download_file", null)
                            emitter.onNext(Bullet.ofSuccess(downloadKey, path))
                        }
                    } else {
                        CDocumentLogger.warn(TAG, "download task is canceled, so we won't callback OnSuccess")
                    }
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    // Traced before the disposed check, so errors are recorded even for cancelled
                    // downloads.
                    TraceUtils.logEventWithSubType("CloudDocuments",
                            "cspace_download_file", errorCode, errorMsg)
                    if (!emitter.isDisposed) {
                        // An empty server message falls back to "download failed", so the
                        // exception always carries text.
                        if (TextUtils.isEmpty(errorMsg)) {
                            emitter.onError(Exception("download failed"))
                        } else {
                            emitter.onError(Exception(errorMsg))
                        }
                    } else {
                        CDocumentLogger.warn(TAG, "download task is canceled, so we won't callback OnFailure")
                    }
                }
            })
        }
    }

    fun downloadBySpace(spaceId: String, dentryId: String, destPath: String,
                        enabled: Boolean = true): Observable<Bullet> {
        // The enabled flag is passed to the model unchanged and defaults to true, as in
        // downloadByDiskFile.
        val model = DownloadFileModel.Builder(spaceId, dentryId)
                .withPath(destPath)
                .withEnabled(enabled)
                .build()
        return downloadByModel(model)
    }

    fun downloadByDiskFile(diskFile: DiskFile, destPath: String, enabled: Boolean = true): Observable<Bullet> {
        val model = DownloadFileModel.Builder(diskFile)
                .withPath(destPath)
                .withEnabled(enabled)
                .build()
        return downloadByModel(model)
    }

    /**
     * Immutable event for one download step, where state decides which fields matter: current and
     * total for progress and failure, path for success. Unused fields keep their zero or empty
     * defaults. The constructor is private, so every instance comes from the factory methods
     * below.
     */
    class Bullet private constructor(val state: Int, val downloadKey: String, val current: Long = 0,
                                     val total: Long = 0, val path: String = "") {

        companion object {
            const val STATE_UNKNOWN = -1
            const val STATE_CREATED = 1
            const val STATE_PROGRESS = 2
            const val STATE_SUCCESS = 3
            const val STATE_FAILURE = 4

            fun ofCreated(downloadKey: String): Bullet {
                return Bullet(STATE_CREATED, downloadKey)
            }

            fun ofSuccess(downloadKey: String, path: String): Bullet {
                // Sizes are zero on success; only the key and the path are set.
                return Bullet(STATE_SUCCESS, downloadKey, 0, 0, path)
            }

            fun ofProgress(downloadKey: String, current: Long, total: Long): Bullet {
                return Bullet(STATE_PROGRESS, downloadKey, current, total)
            }

            fun ofFailure(downloadKey: String, current: Long, total: Long): Bullet {
                return Bullet(STATE_FAILURE, downloadKey, current, total)
            }
        }
    }
}
