/*
 * Exposes one open API that shares a disk file, named by space id and dentry id, into an IM
 * conversation. process routes that name to shareDentryToIm, which checks the params, fetches the
 * file on the IO pool and moves back to the main thread. shareFileToIm then runs an ACL check for
 * encrypted files and hands an EncryptFileModel to the IM share service, whose result drives the
 * API callback. Code "2" marks bad params or a failed file lookup, and "3" marks a missing service
 * or a failed share.
 */
package com.alibaba.taurus.im.openapi

import android.text.TextUtils
import android.util.Base64

import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.android.dingtalk.extension.api.OpenApiModule
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.dingsecret.api.AclSecretService
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.im.base.IMMessageShareService
import com.alibaba.taurus.im.base.model.share.EncryptFileModel
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.task.util.ThreadUtil

/**
 * <pre>
 * Name: ImShareOpenApi
 *
 * Des: 传输文件至会话
 * </pre>
 */
class ImShareOpenApi : OpenApiModule() {

    companion object {
        private const val TAG = "ImShareOpenApi"
        private const val API_SHARE_DENTRY_TO_IM = "dingtalk.im.shareDentryFileToIm"

        private const val KEY_SPACE_ID = "spaceId"
        private const val KEY_DENTRY_ID = "dentryId"
    }

    override fun init() {
        addApi(OpenApi(API_SHARE_DENTRY_TO_IM))
    }

    /**
     * Any other API name is ignored, and the callback is never called for it.
     */
    override fun process(bundleId: String, request: ApiRequest, callback: ApiCallback<ApiResponse>) {
        if (API_SHARE_DENTRY_TO_IM == request.api) {
            shareDentryToIm(bundleId, request, callback)
        }
    }

    private fun shareDentryToIm(bundleId: String, request: ApiRequest, callback: ApiCallback<ApiResponse>) {
        if (request.params == null) {
            callback.onException("2", "params is null!")
            return
        }
        // A missing key gives null, which fails the emptiness check below just as an empty string
        // does.
        val spaceId = request.params[KEY_SPACE_ID]
        val dentryId = request.params[KEY_DENTRY_ID]
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(dentryId)) {
            callback.onException("2", "dentryId or spaceId is empty!")
            return
        }
        val diskService = BundlePlatform.getService(DiskService::class.java) ?: run {
            callback.onException("3", "disk service is null!")
            return
        }

        // The blocking getFile call runs on the IO pool, and its result is handled on the main
        // thread, where the share service is called with the request's activity.
        ThreadPool.getInstance().ioPool.execute {
            // in io thread
            val res = diskService.getFile(spaceId!!, dentryId!!)
            ThreadUtil.runOnMainThread(Runnable {
                if (res != null && res.isSuccess) {
                    // on main thread
                    shareFileToIm(res.model, request, callback)
                } else {
                    // When res itself is null, the error message is null too, so the exception
                    // carries code "2" with no message.
                    val error = res?.error
                    callback.onException("2", error?.errorMsg)
                }
            })
        }
    }

    private fun shareFileToIm(
        diskFile: DiskFile, request: ApiRequest,
        callBack: ApiCallback<ApiResponse>?
    ) {
        val imService = BundlePlatform.getService(IMMessageShareService::class.java) ?: run {
            callBack?.onException("3", "imService is null!")
            return
        }
        // The ACL check only logs its failures, so the share goes ahead whatever it finds.
        if (diskFile.encrypted) {
            checkAcl(diskFile)
        }
        // mediaId and encryptMeta are copied for plain files too, so the share service receives
        // the same fields in both cases.
        val encryptFileModel = EncryptFileModel()
        encryptFileModel.fileName = diskFile.name
        encryptFileModel.path = diskFile.id
        encryptFileModel.mediaId = diskFile.mediaId
        encryptFileModel.size = diskFile.size
        encryptFileModel.encryptMeta = diskFile.encryptMeta
        imService.shareEncryptFile(request.activity, encryptFileModel, object : BaseServiceCallBack<Boolean> {
            override fun onError(o: BaseErrorMessage?) {
                val error = o as BaseErrorMessage?
                IMLogger.logWarn(TAG, "openapi call shareDiskFileToIM failed, ${error?.getErrorMsg()}")
                callBack?.onException("3", "share file to IM failed!")
            }

            // The boolean from the share service is passed unchanged into the ApiResponse.
            override fun onSuccess(o: Boolean?) {
                val succeed = o as Boolean
                IMLogger.logWarn(TAG, "openapi call shareDiskFileToIM succeed")
                callBack?.onSuccess(ApiResponse(succeed))
            }
        })
    }

    /**
     * Decodes the file's Base64 ACL and asks the ACL service to parse it. If parsing returns a
     * nonzero code, it asks the service to sign the same bytes, and a nonzero sign code is only
     * logged. Without an ACL service it returns at once.
     */
    private fun checkAcl(diskFile: DiskFile) {
        val aclService = BundlePlatform.getService(AclSecretService::class.java) ?: return
        val acl = Base64.decode(diskFile.encryptMeta.params.acl, Base64.NO_WRAP)
        val parseAclResponse = aclService.parseAcl(acl)
        if (parseAclResponse.code != 0) {
            val signDataResponse = aclService.signData(acl)
            if (signDataResponse.code != 0) {
                IMLogger.logError(TAG, diskFile.name + " requestKey failed!")
            }
        }
    }
}
