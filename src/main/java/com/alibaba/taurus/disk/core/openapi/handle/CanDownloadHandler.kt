/*
 * Answers whether a dentry may be downloaded. It checks the spaceId and dentryId params, then
 * fetches the dentry's permissions from DiskService on the IO pool. On the UI thread it reports
 * either the service error or a CanDownloadObject.
 */
package com.alibaba.taurus.disk.core.openapi.handle

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.android.disk.openapi.external.model.CanDownloadObject
import com.alibaba.taurus.disk.core.openapi.OpenApiMethodHandler
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.disk.interfaze.model.DentryPermission
import com.alibaba.taurus.task.util.ThreadUtil

class CanDownloadHandler : OpenApiMethodHandler {
    private val spaceIdKey = "spaceId"
    private val dentryIdKey = "dentryId"
    override fun handle(bundleId: String, request: ApiRequest, callback: ApiCallback<ApiResponse>?) {
        val spaceId = request.params[spaceIdKey]
        val dentryId = request.params[dentryIdKey]

        // TextUtils.isEmpty treats null as empty, so a missing key and "" both fail with code "2"
        // on the calling thread. Passing this check is what lets the later !! on both values hold.
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(dentryId)) {
            callback?.onException("2", "dentryId or spaceId is empty!")
            return
        }

        ThreadPool.getInstance().ioPool.execute(Runnable {
            val service = BundlePlatform.getService(DiskService::class.java)
            val response = service!!.getDentryPermissions(spaceId!!, dentryId!!, bundleId)

            ThreadUtil.runOnUiThread(Runnable {
                // On failure the error is cast to BaseErrorMessage to pass on its code and message
                // unchanged.
                if (!response.isSuccess) {
                    callback?.onException(
                        (response.error as BaseErrorMessage).errorCode,
                        (response.error as BaseErrorMessage).errorMsg
                    )
                    return@Runnable
                }

                val canDownloadObject = CanDownloadObject()
                @Suppress("UNCHECKED_CAST")
                val permissions = response.model as List<DentryPermission>
                // True only when the list contains DOWNLOAD; a list without it, including an empty
                // one, gives false.
                canDownloadObject.canDownload = permissions.contains(DentryPermission.DOWNLOAD)

                callback?.onSuccess(ApiResponse(canDownloadObject))
            })
        })
    }

    override fun getApi(): String {
        return "dingtalk.disk.canDownload"
    }
}
