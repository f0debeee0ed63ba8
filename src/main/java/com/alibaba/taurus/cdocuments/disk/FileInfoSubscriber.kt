/*
 * Fetches one disk file's metadata for an RxJava Observable. On subscribe it looks up DiskService,
 * calls getFile with the space and dentry ids, and produces one of three outcomes. A failed or
 * empty response becomes a TaurusServerException, a file with an empty mediaId becomes a plain
 * exception, and a valid file is emitted once and then completed. Each outcome is also reported to
 * tracing.
 */
package com.alibaba.taurus.cdocuments.disk

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.enhance.onErrorSafely
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.framework.exp.TaurusServerException
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Emits the disk file of the given space entry, or an error when it can't be fetched.
 */
internal class FileInfoSubscriber internal constructor(private val spaceId: String,
                                              private val dentryId: String) : ObservableOnSubscribe<DiskFile> {

    override fun subscribe(emitter: ObservableEmitter<DiskFile>) {
        val diskService = BundlePlatform.getService(DiskService::class.java)
        // A missing DiskService leaves response null, which falls into the failure branch below.
        val response = diskService?.getFile(spaceId, dentryId)
        // Checked after the response arrives, so a subscriber that disposed meanwhile gets no
        // callback at all, not even an error.
        if (emitter.isDisposed) {
            CDocumentLogger.warn(RxDiskOperate.TAG, "download task is canceled, so we won't callback")
            return
        }
        if (response == null || !response.isSuccess() || response.getData() == null) {
            val errorResult = response?.getErrorMessage()
            CDocumentLogger.error(RxDiskOperate.TAG, "getFileInfo failed, error = ${errorResult?.errorMsg}")
            val args = HashMap<String, String>(2)
            args["spaceId"] = spaceId
            args["dentryId"] = dentryId
            // The error code and message go to tracing as null when no response exists, and the
            // two ids are always attached.
            TraceUtils.logEventWithSubTypeAndArgs("CloudDocuments",
                    "cspace_get_disk_file_info",
                    errorResult?.errorCode, response?.getErrorMessage()?.errorMsg, args)
            // Null code or message become empty strings, so the exception is still built when
            // there is no error info, for example when the service is missing.
            emitter.onErrorSafely(TaurusServerException(errorResult?.errorCode ?: "",
                    errorResult?.errorMsg ?: ""))
        } else {
            val diskFile = response.getData()
            // A successful response is still rejected when mediaId is empty; trace code "-1" with
            // "data invalid" sets this case apart from server errors.
            if (diskFile == null || TextUtils.isEmpty(diskFile.mediaId)) {
                CDocumentLogger.error(RxDiskOperate.TAG, "diskFile or mediaId is null")
                val args = HashMap<String, String>(2)
                args["spaceId"] = spaceId
                args["dentryId"] = dentryId
                TraceUtils.logEventWithSubTypeAndArgs("CloudDocuments",
                        "cspace_get_disk_file_info", "-1",
                        "data invalid", args)
                emitter.onErrorSafely(Exception("diskFile invalid"))
                return
            }
            TraceUtils.logWarning("CloudDocuments",
                    "cspace_get_disk_file_info", null)
            emitter.onNext(diskFile)
            emitter.onComplete()
        }
    }
}
