/*
 * Returns metadata for one dentry. It checks the spaceId and dentryId params, fetches the DiskFile
 * through DiskApi on the IO pool, and then, on the UI thread, either maps it to a
 * DiskFileInfoObject or reports the BaseErrorMessage code and message.
 */
package com.alibaba.taurus.disk.core.openapi.handle

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.android.disk.openapi.external.model.DiskFileInfoObject
import com.alibaba.taurus.disk.core.api.DiskApi
import com.alibaba.taurus.disk.core.openapi.OpenApiMethodHandler
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.task.util.ThreadUtil

class GetDentryInfoHandler : OpenApiMethodHandler {
    private val spaceIdKey = "spaceId"
    private val dentryIdKey = "dentryId"

    /**
     * Field-by-field copy into the public info object. Only dentryId is renamed, taken from
     * DiskFile.id; the other fields keep the same names.
     */
    private fun toInfoObject(diskFile: DiskFile): DiskFileInfoObject {
        val infoObject = DiskFileInfoObject()
        infoObject.spaceId = diskFile.spaceId
        infoObject.dentryId = diskFile.id
        infoObject.size = diskFile.size
        infoObject.path = diskFile.path
        infoObject.name = diskFile.name
        infoObject.dentryType = diskFile.dentryType
        infoObject.createTime = diskFile.createTime
        infoObject.modifiedTime = diskFile.modifiedTime
        infoObject.extension = diskFile.extension
        return infoObject
    }

    override fun handle(bundleId: String, request: ApiRequest, callback: ApiCallback<ApiResponse>?) {
        val spaceId = request.params[spaceIdKey]
        val dentryId = request.params[dentryIdKey]

        // Null or empty params fail synchronously with code "2", so the !! below holds.
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(dentryId)) {
            callback?.onException("2", "dentryId or spaceId is empty!")
            return
        }

        ThreadPool.getInstance().ioPool.execute(Runnable {
            val response = DiskApi.getDentryFile(spaceId!!, dentryId!!, bundleId)
            ThreadUtil.runOnUiThread(Runnable {
                if (response.isSuccess) {
                    // On success the model is cast as a non-null DiskFile.
                    callback?.onSuccess(ApiResponse(toInfoObject(response.model as DiskFile)))
                } else {
                    // Failures pass the service's error code and message through unchanged.
                    callback?.onException(
                        (response.error as BaseErrorMessage).errorCode,
                        (response.error as BaseErrorMessage).errorMsg
                    )
                }
            })
        })
    }

    override fun getApi(): String {
        return "dingtalk.disk.getDentryInfo"
    }
}
