/*
 * Drives the document preview screen: it asks the server for an online preview or edit session,
 * waits for the converted document's URL, and hands the result to CDocumentsPreviewView. Once a
 * request is sent, the URL can arrive in three ways: directly in the first response, by polling
 * queryProgress on the main handler, or by an IM system-message push. Whichever path delivers the
 * URL first wins, and loadUrlSuccess stops a second delivery. When online preview is not supported
 * or fails, checkPermissionAndOpen offers download or open-with-another-app instead.
 * setPreviewModel must come before openFile, and destroy ends polling and the push listener.
 */
package com.alibaba.taurus.cdocuments.ui.presenter

import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.util.NetworkUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.cdocuments.api.CDocumentsApiManager
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager
import com.alibaba.taurus.cdocuments.api.model.PreviewModel
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.api.utils.CDocumentsUtils
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.cdocuments.disk.RxDiskOperate
import com.alibaba.taurus.cdocuments.localpreview.DocDownloadDialogActivity
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.menus.MenuContext
import com.alibaba.taurus.cdocuments.menus.MenuHandler
import com.alibaba.taurus.cdocuments.menus.MenuHandlerFactory
import com.alibaba.taurus.cdocuments.menus.MenuManager
import com.alibaba.taurus.cdocuments.model.DocOperateResp
import com.alibaba.taurus.cdocuments.model.QueryProgressResp
import com.alibaba.taurus.cdocuments.model.UpdateDocProgressPayload
import com.alibaba.taurus.cdocuments.ui.activity.CDocumentsPreviewActivity
import com.alibaba.taurus.cdocuments.ui.view.CDocumentsPreviewView
import com.alibaba.taurus.cdocuments.utils.DownloadUtils
import com.alibaba.taurus.cdocuments.utils.Utils
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.disk.interfaze.model.DentryPermission
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.idl.SysMsgModel
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.user.interfaze.service.UserTrackService
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Holds the per-screen preview state (model, server response, file details, permissions, timing).
 * Network and IO work runs on other threads, and the results are posted back to the main handler
 * before they touch the view.
 */
class CDocumentsPreviewPresenter(cdocumentsPreviewView: CDocumentsPreviewView) : IPresenter {
    /**
     * Set in init and cleared in destroy. Every callback reaches the view through view?., so a
     * callback that arrives after destroy does nothing.
     */
    var view: CDocumentsPreviewView?

    private var previewModel: PreviewModel? = null
    /**
     * Keeps the docUuid that queryProgress sends and that push payloads are matched against. On
     * completion, its progressVal and docUrl are overwritten with the final values.
     */
    private var docOperateResp: DocOperateResp? = null // 在线预览返回结果
    private var diskFile: DiskFile? = null // 文件详情
    /**
     * Written on the IO pool by loadDiskFileInfo and checkPermissionAndOpen, and read on the main
     * thread when the view is updated. It stays an empty list until one of those calls finishes.
     */
    private var permissions: List<DentryPermission> = emptyList()
    /**
     * Marked volatile because the polling callback and the posted push handler both read and set
     * it. Only the first of them to see a URL shows it. Nothing in this class sets it back to
     * false.
     */
    @Volatile
    private var loadUrlSuccess = false
    /**
     * Starts as null and is filled with the main handler on the first scheduleQuery.
     */
    private var handler: Handler? = null
    /**
     * One shared instance, so removeCallbacks(queryRunnable) can find the pending poll and cancel
     * it.
     */
    private val queryRunnable = Runnable { queryProgress() }
    /**
     * Read once when the presenter is built. Each poll waits this many milliseconds.
     */
    private val delayMillis = Utils.getProgressInterval()
    /**
     * Set to the elapsed-realtime clock when startPreview or startEdit runs. traceFirstPreviewCost
     * reports only while the value is not -1, so each start is reported at most once.
     */
    var startTime: Long = -1 // 开始打开的时间，-1 表示已上报耗时
    private val tag = "CDocumentsPreviewPresenter"

    override fun observeLifecycle() {

    }

    /**
     * First stops every source of further updates (push listener, pending poll), then clears the
     * view and the state. A late network callback therefore finds a null view and does nothing.
     */
    override fun destroy() {
        removeProgressListener()
        cancelQuery()
        view = null
        previewModel = null
        docOperateResp = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Must be called before openFile. Its type field chooses the preview or the edit path.
     */
    fun setPreviewModel(model: PreviewModel) {
        previewModel = model
    }

    /**
     * Returns null until the IO work in loadDiskFileInfo has finished, or when the file lookup
     * failed.
     */
    fun getDiskFile(): DiskFile? {
        return diskFile
    }

    fun isNetworkAvailable(): Boolean {
        return NetworkUtil.isNetworkAvailable(DinggovAppContext.getApplication())
    }

    /**
     * 打开钉盘文件
     *
     * @param spaceFileDo
     * @param menuContext
     */
    fun openFile(
        spaceFileDo: SpaceFileDo?,
        menuContext: MenuContext,
        uiController: MenuHandler.MenuUIController?
    ) {
        // A null file returns at once and nothing is shown.
        if (spaceFileDo == null) return
        // Files that support online preview go to the server. The type "preview" or
        // "previewHistory" uses the preview endpoint and "edit" uses the edit endpoint. Any other
        // type, or a null previewModel, matches neither branch, so nothing happens.
        if (CDocumentsInterfaceManager.supportOnlinePreview(spaceFileDo)) {
            if ("preview" == previewModel?.type || "previewHistory" == previewModel?.type) {
                startPreview(menuContext, uiController)
            } else if ("edit" == previewModel?.type) {
                // Only the edit path turns off the loading state before the request is sent.
                view?.setLoading(false)
                startEdit(menuContext, uiController)
            }
        } else {  // 引导下载打开
            // Files that cannot be previewed online go straight to the download /
            // open-with-another-app panel, with no server error to show.
            checkPermissionAndOpen(spaceFileDo, menuContext, uiController, null)
        }
    }

    /**
     * The push listener is registered before the request is sent, so progress pushes can be
     * handled while polling is set up. The callback holds only weak references to the menu context
     * and UI controller. If either is gone by the time a failure arrives, the failure is dropped
     * without updating the view.
     */
    private fun startPreview(
        context: MenuContext?,
        uiController: MenuHandler.MenuUIController?
    ) {
        startTime = SystemClock.elapsedRealtime()
        view?.onPreviewReady()
        addProgressListener()
        val weakRefContext = WeakReference<MenuContext?>(context)
        val weakRefUi = WeakReference<MenuHandler.MenuUIController?>(uiController)
        val serviceCallBack: ServiceCallBack<DocOperateResp> =
            object : ServiceCallBack<DocOperateResp>() {
                override fun onFailure(errorMessage: BaseErrorMessage) {
                    // The failure is posted to the main handler because it changes the view and
                    // may start the download panel.
                    ThreadPool.getMainHandler().post(Runnable {
                        val context = weakRefContext.get()
                        val uiController = weakRefUi.get()
                        if (context == null || uiController == null) {
                            return@Runnable
                        }
                        view?.onPreviewClosed()
                        removeProgressListener()
                        // For error code 14000004, the message is replaced by the max-file tip.
                        // When the file has both a spaceId and a dentryId, the download panel is
                        // shown with that tip. Otherwise a plain error is shown with no button.
                        if ("14000004" == errorMessage.errorCode) {
                            errorMessage.errorMsg =
                                DinggovAppContext.getApplication()
                                    .getString(R.string.cdocument_max_file_tips)
                            if (previewModel?.spaceFileDo != null
                                && !TextUtils.isEmpty(previewModel?.spaceFileDo?.spaceId)
                                && !TextUtils.isEmpty(previewModel?.dentryId)
                            ) {
                                checkPermissionAndOpen(
                                    previewModel?.spaceFileDo!!, context,
                                    uiController, errorMessage
                                )
                            } else {
                                view?.showError(errorMessage, false, "")
                            }
                        } else {
                            view?.showError(errorMessage)
                        }
                    })
                }

                // Not posted to the main handler, so applyDocOperateResult runs on whichever
                // thread the callback is delivered on.
                override fun onSuccess(resp: DocOperateResp?) {
                    applyDocOperateResult(resp)
                }
            }

        // Sends dentryId, spaceId, messageId, cid and historyUuid from the model. Any of them may
        // be null when the model is incomplete.
        CDocumentsApiManager.docOperatePreview(
            previewModel?.dentryId, previewModel?.spaceFileDo?.spaceId,
            previewModel?.spaceFileDo?.messageId, previewModel?.spaceFileDo?.cid,
            previewModel?.spaceFileDo?.historyUuid, back = serviceCallBack
        )
        // Counts as an external link only when bizType is exactly "im_connectivity". Every other
        // value, including null, gives false.
        val isExternalLink = previewModel?.bizType == "im_connectivity"
        reportSecurityAudit(
            previewModel?.dentryId, true,
            isExternalLink, previewModel?.spaceFileDo?.senderUid
        )
    }

    /**
     * Same flow as startPreview, but it uses the edit endpoint, sends no historyUuid, and records
     * the audit with isPreview = false.
     */
    private fun startEdit(context: MenuContext?, uiController: MenuHandler.MenuUIController?) {
        startTime = SystemClock.elapsedRealtime()
        view?.onPreviewReady()
        addProgressListener()
        val weakRefContext = WeakReference<MenuContext?>(context)
        val weakRefUi = WeakReference<MenuHandler.MenuUIController?>(uiController)
        val serviceCallBack: ServiceCallBack<DocOperateResp> =
            object : ServiceCallBack<DocOperateResp>() {
                override fun onFailure(errorMessage: BaseErrorMessage) {
                    ThreadPool.getMainHandler().post(Runnable {
                        val context = weakRefContext.get()
                        val uiController = weakRefUi.get()
                        if (context == null || uiController == null) {
                            return@Runnable
                        }
                        view?.onPreviewClosed()
                        removeProgressListener()
                        if ("14000004" == errorMessage.errorCode) {
                            errorMessage.errorMsg =
                                DinggovAppContext.getApplication()
                                    .getString(R.string.cdocument_max_file_tips)
                            // On error 14000004, the session falls back to preview. Later progress
                            // queries then send the "preview" type.
                            previewModel?.type = "preview"
                            if (previewModel?.spaceFileDo != null
                                && !TextUtils.isEmpty(previewModel?.spaceFileDo?.spaceId)
                                && !TextUtils.isEmpty(previewModel?.dentryId)
                            ) {
                                checkPermissionAndOpen(
                                    previewModel?.spaceFileDo!!, context,
                                    uiController, errorMessage
                                )
                            } else {
                                view?.showError(errorMessage, false, "")
                            }
                        } else {
                            view?.showError(errorMessage)
                        }
                    })
                }

                override fun onSuccess(resp: DocOperateResp?) {
                    applyDocOperateResult(resp)
                }
            }

        CDocumentsApiManager.docOperateEdit(
            previewModel?.dentryId, previewModel?.spaceFileDo?.spaceId,
            previewModel?.spaceFileDo?.messageId, previewModel?.spaceFileDo?.cid, back = serviceCallBack
        )
        val isExternalLink = (previewModel?.bizType == "im_connectivity")
        reportSecurityAudit(
            previewModel?.dentryId, false,
            isExternalLink, previewModel?.spaceFileDo?.senderUid
        )
    }

    /**
     * 审计日志
     * @param dentryId       文件id
     * @param isPreview      true: 预览; false: 编辑
     * @param isExternalLink true: 外链来源; false: 文件
     * @param senderUid      发送方uid
     */
    private fun reportSecurityAudit(
        dentryId: String?, isPreview: Boolean,
        isExternalLink: Boolean, senderUid: String?
    ) {
        // Builds extra as {dentryId, source: {isExternal: "true"/"false"}, senderUid} and
        // serialises it into params["extra"]. For example, an edit call gives action "edit" and
        // the edit operation strings with dentryId in the log text.
        val extra = JSONObject()
        val source = JSONObject()
        source["isExternal"] = isExternalLink.toString()
        extra["dentryId"] = dentryId
        extra["source"] = source
        extra["senderUid"] = senderUid
        val params: MutableMap<String, String> = HashMap()
        params["operatorType"] = (if (isPreview) DinggovAppContext.getApplication()
            .getString(R.string.cdocument_preview_operation) else DinggovAppContext.getApplication()
            .getString(R.string.cdocument_edit_operation))
        // A null dentryId is sent as an empty string, because the params map holds non-null values
        // only.
        params["operatorObject"] = dentryId ?: ""
        params["objectType"] = "file"
        params["action"] = (if (isPreview) "preview" else "edit")
        params["operatorLog"] =
            (if (isPreview) DinggovAppContext.getApplication()
                .getString(R.string.cdocument_preview_operation_log, dentryId) else DinggovAppContext.getApplication()
                .getString(R.string.cdocument_edit_operation_log, dentryId))
        params["extra"] = extra.toJSONString()
        // The event is sent only when UserTrackService is available. Otherwise the audit is
        // skipped without any error. No callback is passed.
        val userTrackService = BundlePlatform.getService(UserTrackService::class.java)
        if (userTrackService != null) {
            userTrackService.trackEventWithCallback(
                "security_audit", params,
                null
            )
        }
    }

    /**
     * 获取钉盘文件信息
     * @param spaceInfo
     */
    fun loadDiskFileInfo(spaceInfo: SpaceFileDo?) {
        // When the spaceId or dentryId is missing, no lookup is made. The view still gets
        // showPreview, with a null file and whatever permissions and response it has now.
        if (spaceInfo == null || TextUtils.isEmpty(spaceInfo.spaceId) || TextUtils.isEmpty(spaceInfo.dentryId)){
            ThreadPool.getMainHandler().post(Runnable { view?.showPreview(null,permissions, docOperateResp) })
            return
        }
        // The disk service calls run on the IO pool, and only the UI updates are posted back.
        ThreadPool.getInstance().getIoPool().execute(Runnable {
            if (spaceInfo != null && !TextUtils.isEmpty(spaceInfo.spaceId)) {
                val diskService = BundlePlatform.getService(
                    DiskService::class.java
                )
                // diskFile becomes null when the service is missing or returns no response.
                val response = diskService?.getFile(spaceInfo.spaceId, spaceInfo.dentryId)
                diskFile = if (response != null) response.model else null
                // Permissions are used only from a successful response. A missing service or a
                // failed call gives an empty list.
                permissions = if (diskService != null) {
                    val response: BaseServiceResponse<List<DentryPermission>>? =
                        diskService.getDentryPermissions(spaceInfo.spaceId, spaceInfo.dentryId)
                    if ((response != null && response.isSuccess)) response.model else emptyList<DentryPermission>()
                } else {
                    emptyList<DentryPermission>()
                }

                // Here response is the getFile response from above. The name-scoped response
                // inside the permissions block is not visible at this point.
                ThreadPool.getMainHandler().post(Runnable {
                    run {
                        if (!TextUtils.isEmpty(
                                diskFile?.name
                            )
                        ) {
                            // The file name is shown only when it is non-empty.
                            view?.showMessage(diskFile?.name.orEmpty())
                        }
                        if (response != null && response.isSuccess) {
                            view?.showPreview(
                                diskFile,
                                permissions,
                                docOperateResp
                            )
                        } else {
                            view?.showPreview(
                                diskFile,
                                permissions,
                                docOperateResp
                            )
                        }
                    }
                })

                // Runs on the IO thread right after the UI post, so it does not wait for the view
                // update.
                RxDiskOperate.traceFileInfo(spaceInfo.spaceId, spaceInfo.dentryId, response)
            } else {
                CDocumentLogger.error(
                    tag,
                    "getDiskFileInfo spaceInfo is null, " + spaceInfo?.dentryId + "," + spaceInfo?.messageId
                )
            }
        })
    }

    /**
     * Fetches permissions on the IO pool, then on the main thread chooses the error text, the
     * button label and the click action. Unlike loadDiskFileInfo, it keeps response.model without
     * checking isSuccess, and only a null response or a null model becomes an empty list.
     */
    private fun checkPermissionAndOpen(
        spaceFileDo: SpaceFileDo,
        context: MenuContext?,
        uiController: MenuHandler.MenuUIController?,
        errorMessage: BaseErrorMessage?
    ) {
        val weakRefContext = WeakReference<MenuContext?>(context)
        val weakRefUi = WeakReference<MenuHandler.MenuUIController?>(uiController)
        ThreadPool.getInstance().getIoPool().execute(Runnable {
            val diskService = BundlePlatform.getService(
                DiskService::class.java
            )
            permissions =
                if (!(TextUtils.isEmpty(spaceFileDo.spaceId)) && !TextUtils.isEmpty(spaceFileDo.dentryId)) {
                    if (diskService != null) {
                        val response = diskService.getDentryPermissions(
                            spaceFileDo.spaceId,
                            spaceFileDo.dentryId
                        )
                        if (response != null) {
                            if (response.model != null) response.model else emptyList<DentryPermission>()
                        } else {
                            emptyList<DentryPermission>()
                        }
                    } else {
                        emptyList<DentryPermission>()
                    }
                } else {
                    emptyList<DentryPermission>()
                }

            ThreadPool.getMainHandler().post(Runnable {
                run {
                    // As in the network callbacks, a menu context or UI controller that has
                    // already been collected drops the whole update.
                    val context = weakRefContext.get()
                    val uiController = weakRefUi.get()
                    if (context == null || uiController == null) {
                        return@Runnable
                    }
                    val localFileExist = DownloadUtils.isLocalFileExist(
                        spaceFileDo,
                        spaceFileDo.mediaId
                    )
                    // The file can be opened when either a local copy or a downloaded media copy
                    // exists. For example, a file already downloaded by mediaId gives canOpen =
                    // true.
                    val mediaFileExist = DownloadUtils.hasDownloaded(
                        spaceFileDo.mediaId
                    )
                    // Whether the button is shown at all depends on MenuManager's download rule
                    // for this file, its bizType and the fetched permissions.
                    val canOperate = MenuManager.isDownloadable(
                        spaceFileDo, previewModel?.bizType,
                        permissions
                    )
                    val canOpen =
                        (mediaFileExist || localFileExist)
                    var btnRes = DinggovAppContext.getApplication()
                        .getString(R.string.cdocument_download)
                    var listener: View.OnClickListener? = null
                    // The button label switches from download to open-with-another-app when a copy
                    // is already on the device.
                    if (canOpen) {
                        btnRes = DinggovAppContext.getApplication()
                            .getString(R.string.cdocument_open_with_third_app)
                    }
                    var tips = DinggovAppContext.getApplication()
                        .getString(R.string.cdocument_format_not_support_preview_tip)

                    // Precedence for the tip: a non-empty server error message first, then the
                    // max-file tip when the size limit is on and the file is too large, and
                    // otherwise the format-not-supported tip. A null fileSize is checked as "0".
                    if (errorMessage != null && !TextUtils.isEmpty(errorMessage.errorMsg)) {
                        tips = errorMessage.errorMsg
                    } else if (!CDocumentsInterfaceManager.isFileSizeLimitDisabled()) {
                        val limit =
                            Utils.isFileTooLarge(
                                spaceFileDo.fileSize ?: "0"
                            )
                        if (limit) {
                            tips =
                                DinggovAppContext.getApplication()
                                    .getString(R.string.cdocument_max_file_tips)
                        }
                    }
                    // Always shown as error code "-6". When canOperate is false, the button flag
                    // is false and the listener is null. When it is true, the click opens or
                    // downloads, depending on canOpen.
                    view?.showError(
                        BaseErrorMessage("-6", tips),
                        canOperate,
                        btnRes, if (canOperate)
                            CheckPermissionClickListener(
                                canOpen, context, uiController
                            )
                        else
                            listener
                    )
                }
            })
        })
    }

    /**
     *
     * 在线预览返回结果
     *
     * @param resp
     * @return false：已拿到预览地址
     *
     * true：出错或需要轮询
     */
    private fun applyDocOperateResult(resp: DocOperateResp?): Boolean {
        // Sorts the first server response into one of five outcomes. A null response gives error
        // -1. canPreview false gives error -2. A non-empty docUrl is shown at once and returns
        // false. Progress below 100 starts polling and returns true. Progress 100 with no URL
        // gives error -3 and returns true.
        if (resp == null) {
            view?.onPreviewClosed()
            removeProgressListener()
            view?.showError(
                BaseErrorMessage(
                    "-1",
                    DinggovAppContext.getApplication()
                        .getString(R.string.cdocument_data_error_tip)
                )
            )
            CDocumentLogger.error(tag, "docOperatePreview result is null")
            return true
        }

        // Stored before any check, so the docUuid is there for polling and push matching even when
        // an error follows.
        docOperateResp = resp
        val canOperation: Boolean? = resp.canPreview
        if (!canOperation!!) {
            view?.onPreviewClosed()
            removeProgressListener()
            view?.showError(
                BaseErrorMessage(
                    "-2",
                    DinggovAppContext.getApplication()
                        .getString(R.string.cdocument_preview_no_permission)
                )
            )
            return true
        }

        // This direct path shows the result without setting loadUrlSuccess or reporting the open
        // time, so startTime keeps its value.
        if (resp.docUrl != null && !TextUtils.isEmpty(
                resp.docUrl
            )
        ) {
            view?.onPreviewClosed()
            removeProgressListener()
            if (!resp.canEdit) {
                CDocumentLogger.info(tag, "canEdit = " + resp.canEdit)
            }
            view?.showOperateResult(resp)
            return false
        } else if (resp.progressVal != 100) {
            CDocumentLogger.info(tag, "doc preview progress " + resp.progressVal)
            scheduleQuery()
            return true
        } else {
            view?.onPreviewClosed()
            removeProgressListener()
            view?.showError(
                BaseErrorMessage(
                    "-3",
                    DinggovAppContext.getApplication()
                        .getString(R.string.cdocument_preview_url_null)
                )
            )
            return true
        }
    }

    /**
     * Returns without scheduling once the view is cleared, so polling stops after destroy.
     * Removing before posting keeps at most one poll pending.
     */
    private fun scheduleQuery() {
        if (view == null) return
        if (handler == null) {
            handler = ThreadPool.getMainHandler()
        }
        handler?.removeCallbacks(queryRunnable)
        handler?.postDelayed(queryRunnable, delayMillis)
    }

    /**
     * Removes only queryRunnable. Other callbacks on the handler are left alone.
     */
    private fun cancelQuery() {
        handler?.removeCallbacks(queryRunnable)
    }

    /**
     * 轮询查询进度
     */
    private fun queryProgress() {
        // Uses the docUuid from the last stored response and the current model type. The callback
        // decides whether to finish, show an error, or poll again.
        val docUuid: String? = docOperateResp?.docUuid
        val serviceCallBack: ServiceCallBack<QueryProgressResp?> =
            object : ServiceCallBack<QueryProgressResp?>() {
                override fun onFailure(errorMessage: BaseErrorMessage) {
                    // Only this error code ends polling with an error. Every other failure
                    // schedules another poll, so polling keeps retrying every delayMillis until it
                    // succeeds or the view is cleared.
                    if ("ODC-B999-01-99-0002" == errorMessage.errorCode) {
                        view?.onPreviewClosed()
                        removeProgressListener()
                        view?.showError(errorMessage)
                    } else {
                        scheduleQuery()
                    }
                }

                override fun onSuccess(resp: QueryProgressResp?) {
                    if (resp != null && resp.progressVal == 100) {
                        view?.onPreviewClosed()
                        removeProgressListener()
                        if (!TextUtils.isEmpty(
                                resp.docUrl
                            )
                        ) {
                            CDocumentLogger.debug(
                                tag,
                                "docUrl = " + resp.docUrl
                            )
                            // The push path may have shown the URL already. In that case this
                            // result is only logged.
                            if (loadUrlSuccess) {
                                CDocumentLogger.info(
                                    tag,
                                    "loadUrlSuccess = $loadUrlSuccess"
                                )
                                return
                            }
                            // The flag is set before the view is updated, so a push handled later
                            // sees it and stops.
                            loadUrlSuccess = true
                            docOperateResp?.progressVal = resp.progressVal
                            docOperateResp?.docUrl = resp.docUrl
                            // Measured from startTime, which was set when the request began.
                            // traceFirstPreviewCost then resets startTime to -1.
                            val costTime = SystemClock.elapsedRealtime() - startTime
                            view?.showOperateResult(docOperateResp)
                            traceFirstPreviewCost(costTime)
                        } else {
                            view?.showError(
                                BaseErrorMessage(
                                    "-3",
                                    DinggovAppContext.getApplication()
                                        .getString(R.string.cdocument_preview_url_null)
                                )
                            )
                        }
                    } else {
                        // Reached for a null response or progress below 100.
                        CDocumentLogger.error(
                            tag,
                            "queryProgress = " + resp?.progressVal
                        )

                        // 显示本地预览按钮
                        if (resp?.onlinePreviewFail == true) {
                            cancelQuery()
                            removeProgressListener()
                            view?.onPreviewClosed()
                            view?.showError(
                                BaseErrorMessage(
                                    "-4",
                                    resp?.errorMsg
                                ),
                                resp?.localPreviewBtn?.display,
                                resp?.localPreviewBtn?.text,
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // The click does nothing without a spaceFileDo. Otherwise
                                        // it opens the download dialog for local preview when the
                                        // file allows offline preview, or shows a toast when it
                                        // does not.
                                        if (previewModel?.spaceFileDo == null) {
                                            return
                                        }

                                        val supportsLocalPreview =
                                            CDocumentsInterfaceManager.isOfflinePreviewable(
                                                previewModel?.spaceFileDo!!
                                            )
                                        if (supportsLocalPreview) {
                                            CDocumentLogger.debug(
                                                tag,
                                                "support local preview"
                                            )
                                            previewModel?.let {
                                                DocDownloadDialogActivity.start(
                                                    it, DinggovAppContext.getApplication()
                                                )
                                            }
                                        } else {
                                            CDocumentLogger.debug(
                                                tag,
                                                "not support local preview"
                                            )
                                            ToastUtil.show(
                                                DinggovAppContext.getApplication(),
                                                DinggovAppContext.getApplication()
                                                    .getString(R.string.cdocument_local_preview_not_support)
                                            )
                                        }
                                    }
                                }
                            )
                        } else {
                            // A null response or unfinished progress without a failure flag simply
                            // polls again.
                            scheduleQuery()
                        }
                    }
                }
            }

        // Sends the request with the callback above, and every outcome continues from there.
        CDocumentsApiManager.queryProgress(
            docUuid,
            previewModel?.type, serviceCallBack
        )
    }

    /**
     * Receives IM system messages for this presenter while an online session is loading.
     */
    private val progressListener: OnMsgReceivedListener<SysMsgModel?> =
        object : OnMsgReceivedListener<SysMsgModel?> {
            override fun accept(model: SysMsgModel?): Boolean {
                // Only messages whose bizChannel is "updateDocProgress" reach onReceived.
                return "updateDocProgress" == model?.bizChannel
            }

            override fun onReceived(modelList: List<SysMsgModel?>?) {
                // Handles each message in turn, on the thread the IM service calls from. View
                // updates are posted to the main handler.
                if (modelList == null || modelList.isEmpty())  return
                for (msg in modelList) {
                    val payload = msg?.payload
                    if (msg == null || payload == null) {
                        CDocumentLogger.error(tag, "payload is null")
                    } else {
                        CDocumentLogger.info(
                            tag,
                            "updateDocProgress payload = $payload"
                        )

                        // A parse error is logged for that message, and the loop moves on to the
                        // next one.
                        try {
                            val updateDocProgressPayload =
                                JSON.parseObject(
                                    payload,
                                    UpdateDocProgressPayload::class.java
                                )
                            if (updateDocProgressPayload == null) {
                                CDocumentLogger.error(
                                    tag,
                                    "updateDocProgress parse exception"
                                )
                                continue
                            }
                            CDocumentLogger.error(
                                tag,
                                "updateDocProgress = " + updateDocProgressPayload.success + "," + updateDocProgressPayload.msg
                            )
                            // A failure payload ends the session: polling and the listener stop,
                            // error -5 is posted, and the break skips any messages left in this
                            // batch.
                            if (!updateDocProgressPayload.success) {
                                cancelQuery()
                                removeProgressListener()
                                ThreadPool.getMainHandler().post(Runnable {
                                    view?.onPreviewClosed()
                                    val buttonTxt = updateDocProgressPayload.localPreviewBtn?.text
                                    view?.showError(
                                        BaseErrorMessage(
                                            "-5",
                                            updateDocProgressPayload.msg
                                        ), updateDocProgressPayload.localPreviewBtn?.display, buttonTxt
                                    )
                                })
                                break
                            }

                            // Pushes for another document are skipped. Before the first response
                            // is stored, the current docUuid is null, so a payload that carries a
                            // docUuid does not match and is skipped.
                            if (updateDocProgressPayload.docUuid != docOperateResp?.docUuid) {
                                CDocumentLogger.error(
                                    tag,
                                    "sync docUuid " + updateDocProgressPayload.docUuid + "don't match current resp " + docOperateResp?.docUuid
                                )
                                continue
                            }

                            val finalUpdateDocProgressPayload: UpdateDocProgressPayload =
                                updateDocProgressPayload
                            // Matching progress is handled on the main thread, where
                            // onUpdateDocProgress checks for completion.
                            ThreadPool.getMainHandler()
                                .post(Runnable { onUpdateDocProgress(finalUpdateDocProgressPayload) })
                            CDocumentLogger.debug(
                                tag, "OnReceived Model bizChannel: " + msg.bizChannel
                                        + ",payload: " + msg.payload
                            )
                        } catch (e: Exception) {
                            CDocumentLogger.logWithThrowable(
                                tag, "updateDocProgress", e
                            )
                        }
                    }
                }
            }

            override fun onCancel() {
            }
        }

    /**
     * Called by startPreview and startEdit. Without an IMService there are no pushes, and only
     * polling can deliver the URL.
     */
    private fun addProgressListener() {
        CDocumentLogger.info(tag, "addPreviewProgressSyncMsgListener")
        val imService = BundlePlatform.getService(
            IMService::class.java
        )
        if (imService != null) {
            imService.addMessageListener2(
                SysMsgModel::class.java,
                progressListener
            )
        }
    }

    /**
     * Called on every terminal path and in destroy, so it can run more than once per session.
     */
    private fun removeProgressListener() {
        CDocumentLogger.info(tag, "removePreviewProgressSyncMsgListener")
        val imService = BundlePlatform.getService(
            IMService::class.java
        )
        if (imService != null) {
            imService.removeMessageListener2(
                SysMsgModel::class.java,
                progressListener
            )
        }
    }

    /**
     * push updateDocProgress
     * @param updateDocProgressPayload
     */
    fun onUpdateDocProgress(updateDocProgressPayload: UpdateDocProgressPayload) {
        // Ignores pushes that arrive after destroy.
        if (view == null) {
            return
        }

        // Only progress 100 is acted on. Lower values are just logged, and polling keeps running.
        if (updateDocProgressPayload.progressVal == 100) {
            cancelQuery()
            removeProgressListener()
            view?.onPreviewClosed()
            if (!TextUtils.isEmpty(updateDocProgressPayload.locationUrl)) {
                CDocumentLogger.debug(
                    tag,
                    "updateSyncProgress docUrl = " + updateDocProgressPayload.locationUrl
                )
                // Polling may have shown the URL already. Polling and the listener are stopped
                // either way.
                if (loadUrlSuccess) {
                    CDocumentLogger.info(tag, "loadUrlSuccess = $loadUrlSuccess")
                    return
                }

                loadUrlSuccess = true
                docOperateResp?.progressVal = updateDocProgressPayload.progressVal
                docOperateResp?.docUrl = updateDocProgressPayload.locationUrl
                val costTime: Long = SystemClock.elapsedRealtime() - startTime
                // Unlike the polling path, this path refreshes showPreview with the current file
                // and permissions before it shows the result.
                view?.showPreview(diskFile, permissions, docOperateResp)
                view?.showOperateResult(docOperateResp)
                traceFirstPreviewCost(costTime)
            } else {
                view?.showError(
                    BaseErrorMessage(
                        "-3",
                        DinggovAppContext.getApplication()
                            .getString(R.string.cdocument_preview_url_null)
                    )
                )
            }
        } else {
            CDocumentLogger.error(
                tag,
                "updateSyncProgress = " + updateDocProgressPayload.progressVal
            )
        }
    }

    /**
     * 埋点首屏耗时
     *
     */
    private fun traceFirstPreviewCost(costTime: Long) {
        // Logs every call, but the trace event is sent only while startTime is not -1. For
        // example, a start at 1000 and a completion at 3500 report costTime 2500, and startTime
        // becomes -1 so a second call is not reported.
        CDocumentLogger.error(
            tag,
            "traceFirstPreviewCostTime:" + (previewModel?.spaceFileDo?.fileSize ?: "0") + " cost " +
                    costTime
        )
        if (startTime != -1L) {
            startTime = -1
            val params: MutableMap<String?, String?> =
                HashMap<String?, String?>(2)
            params["costTime"] = costTime.toString()
            if (previewModel != null && previewModel?.spaceFileDo != null) {
                // fileSize is added only when the model has a spaceFileDo. A null size is sent as
                // "0".
                params["fileSize"] = (previewModel?.spaceFileDo?.fileSize ?: "0")
            }

            TraceUtils.logWarning(
                "CloudDocuments", "cspace_first_preview_cost_time", params
            )
        }
    }

    /**
     * 预览打开上报通知
     */
    fun sendPreviewInfo() {
        // Sends the cid and messageId as JSON (missing values become ""), with the chat type
        // derived from the cid as the app name, and passes true for preview. The docUuid is null
        // when no server response has been stored.
        val info = CDocumentsPreviewActivity.IMBizInfo()
        info.cid = previewModel?.spaceFileDo?.cid ?: ""
        info.msgId = previewModel?.spaceFileDo?.messageId ?: ""

        val docUuid = docOperateResp?.docUuid
        val appName = CDocumentsUtils.getChatType(info.cid!!)
        CDocumentsApiManager.quitEdit(
            docUuid, true, appName,
            previewModel?.dentryId, JSON.toJSONString(info), null
        )
    }

    /**
     * 编辑打开上报通知
     */
    fun sendEditInfo() {
        // Only the IM chat types send chat info. The disk types send the app name and null info.
        // Any other bizType sends nothing.
        when (previewModel?.bizType) {
            "im_chat_detail", "im_chat_merge" -> {
                val info = CDocumentsPreviewActivity.IMBizInfo()
                info.cid = previewModel?.spaceFileDo?.cid ?: ""
                info.msgId = previewModel?.spaceFileDo?.messageId ?: ""

                val docUuid = docOperateResp?.docUuid
                val appName = CDocumentsUtils.getChatType(info.cid!!)
                CDocumentsApiManager.quitEdit(
                    docUuid, false, appName,
                    previewModel?.dentryId, JSON.toJSONString(info), null
                )
            }

            "dingdisk", "dingfile" -> {
                val docUuid1: String? = docOperateResp?.docUuid
                CDocumentsApiManager.quitEdit(
                    docUuid1,
                    false,
                    CDocumentsUtils.getAppName(),
                    previewModel?.dentryId,
                    null,
                    null
                )
            }

            else -> {}
        }
    }

    /**
     * 重命名
     *
     * @param oldName
     * @param newName
     */
    fun renameFile(oldName: String, newName: String) {
        // Checks in this order and stops at the first failure with a toast: empty name, a
        // forbidden character (\ / : * ? " < > |), then more than 255 characters. The length is
        // checked on newName alone, before the extension is added.
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.show(
                DinggovAppContext.getApplication(),
                DinggovAppContext.getApplication()
                    .getString(R.string.cdocument_rename_file_error_empty_name)
            )
            return
        } else if (Regex("[\\\\/:*?\"<>|]").containsMatchIn(newName)) {
            ToastUtil.show(
                DinggovAppContext.getApplication(),
                DinggovAppContext.getApplication()
                    .getString(R.string.cdocument_rename_file_error_invalid_name)
            )
            return
        } else if (newName.length > 255) {
            ToastUtil.show(
                DinggovAppContext.getApplication(),
                DinggovAppContext.getApplication()
                    .getString(R.string.cdocument_rename_file_error_name_too_long)
            )
            return
        }

        // The ids come from spaceFileDo, not from previewModel.dentryId. If either is missing, the
        // failure is only logged.
        val spaceId: String? = previewModel?.spaceFileDo?.spaceId
        val dentryId: String? = previewModel?.spaceFileDo?.dentryId
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(dentryId)) {
            CDocumentLogger.error(
                tag,
                "renameFile error, spaceId = " + spaceId + ", dentryId = " + dentryId
            )
            return
        }

        // 调用重命名接口
        val diskService: DiskService? =
            BundlePlatform.getService(DiskService::class.java)
        // The final name is newName with newlines removed, a dot, and whatever
        // MimeUtils.getExtension returns for oldName. If it returns "docx", renaming "report.docx"
        // to "summary" sends "summary.docx".
        ThreadPool.getInstance().getIoPool().execute {
            try {
                val response = diskService?.createFile(
                    spaceId!!, dentryId!!,
                    newName.replace("\n", "") + "." + MimeUtils.getExtension(
                        oldName
                    )
                )
                if (response != null && response.isSuccess) {
                    // On success, the name returned by the server updates the stored diskFile and
                    // the title on the main thread. A null name leaves both unchanged.
                    ThreadPool.getMainHandler().post {
                        val diskFile = response.model
                        diskFile?.name?.let { this@CDocumentsPreviewPresenter.diskFile?.name = it }
                        view?.showMessage(diskFile?.name.orEmpty())
                    }
                } else {
                    // A missing service or a failed call logs the server message (or "") and shows
                    // it as a toast.
                    CDocumentLogger.error(
                        tag,
                        (response?.error as? BaseErrorMessage)?.errorMsg ?: ""
                    )
                    ToastUtil.show(
                        DinggovAppContext.getApplication(),
                        (response?.error as? BaseErrorMessage)?.errorMsg ?: ""
                    )
                }
            } catch (e: Exception) {
                // Exceptions from the call are only logged. The user sees no message.
                CDocumentLogger.logWithThrowable(
                    tag,
                    "renameFile error",
                    e
                )
            }
        }
    }

    init {
        // The view passed to the constructor stays attached until destroy clears it.
        this.view = cdocumentsPreviewView
    }

    /**
     * The error panel's action button: opens the local copy with another app when canOpen,
     * otherwise downloads the file. Each menu handler asks for the storage permission itself.
     */
    private class CheckPermissionClickListener(
        private val canOpen: Boolean,
        private val context: MenuContext,
        private val uiController: MenuHandler.MenuUIController
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // canOpen chooses the open-with-another-app menu, and otherwise the download menu. If
            // the factory returns no handler, the click does nothing.
            val menuId = if (canOpen) MenuManager.MENU_OPEN_WITH_THIRD_APP else MenuManager.MENU_DOWNLOAD
            MenuHandlerFactory.create(menuId, context)?.handle(context, uiController)
        }
    }
}
