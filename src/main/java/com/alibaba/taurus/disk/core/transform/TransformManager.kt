/*
 * Copies a file from one storage space to another as a blocking call. It builds an Rx pipeline
 * that validates the call, chooses a transfer implementation by the source's space type and runs
 * it on the shared IO pool. The caller's thread waits on a semaphore until a result, an error or a
 * disposal releases it. While the pipeline runs, its Disposable is kept under the caller's
 * identifier, so cancel can stop it and also cancel any upload under that same identifier.
 */
package com.alibaba.taurus.disk.core.transform

import android.os.Looper

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.enhance.SimpleObserver
import com.alibaba.taurus.disk.core.upload.InternalUploadManager
import com.alibaba.taurus.disk.interfaze.model.BizSpaceDentry
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.DiskSpaceDentry
import com.alibaba.taurus.disk.interfaze.model.FileServerSpaceDentry
import com.alibaba.taurus.disk.interfaze.model.SpaceType
import com.alibaba.taurus.disk.interfaze.model.TaurusSpaceDentry

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore

internal class TransformManager {

    private val disposables = ConcurrentHashMap<String, Disposable>()

    fun transformSync(
        identifier: String,
        source: TaurusSpaceDentry,
        target: TaurusSpaceDentry
    ): BaseServiceResponse<DiskFile> {
        // Starts with zero permits, so the acquire below blocks until one of the release paths in
        // the pipeline runs.
        val semaphore = Semaphore(0)
        var result = BaseServiceResponse<DiskFile>()

        // Captured before subscription because subscribeOn moves the create block onto a pool
        // thread, where a check would never see the main thread.
        val onMainThread = isMainThread()
        Observable.create<Boolean> {
            if (onMainThread) {
                it.onError(IllegalArgumentException("never call TransformManager.transform at main thread!"))
            } else if (target is FileServerSpaceDentry) {
                // A file-server dentry is accepted as a source but rejected as a target.
                it.onError(IllegalArgumentException("target space not support FileServerSpaceDentry!"))
            } else {
                it.onNext(true)
            }
        }.flatMap {
            // The cast in each branch relies on spaceType matching the dentry's subclass; a
            // mismatch throws inside flatMap, which Rx turns into onError and so into a failed
            // response.
            when (source.spaceType) {
                SpaceType.FILE_SERVER -> {
                    // Only the file-server transfer is given the identifier.
                    RxTransformFromFileServer(identifier).transfer(
                        (source as FileServerSpaceDentry),
                        target
                    )
                }
                SpaceType.BIZ -> {
                    RxTransformFromBiz().transfer(
                        (source as BizSpaceDentry),
                        target
                    )
                }

                SpaceType.DISK -> {
                    RxTransformFromDisk().transfer(
                        (source as DiskSpaceDentry),
                        target
                    )
                }
            }
        }
            .subscribeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
            .doOnDispose {
                // Disposal sends the observer no terminal event, so the cancelled response is set
                // and the waiting caller is released here instead.
                result = BaseServiceResponse(
                    BaseErrorMessage("-1", "transform cancelled")
                )
                semaphore.release()
            }
            .subscribe(object : SimpleObserver<BaseServiceResponse<DiskFile>>() {
                override fun onNext(t: BaseServiceResponse<DiskFile>) {
                    handleResult(t)
                }

                override fun onSubscribe(disposable: Disposable) {
                    // Stored at subscription time, so cancel(identifier) can find it while the
                    // caller is still blocked; a second call with the same identifier overwrites
                    // the entry.
                    disposables[identifier] = disposable
                }

                fun handleResult(t: BaseServiceResponse<DiskFile>) {
                    DiskLogger.logWarning(
                        "DiskServiceImpl",
                        "DiskServiceImpl.saveFileToDisk() success"
                    )
                    // Written on a pool thread and read after acquire; the release/acquire pair
                    // makes the write visible to the waiting thread.
                    result = t
                    // Removed before the release, so a cancel that arrives after the result finds
                    // no entry to dispose.
                    disposables.remove(identifier)
                    semaphore.release()
                }

                override fun onError(e: Throwable) {
                    DiskLogger.logInfo(
                        "DiskServiceImpl",
                        "DiskServiceImpl.saveFileToDisk() failed!", e
                    )
                    // Failures use the same "-1" code as cancellation, with the throwable's
                    // message as the text.
                    result = BaseServiceResponse(
                        BaseErrorMessage("-1", e.message)
                    )
                    disposables.remove(identifier)
                    semaphore.release()
                }
            })

        semaphore.acquire()
        return result
    }

    fun cancel(identifier: String) {
        // Disposing triggers doOnDispose above, which unblocks the waiting transformSync caller.
        disposables.remove(identifier)?.dispose()
        InternalUploadManager.cancelUpload(identifier)
    }

    private fun isMainThread(): Boolean {
        val mainLooper = Looper.getMainLooper()
        return mainLooper.thread === Thread.currentThread()
    }

}
