/*
 * Connects three web-page JS API calls to in-app IM sharing, for one disk file, one folder, or a
 * link to an entry. handleApi picks a private method by call name. Each method reads
 * context.params, copies the values into a share model, gets an IM service from BundlePlatform and
 * reports the result through the JsApiCallBack. On success every path shows the same toast and
 * replies with an empty string; every error sent to the page uses code "3". Encrypted files first
 * go through ensureFileKey, which must finish before the share model is built.
 */
package com.alibaba.taurus.disk.core.jsapi.internal

import android.util.Base64
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.dingsecret.api.AclSecretService
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.R
import com.alibaba.taurus.disk.core.jsapi.JsMethodHandler
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.DiskFolder
import com.alibaba.taurus.im.base.IMMessageShareService
import com.alibaba.taurus.im.base.model.share.EncryptFileModel
import com.alibaba.taurus.im.base.model.share.FolderModel
import com.alibaba.taurus.im.share.IMShareCallback
import com.alibaba.taurus.im.share.IMShareService
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext

/**
 * 分享文件到im
 */

class ShareToIMMethodHandler : JsMethodHandler {

    /**
     * These strings are the call names the page sends; init copies all three into supportedMethods
     * so canHandle and handleApi match on the same names.
     */
    companion object {
        const val TAG = "ShareToIMMethodHandler"
        const val shareFileMethodName = "shareDiskFileToIM"
        const val shareFolderMethodName = "shareDiskFolderToIM"
        const val shareLinkMethodName = "shareDentryLink"
    }

    /**
     * getApiNames returns this list itself, so a caller that edits the returned list also changes
     * what canHandle accepts.
     */
    private val supportedMethods = ArrayList<String>()

    init {
        supportedMethods.add(shareFileMethodName)
        supportedMethods.add(shareFolderMethodName)
        supportedMethods.add(shareLinkMethodName)
    }

    override fun getApiNames(): MutableList<String> {
        return supportedMethods
    }

    override fun canHandle(name: String): Boolean {
        return supportedMethods.contains(name)
    }

    /**
     * A name that matches none of the three branches is dropped without any callback.
     */
    override fun handleApi(name: String, context: JsApiContext, back: JsApiCallBack?) {
        when (name) {
            shareFileMethodName -> handleShareFileToIM(context, back)
            shareFolderMethodName -> handleShareFolderToIM(context, back)
            shareLinkMethodName -> shareDiskLinkToIM(context, back)
        }
    }

    private fun handleShareFileToIM(context: JsApiContext, back: JsApiCallBack?) {
        try {
            // Only the first element of "files" is shared. An empty array makes the [0] index
            // throw, and the catch below reports that as error "3" with the exception message.
            val diskFile = context.params.getJSONArray("files").toJavaList(DiskFile::class.java)[0]
            // ensureFileKey runs on this thread before the share; its outcome is not checked, so
            // the share goes ahead either way.
            if (diskFile.encrypted) {
                ensureFileKey(diskFile)
            }
            val service = BundlePlatform.getService(IMMessageShareService::class.java)
            if (service != null) {
                val encryptedFileModel = EncryptFileModel()
                encryptedFileModel.fileName = diskFile.name
                // The file id is sent in the model's path field; encryptMeta and mediaId are
                // passed through unchanged.
                encryptedFileModel.path = diskFile.id
                encryptedFileModel.size = diskFile.size
                encryptedFileModel.encryptMeta = diskFile.encryptMeta
                encryptedFileModel.mediaId = diskFile.mediaId
                // The callback can arrive after this method has returned; it keeps back so it can
                // reply to the page later.
                service.shareEncryptFile(context.activity, encryptedFileModel, object : BaseServiceCallBack<Boolean> {
                    override fun onSuccess(t: Boolean) {
                        handleSuccess(t)
                    }

                    override fun onError(t: BaseErrorMessage?) {
                        handleError(t)
                    }

                    // The Boolean from onSuccess is not read, so even onSuccess(false) shows the
                    // success toast and replies "".
                    private fun handleSuccess(success: Boolean) {
                        DiskLogger.logWarning(TAG, "js call ${shareFileMethodName} succeed")
                        ToastUtil.show(
                            DinggovAppContext.getApplication(),
                            DinggovAppContext.getApplication().getString(R.string.disk_share_success))
                        back?.onSuccessObject("")
                    }

                    override fun handleError(errorMessage: BaseErrorMessage?) {
                        DiskLogger.logWarning(TAG, "js call ${shareFileMethodName} failed, ${errorMessage?.errorMsg}")
                        back?.onError("3", "share file to IM failed!")
                    }
                })
            } else {
                back?.onError(
                        "3",
                    "js call ${shareFileMethodName} error, im service is not ready")
                DiskLogger.logVerbose(TAG, "js call ${shareFileMethodName} error, im service is not ready")
            }
        } catch (e: Exception) {
            // This catch handles parsing errors and anything shareEncryptFile throws right away;
            // failures the service reports later go through handleError instead.
            back?.onError(
                "3",
                "js call ${shareFileMethodName} error" + e.message
            )
            DiskLogger.logInfo(TAG, "js call ${shareFileMethodName} failed", e)
        }
    }

    private fun handleShareFolderToIM(context: JsApiContext, back: JsApiCallBack?) {
        try {
            // Same single-item rule as for files: only the first element of "folders" is used.
            val folderModel = context.params.getJSONArray("folders").toJavaList(DiskFolder::class.java)[0]
            val service = BundlePlatform.getService(IMMessageShareService::class.java)
            // The folder model is filled before the service check, so bad folder fields throw into
            // the catch even when the service is missing.
            val folder = FolderModel()
            // The folder id is sent as dentryId.
            folder.dentryId = folderModel.id
            folder.folderName = folderModel.name
            folder.size = folderModel.size
            folder.spaceId = folderModel.spaceId
            if (service != null) {
                service.shareFolder(context.activity, folder, object : BaseServiceCallBack<Boolean> {
                    override fun onSuccess(t: Boolean) {
                        handleSuccess(t)
                    }

                    override fun onError(t: BaseErrorMessage?) {
                        handleError(t)
                    }

                    private fun handleSuccess(success: Boolean) {
                        DiskLogger.logWarning(TAG, "js call ${shareFolderMethodName} succeed")
                        ToastUtil.show(
                            DinggovAppContext.getApplication(),
                            DinggovAppContext.getApplication().getString(R.string.disk_share_success))
                        back?.onSuccessObject("")
                    }

                    override fun handleError(errorMessage: BaseErrorMessage?) {
                        DiskLogger.logWarning(
                            TAG, "js call ${shareFolderMethodName} failed, ${errorMessage?.errorMsg}")
                        back?.onError("3", "share folder to IM failed!")
                    }
                })
            } else {
                back?.onError("3", "js call ${shareFolderMethodName} error, im service is not ready")
            }
        } catch (e: Exception) {
            back?.onError(
                "3",
                "js call ${shareFileMethodName} error" + e.message
            )
            DiskLogger.logInfo(TAG, "js call ${shareFileMethodName} failed", e)
        }
    }

    private fun shareDiskLinkToIM(context: JsApiContext, back: JsApiCallBack?) {
        try {
            // Link sharing reads flat fields from params rather than an array of items.
            val jsonParam = context.params
            val spaceId = jsonParam.getString("spaceId")
            val dentryId = jsonParam.getString("id")
            val name = jsonParam.getString("name")
            jsonParam.getString("extension")
            val dentryType = jsonParam.getInteger("dentryType")

            val dentryLinkModel = DentryLinkModel()
            dentryLinkModel.spaceId = spaceId
            dentryLinkModel.dentryId = dentryId
            dentryLinkModel.name = name
            dentryLinkModel.selectScene = "cloudDisk-shareToIm"
            // Only dentryType 1 marks a folder; 2 gives false, and a missing value (null) also
            // gives false.
            dentryLinkModel.isFolder = dentryType == 1
            val dentryLinkShareHandler = DentryLinkShareHandler(dentryLinkModel)

            val linkHandler = BundlePlatform.getService(IMShareService::class.java)
            if (linkHandler != null) {
                // IMShareCallback has three outcomes; success, failure and cancel each reply to
                // the page.
                linkHandler.share(dentryLinkShareHandler, object : IMShareCallback {
                    override fun onSuccess() {
                        handleSuccess(true)
                    }

                    // errorCode is only discarded; the page always gets code "3", and errorInfo
                    // goes only to the log.
                    override fun onFailure(errorCode: String, errorInfo: String) {
                        handleFailure(errorInfo)
                    }

                    // A cancel is sent to the page as an error with the same code "3" as a
                    // failure, so only the message "user canceled!" tells them apart.
                    override fun onCancel() {
                        handleCancel();
                    }

                    private fun handleSuccess(success: Boolean) {
                        DiskLogger.logWarning(TAG, "js call ${shareLinkMethodName} succeed")
                        ToastUtil.show(
                            DinggovAppContext.getApplication(),
                            DinggovAppContext.getApplication().getString(R.string.disk_share_success))
                        back?.onSuccessObject("")
                    }

                    private fun handleFailure(errorInfo: String?) {
                        DiskLogger.logWarning(TAG, "js call ${shareLinkMethodName} failed, ${errorInfo}")
                        back?.onError("3", "share dentry link to IM failed!")
                    }

                    private fun handleCancel() {
                        back?.onError("3", "user canceled!")
                    }
                })
            }
        } catch (e: Exception) {
            back?.onError(
                "3",
                "js call ${shareLinkMethodName} error" + e.message
            )
            DiskLogger.logInfo(TAG, "js call ${shareLinkMethodName} failed", e)
        }
    }

    /**
     * Decodes the acl in file.encryptMeta.params from Base64 with NO_WRAP and passes the bytes to
     * parseAcl. If that returns a code other than 0, it calls signData with the same bytes. A code
     * of 0 from either call ends the method. It never throws on its own: a bad Base64 string or an
     * exception from the service reaches the catch in handleShareFileToIM. If AclSecretService is
     * not registered, it does nothing.
     */
    private fun ensureFileKey(file: DiskFile) {
        val dingSecretService = BundlePlatform.getService(AclSecretService::class.java)
        if (dingSecretService != null) {
            val acl = Base64.decode(file.encryptMeta.params.acl, Base64.NO_WRAP)
            var secretResult = dingSecretService.parseAcl(acl)
            if (secretResult.code == 0) {
                return
            }else {
                secretResult = dingSecretService.signData(acl)
                if (secretResult.code == 0) {
                    return
                }
            }
            // This log line is reached only when parseAcl and signData both returned a code other
            // than 0.
            DiskLogger.logVerbose(TAG, "${file.name} requestKey failed!")
        }
    }


}
