/*
 * Exposes the disk file lookup as an Observable and offers a helper that traces a file info
 * response obtained elsewhere. getFileInfo only wraps a FileInfoSubscriber, so the request runs at
 * subscription time and again for each new subscription. traceFileInfo applies the same success
 * and failure tracing rules as the subscriber but emits nothing.
 */
package com.alibaba.taurus.cdocuments.disk

import android.text.TextUtils
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import io.reactivex.Observable

class RxDiskOperate {

    fun getFileInfo(spaceId: String, dentryId: String): Observable<DiskFile> {
        val subscriber = FileInfoSubscriber(spaceId, dentryId)
        return Observable.create(subscriber)
    }

    companion object {

        /**
         * Also used as the log tag by FileInfoSubscriber.
         */
        const val TAG = "RxDiskOperate"

        /**
         * Reports the outcome of a file info request to tracing.
         */
        fun traceFileInfo(spaceId: String?, dentryId: String?, response: BaseServiceResponse<DiskFile>?) {
            // Any exception here, including a null spaceId or dentryId reaching !!, is caught and
            // only logged, so tracing never throws into the caller.
            try {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    val diskFile = response.getData()
                    // Same rule as the subscriber: a success whose mediaId is empty is traced with
                    // code "-1" and "data invalid", and the success event is skipped.
                    if (diskFile == null || TextUtils.isEmpty(diskFile.mediaId)) {
                        CDocumentLogger.error(TAG, "traceFileInfo diskFile or mediaId is null")
                        val args = HashMap<String, String>(2)
                        args["spaceId"] = spaceId!!
                        args["dentryId"] = dentryId!!
                        TraceUtils.logEventWithSubTypeAndArgs("CloudDocuments",
                                "cspace_get_disk_file_info", "-1", "data invalid", args)
                        return
                    }
                    TraceUtils.logWarning("CloudDocuments",
                            "cspace_get_disk_file_info", null)
                } else {
                    // A null response also lands here; its error code and message then reach
                    // tracing as null.
                    val errorResult = response?.getErrorMessage()
                    CDocumentLogger.error(TAG, "traceFileInfo getFileInfo failed, error = ${errorResult?.errorMsg}")
                    val args = HashMap<String, String>(2)
                    args["spaceId"] = spaceId!!
                    args["dentryId"] = dentryId!!
                    TraceUtils.logEventWithSubTypeAndArgs("CloudDocuments",
                            "cspace_get_disk_file_info",
                            errorResult?.errorCode, response?.getErrorMessage()?.errorMsg, args)
                }
            } catch (e: Exception) {
                CDocumentLogger.logWithThrowable(TAG, "traceFileInfo", e)
            }
        }

    }

}
