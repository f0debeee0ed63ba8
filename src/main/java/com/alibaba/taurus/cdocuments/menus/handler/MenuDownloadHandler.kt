/*
 * Starts downloading a disk file from a menu once storage permissions are granted. After the
 * permission grant, handleDownload checks the network and either calls startDownload directly or
 * first loads the DiskFile on the IO pool and calls startDownload from the main thread.
 * startDownload registers the callback with the PreviewManager singleton, shows the download info
 * view, starts the download and keeps the returned identifier. The callback drops events whose
 * identifier differs and posts every view update to the main handler. Tracking and audit events
 * are sent as soon as the download is requested.
 */
package com.alibaba.taurus.cdocuments.menus.handler

import android.Manifest
import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.util.NetworkUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.disk.RxDiskOperate
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.localpreview.PreviewManager
import com.alibaba.taurus.cdocuments.menus.Menu
import com.alibaba.taurus.cdocuments.menus.MenuContext
import com.alibaba.taurus.cdocuments.menus.MenuHandler
import com.alibaba.taurus.cdocuments.menus.MenuManager
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.framework.exp.TaurusServerException
import com.alibaba.taurus.user.interfaze.service.UserTrackService
import com.alibaba.taurus.utils.CancelableProgressHelper
import com.alibaba.taurus.utils.permission.PermissionUtil

/**
 * 处理下载动作
 */
class MenuDownloadHandler : MenuHandler() {

    /**
     * Shown only while fetchDiskFileInfo waits for the remote file info, and dismissed in the
     * main-thread runnable that handles the response.
     */
    private val progressHelper = CancelableProgressHelper()
    private var uiController: MenuUIController? = null
    /**
     * Set from PreviewManager.download; each callback method returns early when the event's
     * identifier differs from this value.
     */
    private var downloadIdentifier: String? = null
    /**
     * Copied from DiskFile.size in startDownload; every progress display is scaled to this value
     * rather than to the total reported by the callback.
     */
    private var fileSize: Long = 0

    companion object{
        const val TAG = "MenuDownloadHandler"

        //获取运行时权限
        private val PERMISSIONS =
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        /**
         * Returns the shared array itself, so a caller that writes into it changes the permissions
         * later requests use.
         */
        fun getPermissions(): Array<String> {
            return PERMISSIONS
        }
    }

    override fun handle(menuContext : MenuContext, controller : MenuUIController?) {
        uiController = controller
        // The download only starts from the granted task; the denied task is empty, so a refusal
        // leaves the UI unchanged.
        PermissionUtil.buildPermissionRequest(menuContext.context, getPermissions())
            .setTaskOnPermissionGranted(object : Runnable {
                override fun run() {
                    CDocumentLogger.error(TAG, "setTaskOnPermissionGranted")
                    handleDownload(menuContext)
                }
            })
            .setTaskOnPermissionDenied(Runnable { })
            .request()
    }

    private fun handleDownload(menuContext : MenuContext) {
        // Without a network only a toast is shown; no download or remote fetch starts.
        if(!NetworkUtil.isNetworkAvailable(menuContext.context)){
            ToastUtil.show(DinggovAppContext.getContext(), DinggovAppContext.getContext().getString(R.string.cdocument_check_network_tip))
        } else{
            // When the context has no DiskFile, it is loaded remotely and startDownload is called
            // later from the fetch's main-thread callback.
            if(menuContext.diskFile == null){
                CDocumentLogger.error(TAG, "diskFile is null, get info from remote")
                fetchDiskFileInfo(menuContext)
            } else{
                startDownload(menuContext)
            }
        }
    }

    private fun startDownload(menuContext : MenuContext) {
        val previewManager: PreviewManager = PreviewManager.getInstance()
        val diskFile = menuContext.diskFile
        if(diskFile != null) {
            // The callback is registered before the download starts, so events for the returned
            // identifier can reach it.
            previewManager.addCallback(callback);
            fileSize = diskFile.size
            // The !! throws if MenuManager.createMenu returns null for 20.
            val extendInfoView: Menu? = MenuManager.createMenu(20, menuContext)
            uiController?.showDownloadExtendInfoView(fileSize, extendInfoView!!)
            downloadIdentifier = previewManager.download(diskFile)
            // Tracking and audit run as soon as the download is requested, regardless of whether
            // it later succeeds.
            trackDownload(menuContext)
            auditDownload(menuContext)
        }
    }

    private val callback: PreviewManager.Callback = object : PreviewManager.Callback {
        override fun onError(identifier: String, t: Throwable) {
            CDocumentLogger.logWithThrowable("DocDownloadDialogActivity", "onFailed $identifier", t)
            if (downloadIdentifier != identifier) {
                return
            }
            ThreadPool.getMainHandler().post(object : Runnable {
                override fun run() {
                    uiController?.hideDownloadExtendInfoView()
                    uiController?.onStateChanged(-1)
                }
            })
            // Only a TaurusServerException carrying this exact error code gets the "dentry does
            // not exist" toast; every other failure shows the network error toast.
            if(t is TaurusServerException && "13023003".equals(t.errorCode)){
                ToastUtil.show(DinggovAppContext.getContext(), DinggovAppContext.getContext().getString(R.string.cdocument_dentry_is_not_exist))
            } else{
                ToastUtil.show(DinggovAppContext.getContext(), DinggovAppContext.getContext().getString(R.string.cdocument_network_error_tip))
            }
        }

        override fun onProgress(identifier: String, progress: Long, total: Long) {
            if(DinggovAppContext.isDebug()){
                CDocumentLogger.info(TAG, "onProgress " + identifier + " progress = " + progress + "," + total)
            }
            if (downloadIdentifier != identifier) {
                return
            }
            ThreadPool.getMainHandler().post(object : Runnable {
                override fun run() {
                    // Worked example: progress 512 and total 2048 give 25 percent; with fileSize
                    // 4000 the view shows 25 * 4000 / 100 = 1000 of 4000.
                    var percent: Long = 0
                    // A total of 0 leaves percent at 0 instead of dividing by zero; the truncation
                    // to Long makes the shown amount advance in whole-percent steps.
                    if (total != 0L) {
                        percent = (progress.toDouble() / total * 100).toLong()
                    }
                    uiController?.updateDownloadExtendInfo(percent * fileSize / 100, fileSize)
                    uiController?.onStateChanged(4)
                }
            })
        }

        override fun onStart(identifier: String) {
            if (downloadIdentifier != identifier) {
                return
            }
            ThreadPool.getMainHandler().post(object : Runnable {
                override fun run() {
                    // onStart resets the display to 0 of fileSize and reports state 2.
                    uiController?.updateDownloadExtendInfo(0, fileSize)
                    uiController?.onStateChanged(2)
                }
            })
        }

        override fun onSuccess(identifier: String, path: String) {
            if (downloadIdentifier != identifier) {
                return
            }
            ThreadPool.getMainHandler().post(object : Runnable {
                override fun run() {
                    // On success the full size is shown before the view is hidden. Menu 10 is
                    // replaced only when createMenu(30, null) returns a menu.
                    uiController?.updateDownloadExtendInfo(fileSize, fileSize)
                    uiController?.hideDownloadExtendInfoView()
                    uiController?.onStateChanged(3)

                    val viewMenu = MenuManager.createMenu(30, null)
                    if (viewMenu != null) {
                        uiController?.replaceMenuView(10, viewMenu)
                    }
                }
            })
        }
    }

    private fun trackDownload(menuContext: MenuContext){
        val userTrackService =
            BundlePlatform.getService(UserTrackService::class.java)
        if(userTrackService != null){
            // Missing DiskFile fields become empty strings so the args map holds only non-null
            // values.
            val spaceId = menuContext.diskFile?.spaceId ?: ""
            val fileName = menuContext.diskFile?.name ?: ""
            // String?.equals returns false for a null receiver, so isExternal is "true" only when
            // bizType is exactly "im_connectivity".
            val isExternal = menuContext.previewModel?.bizType.equals("im_connectivity").toString()
            val args = mutableMapOf("spaceId" to spaceId, "fileName" to fileName, "isExternal" to isExternal)
            userTrackService.trackEvent("FileDownload", fileName, menuContext.context.getString(R.string.save_to_phone), args)
        }
    }

    /**
     * 下载的时候进行审计
     */
    private fun auditDownload(menuContext : MenuContext){
        // Serialized with toJSONString into the "extra" argument; dentryId here may be null,
        // unlike the empty-string default used in args.
        val extra = JSONObject()
        extra["dentryId"] = menuContext.previewModel?.dentryId
        val senderUid = menuContext.previewModel?.spaceFileDo?.senderUid ?: ""
        extra["senderUid"] = senderUid
        val isExternal = menuContext.previewModel?.bizType.equals("im_connectivity").toString()
        extra["isExternal"] = isExternal

        val spaceId = menuContext.diskFile?.spaceId ?: ""
        val fileName = menuContext.diskFile?.name ?: ""
        val dentryId = menuContext.previewModel?.dentryId ?: ""
        val args = mutableMapOf("spaceId" to spaceId,
                    "fileName" to fileName,
                    "isExternal" to isExternal,
                    "operatorType" to DinggovAppContext.getContext().getString(R.string.user_operator_type_file_download),
                    "operatorObject" to dentryId,
                    "objectType" to "file",
                    "action" to "download",
                    "operatorLog" to DinggovAppContext.getContext().getString(R.string.user_operator_log_download_file),
                    "extra" to extra.toJSONString())

        val userTrackService =
            BundlePlatform.getService(UserTrackService::class.java)
        // The audit event is sent only when UserTrackService is available, with a null callback.
        if(userTrackService != null){
            userTrackService.trackEventWithCallback("security_audit", args, null)
        }
    }

    private fun fetchDiskFileInfo(menuContext : MenuContext) {
        val spaceFileDo = menuContext.previewModel?.spaceFileDo
        // Requires a spaceFileDo with a non-empty spaceId; otherwise only an error is logged and
        // the user gets no feedback.
        if(spaceFileDo != null
            && !TextUtils.isEmpty(spaceFileDo.spaceId)) {
            progressHelper.show(menuContext.context, null)
            ThreadPool.getInstance().getIoPool().execute(object : Runnable {
                override fun run() {
                    // Stays null when DiskService is unavailable, which the main-thread check
                    // treats as a failure.
                    var fileResponse : BaseServiceResponse<DiskFile>? = null
                    val diskService = BundlePlatform.getService(DiskService::class.java)
                    if (diskService != null) {
                        fileResponse = diskService.getFile(spaceFileDo.spaceId, spaceFileDo.dentryId)
                    }
                    ThreadPool.getMainHandler().post(object : Runnable
                    {
                        override fun run() {
                            progressHelper.dismiss()
                            // Comparing with true also treats a null response as a failure; the
                            // toast then gets a null message.
                            if (fileResponse?.isSuccess() != true) {
                                ToastUtil.show(
                                    DinggovAppContext.getContext(),
                                    fileResponse?.getErrorMessage()?.errorMsg
                                )
                            } else {
                                // Stored back in the context so that startDownload, tracking and
                                // audit read the fetched file.
                                menuContext.diskFile = fileResponse?.getResult()
                                startDownload(menuContext)
                            }
                        }
                    })

                    // Runs on the IO thread right after posting, so it may run before or alongside
                    // the main-thread runnable, and it receives the response even when that
                    // response is null.
                    RxDiskOperate.traceFileInfo(spaceFileDo.spaceId, spaceFileDo.dentryId, fileResponse)
                }
            })
        } else{
            CDocumentLogger.error(TAG, "getDiskFileInfo spaceFileDo is null")
        }
    }
}
